/*
 * Shows a toast with one of two fixed strings, picked by the switch's new state; the state is
 * neither stored nor passed on.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import com.caldatia.funny.caldatia.module.me.widgets.WechatSwitch;
import com.caldatia.funny.caldatia.util.ToastHelper;

public final class ShockSwitchListener implements WechatSwitch.OnStateChangeListener {

	ShockSwitchListener() {
	}

	@Override
	public void onChanged(boolean state) {
		ToastHelper.INSTANCE.showToast(state ? "开" : "关");
	}
}
