/*
 * Shows a live host's end-of-broadcast summary: avatar, name, today's and this session's broadcast
 * minutes, reward score, and received gifts in a horizontally paged list. Settlement data comes
 * from LiveRoomApi.roomProfit for the channel. The fetch is started either by the runnable posted
 * in setupRecyclerView, when the launch intent set notRoomProfit to false, or by a sticky
 * SettlementEvent. The shared loading flag keeps a second request from starting while one is in
 * flight. Back, live-again and reset each end in a server call whose success callback finishes the
 * activity.
 */
package com.caldatia.funny.caldatia.module.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.live.adapter.ReceivedGiftAdapter;
import com.caldatia.funny.caldatia.module.live.repository.LiveRoomApi;
import com.caldatia.funny.caldatia.module.live.event.SettlementEvent;
import com.caldatia.funny.caldatia.module.live.model.GiftInfo;
import com.caldatia.funny.caldatia.module.live.model.UserProfile;
import com.caldatia.funny.caldatia.module.main.repository.MainRepository;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.HorizontalPageLayoutManager;
import com.caldatia.funny.caldatia.widget.PageIndicatorHelper;
import com.caldatia.funny.caldatia.widget.PageSnapHelper;
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AnchorLiveFinishActivity extends BaseActivity {


    private static final String TAG = AnchorLiveFinishActivity.class.getSimpleName();
    /**
     * Static holder used like a Kotlin companion; callers launch this screen through
     * Companion.start.
     */
    public static final AnchorLiveFinishActivity.Companion Companion = new AnchorLiveFinishActivity.Companion((DefaultConstructorMarker) null);
    private CircleImageView headImage;
    private TextView nameView;
    private TextView todayDetailView;
    private TextView timeView;
    private TextView scoreView;
    private TextView liveAgainView;
    private TextView resetView;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView settlementingView;

    /**
     * Sent with every roomProfit request, so it must be set before any settlement fetch can start.
     */
    private String channel;
    /**
     * True means no settlement is fetched on open; the placeholder stays until a SettlementEvent event
     * arrives.
     */
    private boolean notRoomProfit = true;
    private ReceivedGiftAdapter giftAdapter;

    /**
     * The same list instance is handed to the adapter, so bindData edits it in place instead of
     * reassigning it.
     */
    private List<GiftInfo> giftList;
    /**
     * Set true when roomProfit is sent and cleared in every callback; the posted runnable and the
     * event handler both read it before requesting.
     */
    private boolean loading;
    private final PageSnapHelper snapHelper = new PageSnapHelper();

    /**
     * Finishes only from onSuccess and ignores the returned Boolean, so a failed or erroring
     * liveAgain call leaves the screen open.
     */
    private final void closeLive() {
        LiveRoomApi.INSTANCE.liveAgain(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean state) {
                handleResult(state);
            }

            public void handleResult(boolean state) {
                AnchorLiveFinishActivity.this.finish();
            }
        });
    }

    /**
     * Needs recyclerView from onInitView, so onCreate must call it after that.
     */
    private final void setupRecyclerView() {
        giftList = new ArrayList<>();
        Context context = this;
        giftAdapter = new ReceivedGiftAdapter(context, giftList, DisplayUtil.INSTANCE.getScreenWidth(context));
        recyclerView.setAdapter(giftAdapter);
        snapHelper.attachToRecyclerView(recyclerView);
        snapHelper.setOnPageChangeListener(NoOpPageListener.INSTANCE);
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(2, 2);
        new PageIndicatorHelper(context, layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        // The 32dp spacing is converted to pixels so it scales with screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.INSTANCE.dpToPx(context, 32.0F), DisplayUtil.INSTANCE.dpToPx(context, 32.0F), 0, 0));
        snapHelper.setupPages();
        snapHelper.scrollToPage(0);
        recyclerView.setHorizontalScrollBarEnabled(true);
        // Posted so it runs after layout, when getMeasuredHeight gives the real height instead of
        // 0. Example: launched with notRoomProfit false and no request yet sent, it fetches here;
        // if a sticky event already started a request, the placeholder shows until onSuccess swaps
        // it out.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                giftAdapter.setItemHeight(recyclerView.getMeasuredHeight());
                if (!notRoomProfit && !loading) {
                    requestSettlement();
                } else {
                    settlementingView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Success swaps the placeholder for the list and binds the data, failure brings the
     * placeholder back, and error only shows a toast and leaves visibility as it was.
     */
    private final void requestSettlement() {
        loading = true;
        LiveRoomApi.INSTANCE.roomProfit(this.channel, new ResultCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile dataResponse) {
                settlementingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bindData(dataResponse);
                loading = false;
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                settlementingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String message = AnchorLiveFinishActivity.this.getString(R.string.network_or_service_error);
                toastHelper.showToast(message);
                loading = false;
            }
        });
    }

    /**
     * Fills the header views and replaces the gift list from one settlement response.
     */
    private final void bindData(UserProfile userProfile) {
        CharSequence text = userProfile.getUserHead();
        // An empty avatar URL skips loading, so the view keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(text)) {
            text = userProfile.getUserHead();
            ImageLoader.instance.loadImage(this, (String) text, headImage);
        }

        this.nameView.setText(userProfile.getUserName());
        TextView textView = this.todayDetailView;
        text = this.getString(R.string.live_broadcast_time_today) + userProfile.getTodayChatTime() + this.getString(R.string.min);
        textView.setText(text);
        textView = this.timeView;
        // Html.fromHtml renders the minute unit in a smaller font; for example, 45 becomes the
        // number 45 followed by a small unit string.
        text = Html.fromHtml(userProfile.getRoomChatTime() + "<font><small>" + this.getString(R.string.min) + "</small></font>");
        textView.setText(text);
        // Concatenating with an empty string turns the numeric score into text for setText.
        this.scoreView.setText("" + userProfile.getUserRewardScore());
        // A null gift list returns early and keeps the gifts already shown; an empty list clears
        // them.
        if (userProfile.getGifts() == null) {
            return;
        }
        giftList.clear();
        giftList.addAll(userProfile.getGifts());
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Does not call super, so back does not close the screen directly; it waits for liveAgain to
     * succeed.
     */
    @Override
    public void onBackPressed() {
        closeLive();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_anchor_live_finish);
        // Read before register(), because a sticky event delivered there calls requestSettlement,
        // which sends this.channel. A missing notRoomProfit extra defaults to true, which means
        // waiting for the event.
        String channel = this.getIntent().getStringExtra("channel");
        this.channel = channel;
        this.notRoomProfit = this.getIntent().getBooleanExtra("notRoomProfit", true);
        // A SettlementEvent event already posted as sticky is delivered during register(), before the
        // views below exist. requestSettlement then sets loading, and setupRecyclerView shows the
        // placeholder until the response arrives.
        EventBus.getDefault().register(this);
        // Views are found first, then click listeners are attached, then the list is configured,
        // since each step uses fields set by the one before.
        this.onInitView();
        this.onInitData();
        this.setupRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public final void onReceiveMainEvent(SettlementEvent event) {
        // Taken once, so a later settlement screen does not fetch for this one.
        EventBus.getDefault().removeStickyEvent(event);

        // Skips the fetch while the activity is finishing or a request is already running.
        if (!this.isFinishing() && !this.loading) {
            this.requestSettlement();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not just on creation.
        this.makeStatusBarTransparent();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        View view = this.findViewById(R.id.head);
        this.headImage = (CircleImageView) view;
        view = this.findViewById(R.id.name);
        this.nameView = (TextView) view;
        view = this.findViewById(R.id.today_detail);
        this.todayDetailView = (TextView) view;
        view = this.findViewById(R.id.time);
        this.timeView = (TextView) view;
        view = this.findViewById(R.id.score);
        this.scoreView = (TextView) view;
        view = this.findViewById(R.id.live_again);
        this.liveAgainView = (TextView) view;
        view = this.findViewById(R.id.reset);
        this.resetView = (TextView) view;
        view = this.findViewById(R.id.recyclerView);
        this.recyclerView = (RecyclerView) view;
        view = this.findViewById(R.id.title);
        this.titleView = (TextView) view;
        view = this.findViewById(R.id.settlementing);
        this.settlementingView = (TextView) view;
        // The status-bar margin is applied to the title view, which sits at the top of the layout.
        view = this.titleView;
        this.applyStatusBarMargin(view);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        TextView textView = this.liveAgainView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                closeLive();
            }
        });
        textView = this.resetView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Option 2 makes a successful check store the live status as false.
                applyOption(2);
            }
        });
    }

    /**
     * On a true result, option 1 stores the live status as true and option 2 stores it as false;
     * any other option, or a false result, leaves it unchanged. The activity finishes after
     * onSuccess either way.
     */
    private final void applyOption(final int option) {
        MainRepository.INSTANCE.checkLiveStatus(option, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean state) {
                handleResult(state);
            }

            public void handleResult(boolean state) {
                if (state) {
                    if (option == 1) {
                        AppPrefs.INSTANCE.setLiveStatus(AnchorLiveFinishActivity.this, true);
                    } else if (option == 2) {
                        AppPrefs.INSTANCE.setLiveStatus(AnchorLiveFinishActivity.this, false);
                    }
                }

                AnchorLiveFinishActivity.this.finish();
            }
        });
    }

    public AnchorLiveFinishActivity() {
        super();
    }

    public static final class Companion {
        /**
         * FLAG_ACTIVITY_NEW_TASK is added to the launch intent; passing notRoomProfit true makes
         * the screen wait for a SettlementEvent instead of fetching on open.
         */
        public final void start(Activity activity, String channel, boolean notRoomProfit) {
            Intent intent = new Intent(activity, AnchorLiveFinishActivity.class);
            intent.putExtra("channel", channel);
            intent.putExtra("notRoomProfit", notRoomProfit);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
