/*
 * Wraps SendBird group-channel calls: listing the user's channels, loading history, sending text,
 * and looking up, creating, joining and leaving channels. Each public method starts an
 * asynchronous SendBird call with a nested callback that logs errors and forwards results to the
 * app's ChatCallback, often calling onStart first. Paging for channel lists and message history
 * relies on two static queries that are built on page 1 and advanced on later pages, so all
 * callers share them. Text with a URL and no data goes through UrlPreviewTask, which sends the
 * message with the link preview as JSON once it has loaded.
 */
package com.caldatia.funny.caldatia.util.channel;

import kotlin.jvm.internal.Intrinsics;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.GroupChannelParams;
import com.sendbird.android.PreviousMessageListQuery;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;
import com.caldatia.funny.caldatia.callback.ChatCallback;
import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.util.UrlUtils;

import java.util.List;

public final class GroupChannelManager {

	private static final String logTag = "b";
	public static final GroupChannelManager INSTANCE = new GroupChannelManager();

	private GroupChannelManager() {
	}


	/**
	 * Built when page 1 is requested and reused by every later page, so a page above 1 must follow
	 * a page-1 call; before that the field is null.
	 */
	private static GroupChannelListQuery channelListQuery = null;
	/**
	 * Same paging rule as channelListQuery, but one query serves every channel: page 2 continues
	 * from whichever channel last loaded page 1.
	 */
	private static PreviousMessageListQuery messageListQuery = null;

	/**
	 * 解析消息中URL的预览后发送消息
	 *
	 * @param text         发送的文字
	 * @param url  消息中的第一个URL
	 * @param groupChannel 群组聊天channel
	 * @param listener     聊天回调
	 */

	private void previewUrl(String text, String url, GroupChannel groupChannel, ChatCallback listener) {
		// The task receives the URL as its argument and sends the message from onPostExecute, so
		// the send happens after this method has returned.
		new UrlPreviewTask(listener, groupChannel, text).execute(url);
	}


	/**
	 * 加载Channel列表
	 *
	 * @param page     页码
	 * @param size     每页数据条数
	 * @param listener 聊天回调
	 */
	public final void loadChannelList(int page, int size, ChatCallback listener) {
		Intrinsics.checkParameterIsNotNull(listener, "listener");

		if (page == 1) {
			channelListQuery = GroupChannel.createMyGroupChannelListQuery();
			// Channels with no messages yet are included too.
			channelListQuery.setIncludeEmpty(true);
			// The limit is set only here, so size is ignored on later pages; loadChannelList(1,
			// 20) then loadChannelList(2, 50) fetches the next 20 channels.
			channelListQuery.setLimit(size);//设置每页的通道数量
		}

		channelListQuery.next(new ChannelListCallback(listener));
	}

	/**
	 * 获取聊天列表回调
	 */
	public static final class ChannelListCallback implements GroupChannelListQuery.GroupChannelListQueryResultHandler {
		final ChatCallback listener;

		ChannelListCallback(ChatCallback listener) {
			this.listener = listener;
		}

		@Override
		public void onResult(List<GroupChannel> list, SendBirdException e) {
			// onStart runs before the error check, so the listener sees it even when the fetch
			// fails; on failure nothing else follows.
			listener.onStart();
			if (e != null) {
				AppLog.instance.error(logTag, "\u83b7\u53d6getGroupChannelList\u5931\u8d25 e.message=" + e.getMessage() + "\uff0ce.code=" + e.getCode());
				return;
			}
			listener.onChannelList(list);
		}
	}

	/**
	 * 退出聊天
	 *
	 * @param groupChannel 群聊天chanel
	 */
	public final void leaveChannel(GroupChannel groupChannel) {
		Intrinsics.checkParameterIsNotNull(groupChannel, "groupChannel");
		// Failure is only logged; the caller gets no result either way.
		groupChannel.leave(new LeaveChannelCallback());
	}


