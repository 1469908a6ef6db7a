/*
 * Shows the message history of one group channel as a paged list with pull-to-refresh and
 * load-more, and keeps it current from live channel events. The channel comes from a sticky
 * EventBus event that is delivered when onCreate registers, and only the title travels in the
 * launch Intent, so the channel must be posted before the activity is created for the list to be
 * built. requestMessages asks GroupChannelManager for one page at a time. The refresh, load-more
 * and onResume paths reset or advance the paging state held in pageNumber and isEnd, and the
 * loaded pages collect in messageList. A SendBird channel handler added in onResume and removed in
 * onPause adds, updates and removes messages for the shown channel.
 */
package com.caldatia.funny.caldatia.module.messages.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.caldatia.funny.caldatia.callback.ChatCallback;
import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.messages.adapter.ChannelMessageAdapter;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.util.channel.ConnectionHelper;
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager;
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The views, the list and the adapter are set after construction; reading adapter, messageList or
 * smartRefreshLayout through the static getters while they are still null throws an
 * UninitializedPropertyAccessException instead of returning null.
 */
public final class PublicGroupChannelMessageActivity extends BaseActivity {

    /**
     * A single shared Launcher; callers open this screen through Companion.start rather than
     * building the Intent themselves.
     */
    public static final Launcher Companion = new Launcher(null);
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ImageView imageBack;
    private TextView textTitle;
    private RelativeLayout relativeTitle;
    /**
     * Set once a page comes back shorter than pageSize; load-more then stops requesting data until
     * a refresh or a resume clears it.
     */
    private boolean isEnd;
    private GroupChannel groupChannel;
    /**
     * Created only in initAdapter and passed to the ChannelMessageAdapter constructor; the paging
     * code clears or appends to this list and then calls notifyDataSetChanged on the adapter.
     */
    private List<BaseMessage> messageList;
    private ChannelMessageAdapter adapter;
    /**
     * One-based number of the page to request next; it moves forward only in onMessagesLoaded, to
     * the answered page plus one.
     */
    private int pageNumber = 1;
    /**
     * Messages per request, and also the bound for isEnd: a page with fewer than 30 entries is
     * taken as the last one.
     */
    private int pageSize = 30;

    /**
     * These static accessors let the anonymous listeners and callbacks below read and change the
     * activity's private state; each takes the activity as its only argument.
     */
    public static final void loadMessages(PublicGroupChannelMessageActivity publicGroupChannelMessageActivity) {
        publicGroupChannelMessageActivity.requestMessages();
    }

    public static final void setPageNumber(PublicGroupChannelMessageActivity publicGroupChannelMessageActivity, int number) {
        publicGroupChannelMessageActivity.pageNumber = number;
    }

    public static final void setEnd(PublicGroupChannelMessageActivity publicGroupChannelMessageActivity, boolean isEnd) {
        publicGroupChannelMessageActivity.isEnd = isEnd;
    }

    /**
     * Unlike the other getters this one may return null, so every listener checks it before it
     * touches the list or the adapter.
     */
    public static final GroupChannel getGroupChannel(PublicGroupChannelMessageActivity publicGroupChannelMessageActivity) {
        return publicGroupChannelMessageActivity.groupChannel;
    }

    /**
     * Throws rather than returning null when initAdapter returned early because no channel had
     * been posted; getMessageList and getRefreshLayout follow the same rule.
     */
    public static final ChannelMessageAdapter getAdapter(PublicGroupChannelMessageActivity publicGroupChannelMessageActivity) {
        ChannelMessageAdapter channelMessageAdapter = publicGroupChannelMessageActivity.adapter;
        if (channelMessageAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return channelMessageAdapter;
    }

    public static final int getPageNumber(PublicGroupChannelMessageActivity publicGroupChannelMessageActivity) {
        return publicGroupChannelMessageActivity.pageNumber;
    }

    public static final boolean isEnd(PublicGroupChannelMessageActivity publicGroupChannelMessageActivity) {
        return publicGroupChannelMessageActivity.isEnd;
    }

    public static final List getMessageList(PublicGroupChannelMessageActivity publicGroupChannelMessageActivity) {
        List<BaseMessage> list = publicGroupChannelMessageActivity.messageList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mList");
        }
        return list;
    }

