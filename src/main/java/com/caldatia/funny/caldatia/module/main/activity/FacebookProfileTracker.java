/*
 * A Facebook SDK ProfileTracker that logs the new profile's display name at error level, under
 * SplashActivity's tag, whenever the current profile changes to a non-null one.
 */
package com.caldatia.funny.caldatia.module.main.activity;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.caldatia.funny.caldatia.util.AppLog;

/**
 * 获取FB信息
 */
public final class FacebookProfileTracker extends ProfileTracker {
    FacebookProfileTracker() {
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile,
            Profile currentProfile) {
        if(currentProfile != null) {
            AppLog.instance.error(SplashActivity.Companion.getTag(),
                    "name = " + currentProfile.getName());
        }

    }
}
