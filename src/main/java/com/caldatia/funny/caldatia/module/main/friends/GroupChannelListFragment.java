package com.caldatia.funny.caldatia.module.main.friends;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.c.a.r;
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
    private List<com.c.a.j> channelList;
    /**
     * Next page to request, 1-based; a refresh sets it back to 1 and each received list advances
     * it.
     */
    private int page = 1;
    private int pageSize = 15;
    private boolean noMoreData;
    /**
     * True while a request is in flight; every load path checks it before calling loadNextPage,
     * and loadNextPage itself does not.
     */
    private boolean loading;
    private final List<String> channelIds = new ArrayList<>();
    private HashMap viewCache;

    @Override
    public void onPause() {
        super.onPause();
        // Same key as the registration in dispatchLazyLoad; both must match for this call to refer
        // to that handler.
        r.a("CHANNEL_HANDLER_GROUP_CHANNEL_LIST");
        ConnectionHelper.INSTANCE.disconnect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragement_message;
    }

    @Override
    protected void loadData() {
        bindViews(getRootView());
        initRefresh();
        initAdapter();
        dispatchLazyLoad();
    }

    @Override
    public void clearCache() {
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
        // Nothing is loaded before bindViews has set refreshLayout, or while a request is in
        // flight.
        if (!loading && refreshLayout != null) {
            page = 1;
            dispatchLazyLoad();
        }
    }


    private void initAdapter() {
        adapter = new MessageAdapter(channelList = new ArrayList<>());
        adapter.setOnItemClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                onItemClick(integer.intValue());
                return Unit.INSTANCE;
            }

            public final void onItemClick(int position) {
                // o() chooses the activity: true opens PublicGroupChannelMessageActivity, false
                // opens PrivateGroupChannelMessageActivity. Both branches pass d() and call r() on
                // the clicked item, then post that item through EventBus.
                if (channelList.get(position).o()) {
                    PublicGroupChannelMessageActivity.Companion.start(getActivity(), channelList.get(position).d());
                    channelList.get(position).r();
                } else {
                    channelList.get(position).r();
                    PrivateGroupChannelMessageActivity.Companion.start(getActivity(), channelList.get(position).d());
                }
                EventBus.getDefault().postSticky(channelList.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }


    private void initRefresh() {
        // Members passed to createChannel: the current user id as a string, then "CS_01".
        channelIds.add(AppConfig.INSTANCE.getUserId() + "");
        channelIds.add("CS_01");
        refreshLayout.c(true);
        refreshLayout.i();
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.c_2() {
            @Override
            public final void a_(com.scwang.smartrefresh.layout.a.j refreshlayout) {
                // Pull-to-refresh starts over from page 1 with paging re-enabled; no request is
                // sent while one is in flight.
                page = 1;
                channelList.clear();
                adapter.notifyDataSetChanged();
                noMoreData = false;
                if (!loading) loadNextPage(GroupChannelListFragment.this);
                refreshLayout.e(false);
                if (!refreshLayout.k())
                    refreshLayout.a(true);
            }
        });
        refreshLayout.a(new com.scwang.smartrefresh.layout.d.a_2() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.j refreshlayout) {
                // Load-more requests the next page until a short page has set noMoreData; after
                // that it stops without a request.
                if (!noMoreData) {
                    refreshLayout.e(false);
                    if (!loading) loadNextPage(GroupChannelListFragment.this);
                } else {
                    refreshLayout.h();
                    refreshLayout.e(true);
                }
            }
        });
    }

    private void loadChannels() {
        // loading is set here and cleared in onStart, which the reply calls before the list, so it
        // blocks another loadChannels until the list arrives.
        loading = true;
        GroupChannelManager.INSTANCE.loadChannelList(page, pageSize, new ChatCallback() {
            @Override
            public void onStart() {
                loading = false;
                refreshLayout.g();
                refreshLayout.h();
            }

            @Override
            public void onChannelList(List<com.c.a.j> list) {
                // Page 1 replaces the list instead of appending to it, so a refresh does not
                // duplicate rows already shown.
                if (page == 1) channelList.clear();
                channelList.addAll(list);
                adapter.notifyDataSetChanged();
                // A short page ends paging. With pageSize 15, a page of 14 sets noMoreData. A last
                // page of exactly 15 leaves it false, so one more request runs, returns an empty
                // list and sets it then.
                if (list.size() < pageSize) noMoreData = true;
                // Only the first page is searched for an item whose d() equals "Customer service".
                // If none is found, a channel with that name is created for channelIds and
                // appended once the callback reports success.
                if (page == 1) {
                    boolean exist = false;
                    for (com.c.a.j channel : channelList) {
                        if (channel.d().equals("Customer service")) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist)
                        GroupChannelManager.INSTANCE.createChannel(channelIds, false, null, "Customer service", false, true, new ChatCallback() {
                            @Override
                            public void onChannelResult(boolean b, com.c.a.j channel) {
                                if (b) {
                                    channelList.add(channel);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                }
                // page advances only when a list arrives, so the next load asks for the same page
                // again if no list came back.
                page++;
            }
        });
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        View recyclerView = view.findViewById(R.id.recyclerView);
        this.recyclerView = (SwipeMenuRecyclerView) recyclerView;
        View findViewById = view.findViewById(R.id.title);
        this.titleView = (TextView) findViewById;
        View findView = view.findViewById(R.id.view);
        this.dividerView = findView;
        SwipeMenuRecyclerView listView = this.recyclerView;
        // 1 is LinearLayoutManager.VERTICAL; false keeps the normal, non-reversed order.
        listView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager((Context) getActivity(), 1, false)));
        SwipeMenuRecyclerView decoratedView = this.recyclerView;
        int spacing = DisplayUtil.INSTANCE.dpToPx(getActivity(), 10.0f);

        decoratedView.addItemDecoration((RecyclerView.ItemDecoration) (new SpaceItemDecoration(0, 0, spacing, 0)));
        this.recyclerView.setSwipeMenuCreator(this.swipeMenuCreator);
        this.recyclerView.setSwipeMenuItemClickListener(this.swipeMenuItemClickListener);
        fitToStatusBar(dividerView);
    }

    /**
     * Static accessors to private state, used from the inner listeners.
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

    private void dispatchLazyLoad() {
        ConnectionHelper.INSTANCE.connect(new ConnectionHelper.ConnectionHandler() {
            @Override
            public void onResult(boolean isSuccess) {
                // Loads the first page whether or not the connection succeeded.
                if (!loading) loadNextPage(GroupChannelListFragment.this);
            }
        });

        r.a("CHANNEL_HANDLER_GROUP_CHANNEL_LIST", new r.c_2() {
            @Override
            public void a(com.c.a.c_2 channelEvent) {
                adapter.addOrUpdateMessage(channelEvent);
            }


            @Override
            public void a(com.c.a.j groupChannel) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void a(com.c.a.c_2 channelEvent, com.c.a.d_2 channelEventExtra) {
            }


        });

    }

    /**
     * Only delegates; callers check loading first.
     */
    public static final void loadNextPage(GroupChannelListFragment fragment) {
        fragment.loadChannels();
    }

    private final SwipeMenuCreator swipeMenuCreator = (SwipeMenuCreator) (new SwipeMenuCreator() {
        @Override
        public final void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            FragmentActivity activity = getActivity();

            int width = activity.getResources().getDimensionPixelSize(R.dimen._100dp);
            int height = -1;


            rightMenu.addMenuItem(new com.yanzhenjie.recyclerview.swipe.SwipeMenuItem((Context) getActivity())
                    .setBackground(R.color.color_ff5e5e)
                    .setText(GroupChannelListFragment.this.getString(R.string.delete))
                    .setTextColor(-1)
                    .setWidth(width)
                    .setHeight(height));
        }
    });

    private final SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // -1: menu on the right side
            if (direction == -1) {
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

        public Companion(DefaultConstructorMarker constructor_marker) {
            this();
        }
    }
}