	/**
	 * 退出聊天通道回调
	 */
	public static final class LeaveChannelCallback implements GroupChannel.GroupChannelLeaveHandler {
		LeaveChannelCallback() {
		}

		@Override
		public void onResult(SendBirdException e) {
			if (e != null) {
				AppLog.instance.error(logTag, "\u79bb\u5f00groupChannel\u5931\u8d25 e.message=" + e.getMessage() + "\uff0ce.code=" + e.getCode());
			}
		}
	}

	/**
	 * 获取历史消息
	 *
	 * @param groupChannel 群chatChannel
	 * @param page         页码
	 * @param size         每页的数量
	 * @param listener     聊天回调
	 */
	public final void loadMessages(GroupChannel groupChannel, int page, int size, ChatCallback listener) {
		Intrinsics.checkParameterIsNotNull(groupChannel, "groupChannel");
		Intrinsics.checkParameterIsNotNull(listener, "listener");
		if (page == 1) {
			messageListQuery = groupChannel.createPreviousMessageListQuery();
		}

		// Unlike the channel list, the size is passed on every call, so each page may differ in
		// length; the true argument asks SendBird for reversed order.
		messageListQuery.load(size, true, new MessageListCallback(listener, groupChannel));
	}

	/**
	 * 历史消息回调
	 */
	public static final class MessageListCallback implements PreviousMessageListQuery.MessageListQueryResult {

		final ChatCallback listener;
		final GroupChannel channel;

		MessageListCallback(ChatCallback listener, GroupChannel channel) {
			this.listener = listener;
			this.channel = channel;
		}

		@Override
		public void onResult(List<BaseMessage> list, SendBirdException e) {
			listener.onStart();
			if (e != null) {
				AppLog.instance.error(logTag, "\u83b7\u53d6\u901a\u9053 " + channel.getName() + " \u7684\u5386\u53f2\u6d88\u606f\u5931\u8d25 e.message=" + e.getMessage() + "\uff0ce.code=" + e.getCode());
				return;
			}
			// History arrives through onMessagesLoaded, not onChannelList.
			listener.onMessagesLoaded(list);

		}
	}

	/**
	 * 发送消息
	 *
	 * @param groupChannel 通道
	 * @param text         发送的文字
	 * @param data         发送的数据
	 * @param customType   发送的自定义的类型
	 * @param listener     聊天回调
	 */
	public final void sendMessage(GroupChannel groupChannel, String text, String data, String customType, ChatCallback listener) {
		Intrinsics.checkParameterIsNotNull(groupChannel, "groupChannel");
		Intrinsics.checkParameterIsNotNull(text, "text");
		Intrinsics.checkParameterIsNotNull(listener, "listener");
		// 检查消息是否有URL
		List<String> urls = UrlUtils.UrlExtractor.extractUrls(text);

		// A text with a URL and no data of its own is sent with the URL's preview as data.
		// The preview task reports through onMessage and onMessageSent.
		if (!urls.isEmpty() && data == null) {
			// Only the first URL found gets a preview, and customType is dropped on this path
			// because the task sends with its own custom type or none.
			previewUrl(text, urls.get(0), groupChannel, listener);
		} else {// 常规信息
			// sendUserMessage returns a pending message right away; it reaches onMessage before
			// SendMessageCallback reports the server's answer.
			UserMessage tempUserMessage = groupChannel.sendUserMessage(
					text,
					data,
					customType,
					new SendMessageCallback(listener));
			// Throws if SendBird returned no pending message, so onMessage never receives null
			// here.
			Intrinsics.checkExpressionValueIsNotNull(tempUserMessage, "tempUserMessage");
			listener.onMessage(tempUserMessage);
		}
	}

	/**
	 * 发送消息的回调
	 */
	public static final class SendMessageCallback implements BaseChannel.SendUserMessageHandler {
		final ChatCallback listener;

		SendMessageCallback(ChatCallback listener) {
			this.listener = listener;
		}


