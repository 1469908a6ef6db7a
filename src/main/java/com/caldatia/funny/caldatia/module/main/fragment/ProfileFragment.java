/*
 * Builds the current user's profile page from one inflated layout: the layout is inflated and
 * bound once, then a profile fetch is started through MeApi. The shared state is
 * AppConfig.INSTANCE.getUserInfo(). UserInfoCallback writes part of the reply into it, and
 * refreshProfile reads it back into the views. That refresh runs from onResume and again after a
 * successful fetch, but only while the fragment is added. Because refreshProfile reads every bound
 * field, bindViews must have run before any refresh or the Kotlin uninitialized-property checks
 * throw.
 */
package com.caldatia.funny.caldatia.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.me.activity.AccountActivity;
import com.caldatia.funny.caldatia.module.me.activity.BlacklistActivity;
import com.caldatia.funny.caldatia.module.me.activity.ChattingPriceActivity;
import com.caldatia.funny.caldatia.module.me.activity.LiveInfoActivity;
import com.caldatia.funny.caldatia.module.me.activity.MyVideoActivity;
import com.caldatia.funny.caldatia.module.me.activity.PersonalDetailsActivity;
import com.caldatia.funny.caldatia.module.me.activity.ScoreExchangeActivity;
import com.caldatia.funny.caldatia.module.me.activity.SettingActivity;
import com.caldatia.funny.caldatia.module.me.activity.WatchHistoryActivity;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.module.base.StatusBarFragment;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.shinelive.echat.R;

import java.util.HashMap;

/**
 * Profile screen: shows the current user's info from AppConfig and opens a screen for each tapped
 * row. One onClick serves every row, so a new row needs both a listener in bindViews and a branch
 * in onClick.
 */
public final class ProfileFragment extends StatusBarFragment implements View.OnClickListener {
   /**
    * Set on the first onCreateView and never cleared, so bindViews and loadUserInfo run once per
    * fragment instance, and later onCreateView calls return this same view tree.
    */
   private View rootView;
   private CircleImageView headImage;
   private TextView userNameText;
   private TextView levelText;
   /**
    * Row that opens PersonalDetailsActivity in onClick. The other LinearLayout fields below are
    * rows, each matched to its own activity by its id there.
    */
   private LinearLayout detailLayout;


   private ImageView sexIcon;
   private TextView userIdText;
   private LinearLayout videoLayout;
   private TextView videoNumText;
   private LinearLayout historyLayout;
   private TextView watchHistoryNumText;


   private LinearLayout chatPriceLayout;
   private TextView chatPriceText;
   private LinearLayout accountLayout;
   private TextView goldNumText;
   private LinearLayout scoreLayout;
   private TextView scoreText;
   private LinearLayout liveInfoLayout;
   /**
    * Bound to the tv_popular id, but refreshProfile fills it with the verified or not-certified
    * string, not a number.
    */
   private TextView verifyText;
   private LinearLayout inviteLayout;
   private TextView earnMoneyText;
   private LinearLayout blacklistLayout;
   private LinearLayout settingLayout;



   /**
    * Only cleared in clearCache and only when non-null, so a null cache is a valid state.
    */
   private HashMap viewCache;




