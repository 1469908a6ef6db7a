/*
 * Shows the user's group channels in a pull-to-refresh list that loads pages of 15 from
 * GroupChannelManager and opens a public or private message screen on tap. loadData wires the
 * views, refresh listeners and adapter in that order, then connects and registers a channel
 * handler. onResume repeats the connect from page 1, and onPause removes the handler and
 * disconnects. The page, loading and noMoreData fields are shared by the refresh, load-more,
 * connect and reply callbacks to keep one request in flight and to stop paging after a short page.
 * On the first page a "Customer service" channel is created if the list lacks one.
 */
package com.caldatia.funny.caldatia.module.main.fragment;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.sendbird.android.SendBird;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.callback.ChatCallback;
import com.caldatia.funny.caldatia.module.base.LazyLoadFragment;
import com.caldatia.funny.caldatia.module.main.adapter.MessageAdapter;
import com.caldatia.funny.caldatia.module.messages.activitys.PrivateGroupChannelMessageActivity;
import com.caldatia.funny.caldatia.module.messages.activitys.PublicGroupChannelMessageActivity;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.util.channel.ConnectionHelper;
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager;
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shinelive.echat.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊列表
 */
final public class GroupChannelListFragment extends LazyLoadFragment {


    public static final Companion companion = new Companion(null);
    private MessageAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private TextView titleView;
    private View dividerView;
    /**
     * Backing list handed to the adapter in initAdapter; rows are read from it by index, so each
     * change here is followed by an adapter notify call.
     */
    private List<com.sendbird.android.GroupChannel> channelList;
    /**
     * Next page number to request; it is reset to 1 on refresh and resume, and incremented after
     * each reply.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * Set when a reply holds fewer than pageSize items; load-more then stops requesting pages
     * until a refresh clears it.
     */
    private boolean noMoreData;
    /**
     * True while a loadChannels request awaits its onStart reply; each caller of loadNextPage in
     * this file checks it first.
     */
    private boolean loading;
    /**
     * Member ids passed to createChannel for the customer service channel, filled in initRefresh.
     */
    private final List<String> channelIds = new ArrayList<>();
    private HashMap viewCache;

    @Override
    public void onPause() {
        super.onPause();
        // Same key as the registration in connectAndListen; both must match for this call to refer
        // to that handler.
        SendBird.removeChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_LIST");
        // Paired with ConnectionHelper.connect in connectAndListen, which onResume calls again.
        ConnectionHelper.INSTANCE.disconnect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragement_message;
    }

    @Override
    protected void loadData() {
        // Order matters: initRefresh and initAdapter read the views bound here, and the adapter's
        // list must exist before a reply started by connectAndListen fills it.
        bindViews(getRootView());
        initRefresh();
        initAdapter();
        connectAndListen();
    }

    @Override
    public void clearCache() {
        // The map may be null, so it is only cleared when present.
        if (viewCache != null) viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshLayout is null until loadData has bound the views, so this skips resumes that
        // come before the lazy load. Setting page to 1 makes the next reply replace the list
        // instead of appending to it.
        if (!loading && refreshLayout != null) {
            page = 1;
            connectAndListen();
        }
    }


    private void initAdapter() {
        // The assignment makes channelList and the adapter share one list object, so the
        // fragment's edits appear after a notify call.
        adapter = new MessageAdapter(channelList = new ArrayList<>());
        adapter.setOnItemClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                onItemClick(integer.intValue());
                return Unit.INSTANCE;
            }