		@Override
		public void onSent(UserMessage message, SendBirdException e) {
			if (e != null) {
				AppLog.instance.error(logTag, "\u53d1\u9001\u6587\u672c\u6d88\u606f\u5931\u8d25 e.message=" + e.getMessage());
				listener.onMessageSent(false, message);
			} else {
				// Success is logged at error level too, so both outcomes show up in error logs.
				AppLog.instance.error(logTag, "\u53d1\u9001\u6587\u672c\u6d88\u606f\u6210\u529f\uff01");
				listener.onMessageSent(true, message);
			}
		}
	}

	/**
	 * 加载Channel
	 *
	 * @param channelUrl 通道的URL地址
	 * @param listener   聊天回调
	 */
	public final void getChannel(String channelUrl, ChatCallback listener) {
		Intrinsics.checkParameterIsNotNull(channelUrl, "channelUrl");
		Intrinsics.checkParameterIsNotNull(listener, "listener");
		// 从groupchannel的频道URL获取频道对象
		GroupChannel.getChannel(channelUrl, new GetChannelCallback(listener, channelUrl));
	}

	/**
	 * 获取聊天通道的回调
	 */
	public static final class GetChannelCallback implements GroupChannel.GroupChannelGetHandler {

		final ChatCallback listener;
		final String channelUrl;

		GetChannelCallback(ChatCallback listener, String channelUrl) {
			this.listener = listener;
			this.channelUrl = channelUrl;
		}

		@Override
		public void onResult(GroupChannel channel, SendBirdException e) {
			// On error or a null channel the listener gets only onStart, never onChannelResult.
			listener.onStart();
			if (e != null) {
				AppLog.instance.error(logTag, "\u83b7\u53d6groupChannel\u5931\u8d25 e.message=" + e.getMessage() + "\uff0ce.code=" + e.getCode());
				return;
			}

			if (channel == null) {// If it doesn't exist, log an error.
				AppLog.instance.error(logTag, "\u67e5\u8be2\u4e0d\u5230\u8be5 " + channelUrl + " groupChannel");
				return;
			}
			listener.onChannelResult(true, channel);
		}
	}


	/**
	 * 创建聊天通道
	 *
	 * @param userIds      用户的Id
	 * @param greeting     问候语
	 * @param channelUrl   通道url地址
	 * @param groupName    通道名称
	 * @param isPublic     true是创建公开聊天
	 * @param isDistinct   如果现有的群通道拥有相同的成员，则创建通道或检索现有的通道
	 * @param listener     聊天回到
	 */
	public final void createChannel(
			List<String> userIds,
			boolean greeting,
			String channelUrl,
			String groupName,
			boolean isPublic,
			boolean isDistinct,
			ChatCallback listener) {
		Intrinsics.checkParameterIsNotNull(userIds, "userIds");
		Intrinsics.checkParameterIsNotNull(groupName, "groupName");
		Intrinsics.checkParameterIsNotNull(listener, "listener");
		// The group name doubles as the custom type, and super channels are never requested.
		GroupChannelParams params = new GroupChannelParams()
				.setPublic(isPublic)
				.setSuper(false)
				.addUserIds(userIds)
				.setDistinct(isDistinct)
				.setName(groupName)
				.setCustomType(groupName);
		if (isPublic) {
			// A custom channel URL is applied only to public channels; otherwise the value passed
			// in is ignored and may be null.
			params.setChannelUrl(channelUrl);
		}
		GroupChannel.createChannel(params, new CreateChannelCallback(listener, greeting));
	}

	/**
	 * 创建聊天回调
	 */
	public static final class CreateChannelCallback implements GroupChannel.GroupChannelCreateHandler {
		final ChatCallback listener;
		final boolean greeting;

		CreateChannelCallback(ChatCallback listener, boolean greeting) {
			this.listener = listener;
			this.greeting = greeting;
		}

