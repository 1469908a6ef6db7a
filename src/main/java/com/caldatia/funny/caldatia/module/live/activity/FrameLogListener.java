package com.caldatia.funny.caldatia.module.live.activity;

import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.widget.hiframeanimation.FrameAnimationView;

/**
 * 描述：帧动画监听器<br>
 *
 */
public final class FrameLogListener implements FrameAnimationView.FrameListener {

    /**
     * This logs animation start and end at error level under the CallActivity tag.
     */
    FrameLogListener() {
    }

    @Override
    public void onFrameStart() {
        AppLog.instance.error("CallActivity", "帧动画开始");
    }

    @Override
    public void onFrameEnd() {
        AppLog.instance.error("CallActivity", "帧动画结束");
    }

}
