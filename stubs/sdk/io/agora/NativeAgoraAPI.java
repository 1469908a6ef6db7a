// Stand-in for the Agora signalling SDK's callback holder (NativeAgoraAPI); written from this app's calls.
package io.agora;

import org.json.JSONException;

public class NativeAgoraAPI {
    /** Signalling events; each does nothing unless overridden. */
    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLoginFailed(int ecode) {
        }

        public void onLogout(int ecode) {
        }

        public void onReconnecting(int nretry) {
        }

        public void onReconnected(int fd) {
        }

        public void onLog(String txt) {
        }

        public void onError(String name, int ecode, String desc) {
        }

        public void onQueryUserStatusResult(String name, String status) {
        }

        /** A peer's instant message; the app's handler may throw on a malformed one. */
        public void onMessageInstantReceive(String account, int uid, String msg) throws JSONException {
        }

        public void onMessageSendSuccess(String messageID) {
        }

        public void onMessageSendError(String messageID, int ecode) {
        }

        public void onMessageSendProgress(String messageID, String x1, String x2, String prog) {
        }

        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        }

        public void onMessageAppReceived(String msg) {
        }

        public void onMsg(String account, String uid, String msg) {
        }

        public void onInviteReceived(String channelID, String account, int uid, String extra) {
        }

        public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        }

        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {
        }

        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onBCCall_result(String reason, String json, String callID) {
        }

        public void onInvokeRet(String callID, String err, String resp) {
        }

        public void onChannelJoined(String channelID) {
        }

        public void onChannelJoinFailed(String channelID, int ecode) {
        }

        public void onChannelLeaved(String channelID, int ecode) {
        }

        public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
        }

        public void onChannelUserJoined(String account, int uid) {
        }

        public void onChannelUserLeaved(String account, int uid) {
        }

        public void onChannelQueryUserIsIn(String channelID, String account, int isIn) {
        }

        public void onChannelUserList(String[] accounts, int[] uids) {
        }

        public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
        }

        public void onUserAttrAllResult(String account, String value) {
        }

        public void onUserAttrResult(String account, String name, String value) {
        }
    }
}