		@Override
		public void onResult(GroupChannel channel, SendBirdException e) {
			listener.onStart();
			if (e != null) {
				AppLog.instance.error(logTag, "\u521b\u5efagroupChannel\u5931\u8d25 e.message=" + e.getMessage());
				// Unlike getChannel, a failure here still reaches onChannelResult, with a null
				// channel.
				listener.onChannelResult(false, null);
				return;
			}
			listener.onChannelResult(true, channel);

			// 创建通道后发送问候消息
			if (greeting) {
				// The greeting is passed with null data, so it follows sendMessage's rules and the
				// same listener also gets onMessage and onMessageSent for it.
				INSTANCE.sendMessage(channel, "Hello", null, null, listener);
			}
		}
	}

	/**
	 * 加入聊天通道
	 *
	 * @param channelUrl 聊天通道的url
	 * @param listener   聊天回调
	 */
	public final void joinChannel(String channelUrl, ChatCallback listener) {
		Intrinsics.checkParameterIsNotNull(channelUrl, "channelUrl");
		Intrinsics.checkParameterIsNotNull(listener, "listener");
		// The wrapper receives getChannel's onStart and onChannelResult. The caller's listener only
		// hears from the join result.
		getChannel(channelUrl, new ChannelJoinListener(listener));
	}

	/**
	 * 加入聊天通道回调
	 */
	public static final class ChannelJoinListener extends ChatCallback {
		final ChatCallback listener;

		ChannelJoinListener(ChatCallback listener) {
			this.listener = listener;
		}

		@Override
		public void onChannelResult(boolean success, final GroupChannel channel) {
			// If the lookup failed, the channel is null, or isPublic() is false, the caller's listener is
			// never called.
			if (success && channel != null && channel.isPublic()) {
				channel.join(new GroupChannel.GroupChannelJoinHandler() {
					@Override
					public final void onResult(SendBirdException e) {
						// The caller's onStart fires only here, after the join completes and just
						// before onChannelJoined.
						listener.onStart();
						if (e != null) {
							AppLog.instance.error(logTag, "\u52a0\u5165groupChannel\u5931\u8d25 e.message=" + e.getMessage() + "\uff0ce.code=" + e.getCode());
							listener.onChannelJoined(false, null);
							return;
						}
						listener.onChannelJoined(true, channel);
					}
				});
			}
		}
	}

	/**
	 * 群聊天UrlPreview的task
	 */
	public static final class UrlPreviewTask extends UrlUtils.BackgroundTask {

		final ChatCallback listener;
		final GroupChannel channel;
		final String text;

		UrlPreviewTask(ChatCallback listener, GroupChannel channel, String text) {
			this.listener = listener;
			this.channel = channel;
			this.text = text;
		}

		/**
		 * Runs when the background task finishes, through onPostExecute.
		 */
		protected void onPreviewLoaded(LinkPreview info) {
			Intrinsics.checkParameterIsNotNull(info, "info");
			UserMessage message;
			// Reports the send's result once it completes.
			BaseChannel.SendUserMessageHandler sendHandler = new BaseChannel.SendUserMessageHandler() {
				@Override
				public final void onSent(UserMessage message, SendBirdException e) {
					if (e != null) {
						AppLog.instance.error(logTag, e.toString());
						listener.onMessageSent(false, message);
					} else {
						listener.onMessageSent(true, message);
					}
				}
			};

			try {
				String json = info.toJson();

				// The preview JSON travels as message data with the custom type "url_preview",
				// which lets readers tell preview messages apart by that type.
				message = channel.sendUserMessage(text, json, "url_preview", sendHandler);
			} catch (Exception ex) {
				// If building the JSON or sending with it throws, the text is sent alone, with no
				// data or custom type, through the same handler.
				message = channel.sendUserMessage(text, sendHandler);
			}

			// The pending message goes to the listener at once; sendHandler reports the result.
			listener.onMessage(message);
		}

		@Override
		public void onPostExecute(Object object) {
			// The task's result is cast to LinkPreview; a result of another type throws
			// ClassCastException here, and null fails the check in onPreviewLoaded.
			onPreviewLoaded((LinkPreview) object);
		}
	}
}