   /**
    * Reads only from AppConfig.INSTANCE.getUserInfo() and makes no network call, so it shows
    * whatever was stored last. Numbers are shown through "" + value, so a level of 5 displays as
    * "5".
    */
   private final void refreshProfile() {
      ImageLoader imageLoader = ImageLoader.instance;
      Fragment fragment = this;
      String headUrl = AppConfig.INSTANCE.getUserInfo().getUserHead();
      CircleImageView headView = this.headImage;
      // Each view field is null until bindViews assigns it, so a refresh before binding throws
      // here with the layout id as the message instead of failing later inside a setter.
      if(this.headImage == null) {
         Intrinsics.throwUninitializedPropertyAccessException("img_head");
      }

      imageLoader.loadImage(fragment, headUrl, headView);
      TextView textView = this.userNameText;
      if(this.userNameText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tv_user_name");
      }

      textView.setText(AppConfig.INSTANCE.getUserInfo().getUserName());
      textView = this.levelText;
      if(this.levelText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tv_level");
      }

      textView.setText("" + AppConfig.INSTANCE.getUserInfo().getLevel());
      // Only a sex value of 1 picks the man icon. Any other value, including 0 or an unset
      // default, picks the women icon.
      int sexIconRes = AppConfig.INSTANCE.getUserInfo().getUserSex() == 1?R.mipmap.icon_man:R.mipmap.icon_women;
      ImageView sexView = this.sexIcon;
      if(this.sexIcon == null) {
         Intrinsics.throwUninitializedPropertyAccessException("img_sex");
      }

      sexView.setImageResource(sexIconRes);
      textView = this.userIdText;
      if(this.userIdText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tv_user_id");
      }

      // The user id is shown as a plain number string, the same as the counts below.
      textView.setText("" + AppConfig.INSTANCE.getUserInfo().getUserId());
      textView = this.videoNumText;
      if(this.videoNumText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tv_video_num");
      }

      textView.setText("" + AppConfig.INSTANCE.getUserInfo().getVideoNum());
      textView = this.watchHistoryNumText;
      if(this.watchHistoryNumText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tv_watch_history_num");
      }

      textView.setText("" + AppConfig.INSTANCE.getUserInfo().getWatchHistoryNum());
      textView = this.chatPriceText;
      if(this.chatPriceText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tv_chat_price");
      }

      textView.setText("" + AppConfig.INSTANCE.getUserInfo().getChatPrice());
      textView = this.goldNumText;
      if(this.goldNumText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tv_gold_num");
      }

      textView.setText("" + AppConfig.INSTANCE.getUserInfo().getGoldNum());
      textView = this.scoreText;
      if(this.scoreText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tv_score");
      }

      textView.setText("" + AppConfig.INSTANCE.getUserInfo().getScore());
      textView = this.verifyText;
      if(this.verifyText == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tv_popular");
      }

      int verifyRes;
      // Only verify status 2 counts as verified. Every other status shows the not-certified text.
      if(AppConfig.INSTANCE.getUserInfo().getVerifyStatus() == 2) {
         verifyRes = R.string.verified;
      } else {
         verifyRes = R.string.not_certified;
      }

      // getString resolves through the fragment's resources, which need a host activity, so this
      // is a reason the fetch reply goes through refreshProfileIfAdded rather than straight here.
      textView.setText(this.getString(verifyRes));
   }


   private final void refreshProfileIfAdded() {
      // The reply may come after the fragment has left its activity.
      if(this.isAdded()) {
         this.refreshProfile();
      }
   }

   /**
    * UserInfoCallback writes into AppConfig and then calls refreshProfile, so the screen shows the
    * new data at once. The callback does not set the counts, gold,
    * score or verify status that refreshProfile shows.
    */
   private final void loadUserInfo() {
      // The method reference captures this fragment, so the callback refers to this instance until
      // it is dropped. The screen is refreshed from the fetch only through the Runnable that
      // onSuccess runs.
      MeApi.INSTANCE.fetchUserProfile(new UserInfoCallback(this::refreshProfileIfAdded));
   }