    public static final SmartRefreshLayout getRefreshLayout(PublicGroupChannelMessageActivity publicGroupChannelMessageActivity) {
        SmartRefreshLayout refreshLayout = publicGroupChannelMessageActivity.smartRefreshLayout;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }
        return refreshLayout;
    }

    public static final int getPageSize(PublicGroupChannelMessageActivity publicGroupChannelMessageActivity) {
        return publicGroupChannelMessageActivity.pageSize;
    }

    /**
     * Builds the list and the adapter only when a channel is already set; with none, both stay
     * null and the RecyclerView gets no adapter, which is why the refresh listener and the channel
     * handler test the channel before reaching getAdapter or getMessageList.
     */
    private final void initAdapter() {
        if (this.groupChannel == null) {
            return;
        }
        this.messageList = new ArrayList();
        List<BaseMessage> list = this.messageList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mList");
        }
        GroupChannel groupChannel = this.groupChannel;
        if (groupChannel == null) {
            Intrinsics.throwNpe();
        }
        // The channel's custom type is handed to the adapter together with the list.
        String customType = groupChannel.getCustomType();
        Intrinsics.checkExpressionValueIsNotNull(customType, "mGroupChannel!!.customType");
        this.adapter = new ChannelMessageAdapter(list, customType);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        ChannelMessageAdapter channelMessageAdapter = this.adapter;
        if (channelMessageAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        recyclerView.setAdapter(channelMessageAdapter);
    }

    /**
     * Both gestures of the refresh layout lead to the same requestMessages call; they differ only
     * in whether the paging state is reset first.
     */
    private final void initRefresh() {
        SmartRefreshLayout smartRefreshLayout = this.smartRefreshLayout;
        if (smartRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }
        // With this set to true, the list content does not take touches while a refresh is
        // running.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        SmartRefreshLayout smartRefreshLayout2 = this.smartRefreshLayout;
        if (smartRefreshLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }
        // Pull to refresh: restart from the first page
        smartRefreshLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                PublicGroupChannelMessageActivity.setPageNumber(PublicGroupChannelMessageActivity.this, 1);
                PublicGroupChannelMessageActivity.setEnd(PublicGroupChannelMessageActivity.this, false);
                // With no channel posted there is no list to empty and nothing to load.
                if (PublicGroupChannelMessageActivity.getGroupChannel(PublicGroupChannelMessageActivity.this) == null) {
                    PublicGroupChannelMessageActivity.getRefreshLayout(PublicGroupChannelMessageActivity.this).finishRefresh();
                    return;
                }
                // Clearing and notifying before the request empties the screen at once, and the
                // page 1 reply clears again before adding, so the messages are not shown twice.
                PublicGroupChannelMessageActivity.getMessageList(PublicGroupChannelMessageActivity.this).clear();
                PublicGroupChannelMessageActivity.getAdapter(PublicGroupChannelMessageActivity.this).notifyDataSetChanged();
                PublicGroupChannelMessageActivity.loadMessages(PublicGroupChannelMessageActivity.this);
                // Undoes the no-more-data state that the load-more listener sets at the end, and
                // turns load-more back on if it was disabled, so pages can be fetched again after
                // the refresh.
                PublicGroupChannelMessageActivity.getRefreshLayout(PublicGroupChannelMessageActivity.this).setNoMoreData(false);
                if (!PublicGroupChannelMessageActivity.getRefreshLayout(PublicGroupChannelMessageActivity.this).isEnableLoadMore()) {
                    PublicGroupChannelMessageActivity.getRefreshLayout(PublicGroupChannelMessageActivity.this).setEnableLoadMore(true);
                }
            }
        });
        SmartRefreshLayout smartRefreshLayout3 = this.smartRefreshLayout;
        if (smartRefreshLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSmartRefreshLayout");
        }
        // Load more: fetch the next page until the last one was short
        smartRefreshLayout3.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshlayout");
                // While pages remain, the load-more indicator is stopped later by the onStart
                // callback of requestMessages; at the end it is stopped here at once.
                if (!PublicGroupChannelMessageActivity.isEnd(PublicGroupChannelMessageActivity.this)) {
                    PublicGroupChannelMessageActivity.getRefreshLayout(PublicGroupChannelMessageActivity.this).setNoMoreData(false);
                    PublicGroupChannelMessageActivity.loadMessages(PublicGroupChannelMessageActivity.this);
                    return;
                }
                // Example: after replies of 30 and then 12 messages isEnd is true, so a further
                // pull only stops the indicator and shows that there is no more data.
                PublicGroupChannelMessageActivity.getRefreshLayout(PublicGroupChannelMessageActivity.this).finishLoadMore();
                PublicGroupChannelMessageActivity.getRefreshLayout(PublicGroupChannelMessageActivity.this).setNoMoreData(true);
            }
        });
    }

    /**
     * Requests one page of pageSize messages for the shown channel and applies the reply when
     * GroupChannelManager calls back; does nothing while no channel is set.
     */
    private final void requestMessages() {
        if (this.groupChannel == null) {
            return;
        }
        GroupChannelManager channelManager = GroupChannelManager.INSTANCE;
        GroupChannel groupChannel = this.groupChannel;
        if (groupChannel == null) {
            Intrinsics.throwNpe();
        }
        // pageNumber advances only when a reply arrives, so two requests sent before the first
        // reply both ask for the same page; each reply is applied as the page it was asked for.
        final int page = this.pageNumber;
        // The request carries the current pageNumber and pageSize, while the callback below works
        // from the captured page rather than from the field.
        channelManager.loadMessages(groupChannel, this.pageNumber, this.pageSize, new ChatCallback() {
            @Override
            public void onStart() {
                // Both indicators are stopped, because this one request serves refresh, load-more
                // and resume alike.
                PublicGroupChannelMessageActivity.getRefreshLayout(PublicGroupChannelMessageActivity.this).finishRefresh();
                PublicGroupChannelMessageActivity.getRefreshLayout(PublicGroupChannelMessageActivity.this).finishLoadMore();
            }

            @Override
            public void onMessagesLoaded(List<? extends BaseMessage> list) {
                Intrinsics.checkParameterIsNotNull(list, "list");
                // Only a first-page reply replaces the list; replies for later pages are appended
                // after what is already shown.
                if (page == 1) {
                    PublicGroupChannelMessageActivity.getMessageList(PublicGroupChannelMessageActivity.this).clear();
                }
                PublicGroupChannelMessageActivity.getMessageList(PublicGroupChannelMessageActivity.this).addAll(list);
                PublicGroupChannelMessageActivity.getAdapter(PublicGroupChannelMessageActivity.this).notifyDataSetChanged();
                // Example with pageSize 30: a reply of 30 leaves isEnd false and a reply of 12
                // sets it; after a full last page, one more reply of 0 messages is needed before
                // isEnd is set.
                if (list.size() < PublicGroupChannelMessageActivity.getPageSize(PublicGroupChannelMessageActivity.this)) {
                    PublicGroupChannelMessageActivity.setEnd(PublicGroupChannelMessageActivity.this, true);
                }
                // Derived from the captured page, so a reply to page 2 sets pageNumber to 3 even
                // if the field changed while the request was out.
                PublicGroupChannelMessageActivity.setPageNumber(PublicGroupChannelMessageActivity.this, page + 1);
            }
        });
    }

    @Override
    protected void onInitView() {
        // Each view is looked up in the layout that onCreate sets just before, and a missing id
        // fails the not-null check here instead of later.
        View refreshView = findViewById(R.id.smartRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(refreshView, "findViewById(R.id.smartRefreshLayout)");
        this.smartRefreshLayout = (SmartRefreshLayout) refreshView;
        View listView = findViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(listView, "findViewById(R.id.recyclerView)");
        this.recyclerView = (RecyclerView) listView;
        View backView = findViewById(R.id.back);
        Intrinsics.checkExpressionValueIsNotNull(backView, "findViewById(R.id.back)");
        this.imageBack = (ImageView) backView;
        View titleView = findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "findViewById(R.id.title)");
        this.textTitle = (TextView) titleView;
        View titleBarView = findViewById(R.id.rl_title);
        Intrinsics.checkExpressionValueIsNotNull(titleBarView, "findViewById(R.id.rl_title)");
        this.relativeTitle = (RelativeLayout) titleBarView;
        TextView textView = this.textTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextTitle");
        }
        // The title is read from the extra that Launcher.start puts under the same key.
        textView.setText(getIntent().getStringExtra("title"));
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        Context context = this;
        // false lays items out in list order from top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        // The spacing is 10dp, converted to pixels by DisplayUtil for this screen's density.
        recyclerView2.addItemDecoration(new SpaceItemDecoration(0, 0, 0, DisplayUtil.INSTANCE.dpToPx(context, 10.0f)));
        RelativeLayout relativeLayout = this.relativeTitle;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRelativeTitle");
        }
        applyStatusBarMargin(relativeLayout);
    }


    @Override
    protected void onInitData() {
        // The back icon only closes this screen; no result is set for the caller.
        ImageView imageView = this.imageBack;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageBack");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PublicGroupChannelMessageActivity.this.finish();
            }
        });
    }

    // The channel to show arrives as a sticky event
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void messageReceive(GroupChannel groupChannel) {
        Intrinsics.checkParameterIsNotNull(groupChannel, "groupChannel");
        // Only the field is set here; the adapter is built from it in initAdapter, which onCreate
        // calls right after registering.
        this.groupChannel = groupChannel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_group_channel_message);
        // Registering before initAdapter lets EventBus hand over the sticky channel first, on this
        // main thread, so initAdapter finds groupChannel already set.
        EventBus.getDefault().register(this);
        // onInitView has to run before initAdapter and initRefresh, which both read the views it
        // looks up.
        onInitView();
        initAdapter();
        onInitData();
        // The listeners are installed last, once the adapter exists, so a pull can reach
        // getAdapter.
        initRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further channel events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        makeStatusBarTransparent();
        // Once the connection attempt reports back, the paging state is reset and the first page
        // is requested, whatever value isConnected has.
        ConnectionHelper.INSTANCE.connect(new ConnectionHelper.ConnectionHandler() {
            @Override
            public void onResult(boolean isConnected) {
                // Each resume loads from the first page again, with the messages that came while
                // the handler was removed.
                PublicGroupChannelMessageActivity.setPageNumber(PublicGroupChannelMessageActivity.this, 1);
                PublicGroupChannelMessageActivity.setEnd(PublicGroupChannelMessageActivity.this, false);
                PublicGroupChannelMessageActivity.loadMessages(PublicGroupChannelMessageActivity.this);
            }
        });
        // Only events for the channel shown here are applied
        SendBird.addChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_CHAT", new SendBird.ChannelHandler() {
            @Override
            public void onTypingStatusUpdated(GroupChannel groupChannel) {
            }

            @Override
            public void onMessageUpdated(com.sendbird.android.BaseChannel channel, BaseMessage message) {
                Intrinsics.checkParameterIsNotNull(channel, "channel");
                // Events that arrive before a channel is posted are dropped. Each handler here
                // matches by comparing getUrl() of the event's channel with getUrl() of the shown channel.
                if (PublicGroupChannelMessageActivity.getGroupChannel(PublicGroupChannelMessageActivity.this) == null) {
                    return;
                }
                String url = channel.getUrl();
                GroupChannel currentChannel = PublicGroupChannelMessageActivity.getGroupChannel(PublicGroupChannelMessageActivity.this);
                if (currentChannel == null) {
                    Intrinsics.throwNpe();
                }
                if (url.equals(currentChannel.getUrl())) {
                    ChannelMessageAdapter messageAdapter = PublicGroupChannelMessageActivity.getAdapter(PublicGroupChannelMessageActivity.this);
                    if (message == null) {
                        Intrinsics.throwNpe();
                    }
                    // The adapter receives the changed message directly, and nothing is requested
                    // again from the server.
                    messageAdapter.updateMessage(message);
                }
            }

            @Override
            public void onReadReceiptUpdated(GroupChannel groupChannel) {
                Intrinsics.checkParameterIsNotNull(groupChannel, "channel");
                if (PublicGroupChannelMessageActivity.getGroupChannel(PublicGroupChannelMessageActivity.this) == null) {
                    return;
                }
                String url = groupChannel.getUrl();
                GroupChannel currentChannel = PublicGroupChannelMessageActivity.getGroupChannel(PublicGroupChannelMessageActivity.this);
                if (currentChannel == null) {
                    Intrinsics.throwNpe();
                }
                if (url.equals(currentChannel.getUrl())) {
                    // A read receipt changes no message in the list, so the whole list is only
                    // asked to redraw.
                    PublicGroupChannelMessageActivity.getAdapter(PublicGroupChannelMessageActivity.this).notifyDataSetChanged();
                }
            }

            @Override
            public void onMessageReceived(com.sendbird.android.BaseChannel channel, BaseMessage message) {
                Intrinsics.checkParameterIsNotNull(channel, "channel");
                if (PublicGroupChannelMessageActivity.getGroupChannel(PublicGroupChannelMessageActivity.this) == null) {
                    return;
                }
                String url = channel.getUrl();
                GroupChannel currentChannel = PublicGroupChannelMessageActivity.getGroupChannel(PublicGroupChannelMessageActivity.this);
                if (currentChannel == null) {
                    Intrinsics.throwNpe();
                }
                if (url.equals(currentChannel.getUrl())) {
                    GroupChannel channelToMark = PublicGroupChannelMessageActivity.getGroupChannel(PublicGroupChannelMessageActivity.this);
                    if (channelToMark == null) {
                        Intrinsics.throwNpe();
                    }
                    // The channel is marked read before the message is added, because the message
                    // arrives while this screen is open.
                    channelToMark.markAsRead();
                    ChannelMessageAdapter messageAdapter = PublicGroupChannelMessageActivity.getAdapter(PublicGroupChannelMessageActivity.this);
                    if (message == null) {
                        Intrinsics.throwNpe();
                    }
                    // New messages go through addMessage on the adapter rather than through the
                    // list and paging fields, so pageNumber and isEnd stay unchanged.
                    messageAdapter.addMessage(message);
                }
            }

            @Override
            public void onMessageDeleted(com.sendbird.android.BaseChannel channel, long msgId) {
                Intrinsics.checkParameterIsNotNull(channel, "channel");
                if (PublicGroupChannelMessageActivity.getGroupChannel(PublicGroupChannelMessageActivity.this) == null) {
                    return;
                }
                String url = channel.getUrl();
                GroupChannel currentChannel = PublicGroupChannelMessageActivity.getGroupChannel(PublicGroupChannelMessageActivity.this);
                if (currentChannel == null) {
                    Intrinsics.throwNpe();
                }
                if (url.equals(currentChannel.getUrl())) {
                    // Removal goes by message id alone, since the event carries no message object.
                    PublicGroupChannelMessageActivity.getAdapter(PublicGroupChannelMessageActivity.this).removeMessage(msgId);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler added in onResume stops here, so a closed screen no longer marks the
        // channel read or receives its messages.
        SendBird.removeChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_CHAT");
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The marker argument is unused; it only selects this constructor so that Companion can be
         * created.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Activity activity, String title) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intent intent = new Intent(activity, PublicGroupChannelMessageActivity.class);
            // Only the title is put in the Intent; the channel to show must already be posted as a
            // sticky GroupChannel event.
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }
    }
}
