/*
 * Handles a successful profile fetch by copying ten fields from the response into the shared user
 * info held by AppConfig.INSTANCE, then runs an optional follow-up action.
 */
package com.caldatia.funny.caldatia.module.main.fragment;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.me.model.UserProfile;
import com.caldatia.funny.caldatia.net.ResultCallback;

// Copies the fetched profile into the current user's info.
public final class UserInfoCallback extends ResultCallback<UserProfile> {
   /**
    * With this constructor onStored stays null, so a success only copies the fields.
    */
   UserInfoCallback() {
   }

   /**
    * Runs after the fields are copied, so a screen can show them.
    */
   private Runnable onStored;

   /**
    * A null argument is allowed; onSuccess checks for it and skips the call.
    */
   UserInfoCallback(Runnable onStored) {
      this.onStored = onStored;
   }

   @Override
   public void onSuccess(UserProfile dataResponse) {
      // Throws on a null response before any field is written, so nothing is partly copied.
      Intrinsics.checkParameterIsNotNull(dataResponse, "dataResponse");
      AppConfig.INSTANCE.getUserInfo().setUserId(dataResponse.getUserId());
      AppConfig.INSTANCE.getUserInfo().setUserHead(dataResponse.getUserHead());
      AppConfig.INSTANCE.getUserInfo().setUserName(dataResponse.getUserName());
      AppConfig.INSTANCE.getUserInfo().setUserSex(dataResponse.getUserSex());
      AppConfig.INSTANCE.getUserInfo().setAge(dataResponse.getAge());
      AppConfig.INSTANCE.getUserInfo().setWeight(dataResponse.getWeight());
      AppConfig.INSTANCE.getUserInfo().setHeight(dataResponse.getHeight());
      AppConfig.INSTANCE.getUserInfo().setMakeFriendsGoal(dataResponse.getMakeFriendsGoal());
      AppConfig.INSTANCE.getUserInfo().setLiveLevel(dataResponse.getLiveLevel());
      AppConfig.INSTANCE.getUserInfo().setLivePrice(dataResponse.getLivePrice());
      // Runs only after all ten setters, so the action sees the complete new profile.
      if (onStored != null) {
         onStored.run();
      }
   }
}