            public final void onItemClick(int position) {
                // isPublic() chooses the activity: true opens PublicGroupChannelMessageActivity, false
                // opens PrivateGroupChannelMessageActivity. Both branches pass getName() and call markAsRead() on
                // the clicked item, then post that item through EventBus.
                if (channelList.get(position).isPublic()) {
                    PublicGroupChannelMessageActivity.Companion.start(getActivity(), channelList.get(position).getName());
                    channelList.get(position).markAsRead();
                } else {
                    channelList.get(position).markAsRead();
                    PrivateGroupChannelMessageActivity.Companion.start(getActivity(), channelList.get(position).getName());
                }
                // postSticky keeps the channel as EventBus's latest sticky event of its type, so a
                // subscriber that registers after this call can still receive it.
                EventBus.getDefault().postSticky(channelList.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }


    private void initRefresh() {
        // The current user's id, turned into a string by the concatenation, and the fixed id
        // "CS_01" become the members of any customer service channel created in loadChannels.
        channelIds.add(AppConfig.INSTANCE.getUserId() + "");
        channelIds.add("CS_01");
        // Blocks touches on the list while a refresh is running.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public final void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // A refresh discards the list, shows it empty at once, and clears noMoreData so
                // load-more works again. If a request is already in flight, no new one starts
                // here, and because page is now 1 that reply clears and refills the list.
                page = 1;
                channelList.clear();
                adapter.notifyDataSetChanged();
                noMoreData = false;
                if (!loading) loadNextPage(GroupChannelListFragment.this);
                refreshLayout.setNoMoreData(false);
                if (!refreshLayout.isEnableLoadMore())
                    refreshLayout.setEnableLoadMore(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Once noMoreData is set, the footer is stopped at once and shows the no-more-data
                // state instead of issuing a request.
                if (!noMoreData) {
                    refreshLayout.setNoMoreData(false);
                    if (!loading) loadNextPage(GroupChannelListFragment.this);
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    private void loadChannels() {
        // loading is set here and cleared in onStart, which the reply calls before the list, so it
        // blocks another loadChannels until the list arrives.
        loading = true;
        // page and pageSize are read when the request starts, but the reply reads the page field
        // as it is when the reply arrives.
        GroupChannelManager.INSTANCE.loadChannelList(page, pageSize, new ChatCallback() {
            @Override
            public void onStart() {
                loading = false;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onChannelList(List<com.sendbird.android.GroupChannel> list) {
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) channelList.clear();
                channelList.addAll(list);
                adapter.notifyDataSetChanged();
                // With pageSize 15, a reply of 9 items sets noMoreData. Exactly 15 items leave it
                // false, so one more request is made, and that request may return 0 items.
                if (list.size() < pageSize) noMoreData = true;
                // Only the first page is searched for an item whose getName() equals "Customer service".
                // If none is found, a channel with that name is created for channelIds and
                // appended once the callback reports success.
                if (page == 1) {
                    boolean exist = false;
                    for (com.sendbird.android.GroupChannel channel : channelList) {
                        if (channel.getName().equals("Customer service")) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist)
                        GroupChannelManager.INSTANCE.createChannel(channelIds, false, null, "Customer service", false, true, new ChatCallback() {
                            @Override
                            public void onChannelResult(boolean isSuccess, com.sendbird.android.GroupChannel channel) {
                                if (isSuccess) {
                                    channelList.add(channel);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                }
                // Incremented after the first-page check, so that check sees the page number this
                // reply was for.
                page++;
            }
        });
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.titleView = view.findViewById(R.id.title);
        this.dividerView = view.findViewById(R.id.view);
        // false keeps the normal, non-reversed order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // 10 dp converted to pixels for the current screen density.
        int spacing = DisplayUtil.INSTANCE.dpToPx(getActivity(), 10.0f);

        this.recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, spacing, 0));
        // Both fields are set by their initializers when the fragment is constructed, so they are
        // ready here.
        this.recyclerView.setSwipeMenuCreator(this.swipeMenuCreator);
        this.recyclerView.setSwipeMenuItemClickListener(this.swipeMenuItemClickListener);
        fitToStatusBar(dividerView);
    }

    /**
     * These static accessors take the fragment as a parameter and read or write its private
     * fields; in this file, getChannelList and getAdapter are called from the swipe menu listener.
     */
    public static final List getChannelList(GroupChannelListFragment fragment) {
        return fragment.channelList;
    }

    public static final int getPageSize(GroupChannelListFragment fragment) {
        return fragment.pageSize;
    }

    public static final boolean isNoMoreData(GroupChannelListFragment fragment) {
        return fragment.noMoreData;
    }

    public static final SmartRefreshLayout getRefreshLayout(GroupChannelListFragment fragment) {
        return fragment.refreshLayout;
    }

    public static final List getChannelIds(GroupChannelListFragment fragment) {
        return
                fragment.channelIds;
    }

    public static final int getPage(GroupChannelListFragment fragment) {
        return
                fragment.page;
    }

    public static final void setPage(GroupChannelListFragment fragment, int page) {
        fragment.page = page;
    }

    public static final void setNoMoreData(GroupChannelListFragment fragment, boolean noMoreData) {
        fragment.noMoreData = noMoreData;
    }

    public static final boolean isLoading(GroupChannelListFragment fragment) {
        return
                fragment.loading;
    }

    public static final void setLoading(GroupChannelListFragment fragment, boolean loading) {
        fragment.loading = loading;
    }

    public static final MessageAdapter getAdapter(GroupChannelListFragment fragment) {
        return fragment.adapter;
    }

    private void connectAndListen() {
        ConnectionHelper.INSTANCE.connect(new ConnectionHelper.ConnectionHandler() {
            @Override
            public void onResult(boolean isSuccess) {
                // Runs whether or not the connection succeeded, and is skipped if a request is
                // already pending.
                if (!loading) loadNextPage(GroupChannelListFragment.this);
            }
        });

        SendBird.addChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_LIST", new SendBird.ChannelHandler() {
            @Override
            public void onChannelChanged(com.sendbird.android.BaseChannel channelEvent) {
                // Events arrive as BaseChannel and are handed to the adapter unchanged.
                adapter.addOrUpdateMessage(channelEvent);
            }


            @Override
            public void onTypingStatusUpdated(com.sendbird.android.GroupChannel groupChannel) {
                // A typing change redraws every row rather than only the channel that changed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onMessageReceived(com.sendbird.android.BaseChannel channelEvent, com.sendbird.android.BaseMessage channelEventExtra) {
            }


        });

    }

    public static final void loadNextPage(GroupChannelListFragment fragment) {
        // Static entry point used by the refresh, load-more and connect callbacks to start a
        // request.
        fragment.loadChannels();
    }

    private final SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public final void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            FragmentActivity activity = getActivity();

            // The item width comes from a dimension resource, and its height fills the row.
            int width = activity.getResources().getDimensionPixelSize(R.dimen._100dp);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;


            // Only the right menu gets an item, a delete entry; leftMenu is left empty.
            rightMenu.addMenuItem(new com.yanzhenjie.recyclerview.swipe.SwipeMenuItem(getActivity())
                    .setBackground(R.color.color_ff5e5e)
                    .setText(GroupChannelListFragment.this.getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height));
        }
    };

    private final SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first, so the row is back in place before its content changes.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // Only right-menu taps act; the toast shows the row position and the menu item
            // position.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                ToastHelper.INSTANCE.showToast("list第" + adapterPosition + "; 右侧菜单第" + menuPosition);
                // Exchanges the swiped row with row 0. For example, swiping row 3 moves it to the
                // top and moves the old top row to 3. Both rows are then told to redraw in
                // place.
                Collections.swap(getChannelList(GroupChannelListFragment.this), adapterPosition, 0);
                getAdapter(GroupChannelListFragment.this).notifyItemChanged(adapterPosition);
                getAdapter(GroupChannelListFragment.this).notifyItemChanged(0);
            }

        }
    };

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker argument and only delegates to the private constructor; the companion
         * field above passes null.
         */
        public Companion(DefaultConstructorMarker constructor_marker) {
            this();
        }
    }
}
