/*
 * Manages the app's SendBird session and reports its outcome through the nested ConnectionHandler.
 * connect registers a connection-state listener under a fixed id, then either answers at once or
 * logs in with the user id saved in AppPrefs. The handler's flag is true only after an automatic
 * reconnect. The login callback also stores the connected flag in AppPrefs, and updateUserInfo
 * pushes the profile name and image from AppConfig to SendBird.
 */
package com.caldatia.funny.caldatia.util.channel;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.caldatia.funny.caldatia.MyApp;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.util.AppPrefs;

public final class ConnectionHelper {

	private static final String logTag = "a";

	public static final ConnectionHelper INSTANCE = new ConnectionHelper();

	private ConnectionHelper() {
	}

	/**
	 * 更新当前用户的信息
	 */
	public final void updateUserInfo() {
		String nickname = AppConfig.INSTANCE.getUserInfo().getDisplayName();
		String profileUrl = AppConfig.INSTANCE.getUserInfo().getUserHead();
		// The update is sent when at least one of the two values is non-empty, so the other one
		// may still be empty or null.
		if (!TextUtils.isEmpty(nickname) || !TextUtils.isEmpty(profileUrl)) {
			SendBird.updateCurrentUserInfo(nickname, profileUrl, new UserInfoUpdateCallback());
		}
	}

	// 连接给定的用户 ID连接到sendbird连接服务器上。
	public final void connectWithUserId(int userId, final ConnectionHandler handler) {
		Intrinsics.checkParameterIsNotNull(handler, "handler");
		SendBird.connect(String.valueOf(userId), new LoginCallback(handler));
	}

	public final void connect(ConnectionHandler handler) {
		Intrinsics.checkParameterIsNotNull(handler, "handler");
		// 当发生网络连接变化时，会调用此回调
		SendBird.addConnectionHandler(
				"CONNECTION_HANDLER_GROUP_CHAT",
				new ReconnectHandler(handler));

		// Only OPEN and CLOSED are handled; in any other state, such as while connecting, the
		// handler gets no immediate call and hears only from the listener registered above.
		if (SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
			handler.onResult(false);
		} else if (SendBird.getConnectionState() == SendBird.ConnectionState.CLOSED) {
			// 连接已关闭时重新连接
			connectWithUserId(AppPrefs.INSTANCE.getUserId(MyApp.Companion.getInstance()), handler);
		}
	}

	public final void disconnect() {
		// Only unregisters the listener that connect added under the same id; SendBird.disconnect
		// is not called here.
		SendBird.removeConnectionHandler("CONNECTION_HANDLER_GROUP_CHAT");
	}


	/**
	 * Sendbird连接状态回调
	 */
	public static final class ReconnectHandler implements SendBird.ConnectionHandler {
		final ConnectionHandler handler;

		ReconnectHandler(ConnectionHandler handler) {
			this.handler = handler;
		}

		@Override
		public void onReconnectStarted() {

		}

		@Override
		public void onReconnectSucceeded() {
			// true tells the caller this result comes from an automatic reconnect rather than from
			// connect.
			handler.onResult(true);
		}

		@Override
		public void onReconnectFailed() {

		}
	}

	public static final class LoginCallback implements SendBird.ConnectHandler {
		final ConnectionHandler handler;

		LoginCallback(ConnectionHandler handler) {
			this.handler = handler;
		}

		@Override
		public void onConnected(User user, SendBirdException e) {
			if (e != null) {
				AppLog.instance.error(logTag, "\u767b\u5f55sendBird \u5931\u8d25\uff01");
				AppPrefs.INSTANCE.setSendbirdConnected(false);
			} else {
				AppPrefs.INSTANCE.setSendbirdConnected(true);
			}
			// Called with false whether or not login failed, so the caller must read the AppPrefs
			// connected flag to tell success from failure.
			handler.onResult(false);
		}
	}

	public static final class UserInfoUpdateCallback implements SendBird.UserInfoUpdateHandler {
		UserInfoUpdateCallback() {

		}

		@Override
		public void onUpdated(SendBirdException e) {
			if (e != null) {
				AppLog.instance.error(logTag, "Update user info failed! e.message=" + e.getMessage());
			}
		}
	}

	public interface ConnectionHandler {
		void onResult(boolean reconnected);
	}

}