   /**
    * Looks up every view by id and registers this fragment as the click listener on the head image
    * and each row. It runs once, on the view's first creation.
    */
   private final void bindViews(View view) {
      // A null root stops binding at once with a NullPointerException, before any field is
      // assigned.
      if(view == null) {
         Intrinsics.throwNpe();
      }

      // Each result is cast to a fixed type, so the layout must declare a matching view class for
      // each id or the cast throws ClassCastException.
      View found = view.findViewById(R.id.img_head);
      // If the layout has no view with this id, findViewById returns null and this check throws
      // IllegalStateException with the quoted text, so every id listed here must exist in
      // fragement_me.
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.img_head)");
      this.headImage = (CircleImageView)found;
      found = view.findViewById(R.id.tv_user_name);
      Intrinsics.checkExpressionValueIsNotNull(found, "view.findViewById(R.id.tv_user_name)");
      this.userNameText = (TextView)found;
      found = view.findViewById(R.id.tv_level);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.tv_level)");
      this.levelText = (TextView)found;
      found = view.findViewById(R.id.ly_detail);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.ly_detail)");
      this.detailLayout = (LinearLayout)found;
      found = view.findViewById(R.id.img_sex);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.img_sex)");
      this.sexIcon = (ImageView)found;
      found = view.findViewById(R.id.tv_user_id);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.tv_user_id)");
      this.userIdText = (TextView)found;
      found = view.findViewById(R.id.ly_video);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.ly_video)");
      this.videoLayout = (LinearLayout)found;
      found = view.findViewById(R.id.tv_video_num);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.tv_video_num)");
      this.videoNumText = (TextView)found;
      found = view.findViewById(R.id.ly_history);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.ly_history)");
      this.historyLayout = (LinearLayout)found;
      found = view.findViewById(R.id.tv_watch_history_num);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.tv_watch_history_num)");
      this.watchHistoryNumText = (TextView)found;
      found = view.findViewById(R.id.ly_chat_price);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.ly_chat_price)");
      this.chatPriceLayout = (LinearLayout)found;
      found = view.findViewById(R.id.tv_chat_price);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.tv_chat_price)");
      this.chatPriceText = (TextView)found;
      found = view.findViewById(R.id.ly_account);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.ly_account)");
      this.accountLayout = (LinearLayout)found;
      found = view.findViewById(R.id.tv_gold_num);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.tv_gold_num)");
      this.goldNumText = (TextView)found;
      found = view.findViewById(R.id.ly_score);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.ly_score)");
      this.scoreLayout = (LinearLayout)found;
      found = view.findViewById(R.id.tv_score);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.tv_score)");
      this.scoreText = (TextView)found;
      found = view.findViewById(R.id.ly_live_info);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.ly_live_info)");
      this.liveInfoLayout = (LinearLayout)found;
      found = view.findViewById(R.id.tv_popular);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.tv_popular)");
      this.verifyText = (TextView)found;
      found = view.findViewById(R.id.ly_invite);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.ly_invite)");
      this.inviteLayout = (LinearLayout)found;
      found = view.findViewById(R.id.tv_earn_money);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.tv_earn_money)");
      this.earnMoneyText = (TextView)found;
      // The id is spelled ly_Blacklist with a capital B, and onClick matches the same spelling, so
      // both places must change together.
      found = view.findViewById(R.id.ly_Blacklist);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.ly_Blacklist)");
      this.blacklistLayout = (LinearLayout)found;
      found = view.findViewById(R.id.ly_setting);
      Intrinsics.checkExpressionValueIsNotNull(found, "view!!.findViewById(R.id.ly_setting)");
      this.settingLayout = (LinearLayout)found;
      // From here each listener block reads the field back and runs two null checks. After the
      // assignments above, none of these checks fires in this flow.
      CircleImageView headView = this.headImage;
      if(this.headImage == null) {
         Intrinsics.throwUninitializedPropertyAccessException("img_head");
      }

      if(headView == null) {
         Intrinsics.throwNpe();
      }

      // onClick has no branch for img_head, so a tap on the head image falls through and returns
      // without opening a screen.
      headView.setOnClickListener(this);
      // Ten rows share this fragment as listener and are told apart only by view id in onClick.
      LinearLayout layout = this.detailLayout;
      if(this.detailLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ly_detail");
      }

      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(this);
      layout = this.videoLayout;
      if(this.videoLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ly_video");
      }

      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(this);
      layout = this.historyLayout;
      if(this.historyLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ly_history");
      }

      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(this);
      layout = this.chatPriceLayout;
      if(this.chatPriceLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ly_chat_price");
      }

      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(this);
      layout = this.accountLayout;
      if(this.accountLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ly_account");
      }

      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(this);
      layout = this.scoreLayout;
      if(this.scoreLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ly_score");
      }

      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(this);
      layout = this.liveInfoLayout;
      if(this.liveInfoLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ly_live_info");
      }

      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(this);
      layout = this.inviteLayout;
      if(this.inviteLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ly_invite");
      }

      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(this);
      layout = this.blacklistLayout;
      if(this.blacklistLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ly_Blacklist");
      }

      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(this);
      layout = this.settingLayout;
      if(this.settingLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ly_setting");
      }

      if(layout == null) {
         Intrinsics.throwNpe();
      }

      layout.setOnClickListener(this);
   }




   /**
    * Called again each time the fragment's view is recreated, but only the first call, while
    * rootView is null, inflates, binds and fetches.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // A null inflater throws before any inflation or binding.
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // The layout is inflated once and reused on later calls.
      if(this.rootView == null) {
         // With a null parent, the layout params on the XML root are not applied.
         this.rootView = inflater.inflate(R.layout.fragement_me, null);
         View root = this.rootView;
         if(this.rootView == null) {
            Intrinsics.throwNpe();
         }

         // Binding must come before loadUserInfo, because the fetch reply leads to refreshProfile,
         // which reads every bound field.
         this.bindViews(root);
         this.loadUserInfo();
      }

      // Later calls return the cached tree without binding again, so the fields keep pointing at
      // the same views.
      return this.rootView;
   }

   /**
    * Empties the map in place rather than replacing it, so a later user of viewCache sees the same
    * instance.
    */
   @Override
   public void clearCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }


   /**
    * rootView and the bound view fields are kept here, so only viewCache is reset when the view is
    * destroyed.
    */
   @Override
   public void onDestroyView() {
      // The super call goes first, so the fragment's own teardown finishes before the cache is
      // cleared.
      super.onDestroyView();
      this.clearCache();
   }


   /**
    * Maps each row id to the screen it opens. A null view or an unmatched id returns without
    * starting anything.
    */
   @Override
   public void onClick(View view) {
      // intent stays unassigned on every path that returns early, which the compiler accepts
      // because each such path exits before the start call.
      Intent intent;
      // Boxed so that a null view can be carried as a null id instead of a sentinel int.
      Integer viewId;
      if(view != null) {
         // For example, a tap on the ly_video row gives its id here, which fails the ly_detail
         // test, passes the ly_video test and builds an intent for MyVideoActivity.
         viewId = Integer.valueOf(view.getId());
      } else {
         viewId = null;
      }

      // A null viewId fails every check below and reaches the early return, so no branch reads
      // from a null id.
      if(viewId == null || viewId.intValue() != R.id.ly_detail) {
         if(viewId == null || viewId.intValue() != R.id.ly_video) {
            if(viewId == null || viewId.intValue() != R.id.ly_history) {
               if(viewId == null || viewId.intValue() != R.id.ly_chat_price) {
                  if(viewId == null || viewId.intValue() != R.id.ly_account) {
                     if(viewId == null || viewId.intValue() != R.id.ly_score) {
                        if(viewId == null || viewId.intValue() != R.id.ly_live_info) {
                           // Unlike the tests around it, this one checks for a match, so ly_invite
                           // is handled inside the if and every other id continues to the
                           // ly_Blacklist test.
                           if(viewId != null && viewId.intValue() == R.id.ly_invite) {
                              // A duration of 1 is Toast.LENGTH_LONG. This row only shows a
                              // message and returns before the intent is started.
                              Toast.makeText(view.getContext(), "invite", Toast.LENGTH_LONG).show();
                              return;
                           }

                           if(viewId == null || viewId.intValue() != R.id.ly_Blacklist) {
                              // intent is assigned only on a matched id, and every other path
                              // returns here, so the start call below always receives one of the
                              // listed activities.
                              if(viewId == null) {
                                 return;
                              }

                              // Only ly_setting reaches SettingActivity. Any id not in the list,
                              // such as the head image's id, returns here.
                              if(viewId.intValue() != R.id.ly_setting) {
                                 return;
                              }

                              intent = new Intent(this.getActivity(), SettingActivity.class);
                           } else {
                              intent = new Intent(this.getActivity(), BlacklistActivity.class);
                           }
                        } else {
                           intent = new Intent(this.getActivity(), LiveInfoActivity.class);
                        }
                     } else {
                        intent = new Intent(this.getActivity(), ScoreExchangeActivity.class);
                     }
                  } else {
                     intent = new Intent(this.getActivity(), AccountActivity.class);
                  }
               } else {
                  intent = new Intent(this.getActivity(), ChattingPriceActivity.class);
               }
            } else {
               intent = new Intent(this.getActivity(), WatchHistoryActivity.class);
            }
         } else {
            intent = new Intent(this.getActivity(), MyVideoActivity.class);
         }
      } else {
         // Each activity is opened with the host activity as context and no extras, so the target
         // screens get no data from this fragment through the intent.
         intent = new Intent(this.getActivity(), PersonalDetailsActivity.class);
      }

      // Started from the fragment, so each matched row opens its screen on top of the current
      // activity.
      this.startActivity(intent);
   }




   /**
    * Refreshes from stored data every time the fragment resumes, so values written to AppConfig
    * while another screen was open show on return. The first display uses stored values, which the
    * fetch reply may then overwrite.
    */
   @Override
   public void onResume() {
      super.onResume();
      // On the first resume this shows what AppConfig already holds, before the fetch started in
      // onCreateView has replied.
      this.refreshProfile();
   }
}
