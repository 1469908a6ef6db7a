/*
 * Runs a one-to-one live video screen on the Agora RtcEngine. The launch intent supplies an
 * optional LiveRoom, an optional viewer (UserInfo) and a required channel id. Whether liveInfo is
 * non-null picks the side the screen plays: with a room it shows the room owner, enables gifts,
 * logs into the channel with the server and starts charging; without one it shows the viewer and
 * announces the created channel. onCreate must read the extras, find the views and attach the chat
 * adapter before the engine worker thread starts. That thread starts only once camera and audio
 * permission are held. Engine callbacks add or drop video surfaces and post LiveEvent messages on
 * EventBus. The sticky main-thread subscriber messageInstantSend handles incoming chat, charging,
 * gifts, the other side leaving and the end of the live. A recharge runs from the recharge dialog
 * to an order, then a PayPal payment, then onActivityResult, then server verification and finally
 * a local balance credit.
 */
package com.caldatia.funny.caldatia.module.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.caldatia.funny.caldatia.MyApp;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.home.model.LiveRoom;
import com.caldatia.funny.caldatia.module.live.adapter.ChatAdapter;
import com.caldatia.funny.caldatia.module.live.adapter.DefaultGiftAnimAdapter;
import com.caldatia.funny.caldatia.module.live.repository.LiveRoomApi;
import com.caldatia.funny.caldatia.module.live.callback.LiveEngineThread;
import com.caldatia.funny.caldatia.module.live.callback.SignalCallback;
import com.caldatia.funny.caldatia.module.live.comment.SendCommentDialog;
import com.caldatia.funny.caldatia.module.live.comment.SendGiftDialog;
import com.caldatia.funny.caldatia.module.live.model.ChatMessage;
import com.caldatia.funny.caldatia.module.live.model.GiftInfo;
import com.caldatia.funny.caldatia.module.live.model.UserInfo;
import com.caldatia.funny.caldatia.module.main.services.LiveService;
import com.caldatia.funny.caldatia.module.model.LiveEvent;
import com.caldatia.funny.caldatia.module.order.model.OrderInfo;
import com.caldatia.funny.caldatia.module.payment.OrderRepository;
import com.caldatia.funny.caldatia.module.payment.PaypalPayment;
import com.caldatia.funny.caldatia.module.recharge.ui.RechargeDialog;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.DialogUtils;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.util.PermissionHelper;
import com.caldatia.funny.caldatia.util.TickTimer;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.CommonDialog;
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration;
import com.caldatia.funny.caldatia.widget.giftlayout.model.GiftModel;
import com.caldatia.funny.caldatia.widget.giftlayout.model.GiftUser;
import com.caldatia.funny.caldatia.widget.giftlayout.periscope.GiftAnimLayout;
import com.shinelive.echat.R;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveActivity extends BaseActivity implements SignalCallback {

    /**
     * Tag for every AppLog call in this class, assigned in the static block below.
     */
    private static final String LOG_TAG;
    /**
     * Static entry point other screens use to open this activity; created once in the static
     * block.
     */
    public static final LiveActivityLauncher launcher;

    /**
     * Builds and fires the Intent whose extras readIntentExtras reads back under the same three
     * keys.
     */
    public static final class LiveActivityLauncher {
        private LiveActivityLauncher() {
        }

        /**
         * Delegates to the private constructor; the static block passes null for the marker.
         */
        public LiveActivityLauncher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * ctx and channelID are checked by Intrinsics and throw if null, while liveRoom and
         * audience are not checked. The screen later picks its side by whether liveRoom is
         * non-null. When liveRoom is null, updateHeader dereferences the viewer, so callers must
         * pass at least one of the two.
         */
        public final void start(Context ctx, LiveRoom liveRoom, UserInfo audience, String channelID) {
            Intrinsics.checkParameterIsNotNull(ctx, "ctx");
            Intrinsics.checkParameterIsNotNull(channelID, "channelID");
            Intent intent = new Intent(ctx, LiveActivity.class);
            intent.putExtra("LiveObject", liveRoom);
            intent.putExtra("audience", audience);
            intent.putExtra("channelID", channelID);
            // NEW_TASK lets start be called with a non-Activity context such as an application or
            // service context, where startActivity would otherwise throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * Listener handed to SendCommentDialog; the dialog calls invoke with the typed text, which
     * onSend both sends and echoes into the local chat list.
     */
    final class SendCommentAction extends Lambda<Unit> implements Function1<String, Unit> {
        SendCommentAction() {
            super(1);
        }

        @Override
        public Unit invoke(String comment) {
            onSend(comment);
            return Unit.INSTANCE;
        }

        /**
         * Wraps the text as JSON with the chat type key and the content key, then posts it as a
         * LiveEvent with the send-message function id and type 0 for an EventBus subscriber to
         * deliver. Only after that is the own message appended with the third ChatMessage argument
         * true; received messages in messageInstantSend pass false.
         */
        public final void onSend(String it) {
            try {
                Intrinsics.checkParameterIsNotNull(it, "it");
                LiveEvent message = new LiveEvent();
                message.setFunctionId(LiveEvent.DEFAULT.getSendMessage());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(LiveService.COMPANION.getKeyType(), LiveService.COMPANION.getTypeChat());
                jsonObject.put(LiveService.COMPANION.getKeyContent(), it);
                String jsonString = jsonObject.toString();
                Intrinsics.checkExpressionValueIsNotNull(jsonString, "msg.toString()");
                message.setMessage(jsonString);
                message.setType(0);
                EventBus.getDefault().post(message);
                // Adding at index size() appends. With 3 messages already shown, the new one goes
                // to index 3, and the notify and scroll below both use size() - 1 = 3, so the list
                // ends on the newest message.
                LiveActivity.this.chatMessages.add(LiveActivity.this.chatMessages.size(), new ChatMessage(AppConfig.INSTANCE.getUserInfo().getDisplayName(), it, true));
                ChatAdapter adapter = LiveActivity.this.chatAdapter;
                // Kotlin-style guard that throws UninitializedPropertyAccessException if the
                // adapter has not been set yet; setupChatList sets it in onCreate before any
                // dialog can open.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }
                adapter.notifyItemInserted(LiveActivity.this.chatMessages.size() - 1);
                RecyclerView recyclerView = LiveActivity.this.chatRecycler;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
                }
                recyclerView.scrollToPosition(LiveActivity.this.chatMessages.size() - 1);
            } catch (JSONException e) {
                throw LiveActivity.<RuntimeException>rethrow(e);
            }
        }
    }

    static {
        LOG_TAG = "LiveActivity";
        // The launcher is built only through the marker constructor, since the no-argument one is
        // private.
        launcher = new LiveActivityLauncher(null);
    }

    /**
     * Non-null means the room side. Many branches (header, gift button, join handling, close
     * confirmation, live end) switch on this.
     */
    private LiveRoom liveInfo;
    /**
     * Created anew by each showRechargeDialog call and read again when a payment is verified to
     * refresh its balance display.
     */
    private RechargeDialog.RechargeDialogController rechargeDialog;
    /**
     * Coin count of the goods last picked in the recharge dialog; onActivityResult adds it to the
     * stored balance after the server confirms payment.
     */
    private int rechargeCoins;
    private UserInfo audienceInfo;
    /**
     * Stays null until camera and audio permission is granted and startWorkerThread runs;
     * onDestroy checks it before touching the engine.
     */
    private LiveEngineThread workerThread;
    /**
     * Set when the other side goes offline on the room side. After the server closes the channel
     * it makes the LiveEnd handler post one settlement message, then it is cleared.
     */
    private boolean hostClosing;
    /**
     * Channel id from the intent, used to join, to close the channel and to open the finish
     * screens.
     */
    private String roomName;
    /**
     * Running total of coins charged in this session, raised by the live price on each
     * CoinTickAction tick.
     */
    private double coinsConsumed;
    private FrameLayout videoFrame;
    private FrameLayout ownFrame;
    private CircleImageView headImage;
    private ImageView addImage;
    private ImageView finishImage;
    private TextView nameText;
    private TextView heatText;
    private ImageView sendMessageImage;
    private ImageView shareImage;
    private ImageView giftImage;
    private RecyclerView chatRecycler;
    private ChatAdapter chatAdapter;
    private GiftAnimLayout giftAnimLayout;
    private GiftUser giftUserInfo;

    /**
     * Gift record that updateGiftRecord last created or updated; updateGiftLayout reads it right
     * after and requires it non-null.
     */
    private GiftInfo currentGift;
    /**
     * Client role passed to configEngine in setVideoProfile; it is not changed anywhere in this
     * class.
     */
    private int clientRole = 1;
    /**
     * Renderer views by uid: 0 holds the local preview, other keys hold views added by
     * addRemoteVideo.
     */
    private HashMap<Integer, SurfaceView> surfaceViews = new HashMap<>();
    /**
     * Passed to AnchorLiveFinishActivity when the screen closes without a room. It is false after
     * the other side goes offline on that side and reset to true when the user starts the close.
     */
    private boolean allowExit = true;
    /**
     * The same list instance backs ChatAdapter, so it is only changed in place and followed by a
     * notify call.
     */
    private final List<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * One entry per gift id with the running amount received in this session; updateGiftRecord
     * never adds a second entry for an id already present.
     */
    private final List<GiftInfo> giftRecords = new ArrayList<>();

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception leaves unchanged.
        // The method never returns; its RuntimeException return type lets callers write throw
        // rethrow(e) so the compiler treats the statement as ending the block.
        throw (T) thrown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before onInitView looks up its views.
        setContentView(R.layout.activity_live);
        // Registration immediately delivers any sticky LiveEvent posted earlier. That happens
        // before the views and adapter below are set up.
        EventBus.getDefault().register(this);
        // The extras must be read before onInitView, because updateHeader inside it reads liveInfo
        // and audienceInfo.
        readIntentExtras();
        onInitView();
        // Needs chatRecycler, which onInitView just found.
        setupChatList();
        // A true result starts the engine now. Otherwise onRequestPermissionsResult starts it
        // after a full grant with the camera/audio request code.
        if (PermissionHelper.instance.requestCameraAudioPermission(this)) {
            startWorkerThread();
        }
        // Binds the click listeners; it runs whether or not the engine was started.
        onInitData();
    }

    private final void readIntentExtras() {
        this.liveInfo = (LiveRoom) getIntent().getParcelableExtra("LiveObject");
        UserInfo userInfo = (UserInfo) getIntent().getParcelableExtra("audience");
        this.audienceInfo = userInfo;
        String stringExtra = getIntent().getStringExtra("channelID");
        // getStringExtra returns null when the extra is absent, and this check then throws, so the
        // channel id is a required extra.
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"channelID\")");
        this.roomName = stringExtra;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        View videoView = findViewById(R.id.video);
        Intrinsics.checkExpressionValueIsNotNull(videoView, "findViewById(R.id.video)");
        this.videoFrame = (FrameLayout) videoView;
        View ownView = findViewById(R.id.own);
        Intrinsics.checkExpressionValueIsNotNull(ownView, "findViewById(R.id.own)");
        this.ownFrame = (FrameLayout) ownView;
        View headView = findViewById(R.id.head);
        Intrinsics.checkExpressionValueIsNotNull(headView, "findViewById(R.id.head)");
        this.headImage = (CircleImageView) headView;
        View addView = findViewById(R.id.add);
        Intrinsics.checkExpressionValueIsNotNull(addView, "findViewById(R.id.add)");
        this.addImage = (ImageView) addView;
        View finishView = findViewById(R.id.finish);
        Intrinsics.checkExpressionValueIsNotNull(finishView, "findViewById(R.id.finish)");
        this.finishImage = (ImageView) finishView;
        View nameView = findViewById(R.id.name);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "findViewById(R.id.name)");
        this.nameText = (TextView) nameView;
        View heatView = findViewById(R.id.heat);
        Intrinsics.checkExpressionValueIsNotNull(heatView, "findViewById(R.id.heat)");
        this.heatText = (TextView) heatView;
        View sendMessageView = findViewById(R.id.send_message);
        Intrinsics.checkExpressionValueIsNotNull(sendMessageView, "findViewById(R.id.send_message)");
        this.sendMessageImage = (ImageView) sendMessageView;
        View shareView = findViewById(R.id.share);
        Intrinsics.checkExpressionValueIsNotNull(shareView, "findViewById(R.id.share)");
        this.shareImage = (ImageView) shareView;
        View giftView = findViewById(R.id.gift);
        Intrinsics.checkExpressionValueIsNotNull(giftView, "findViewById(R.id.gift)");
        this.giftImage = (ImageView) giftView;
        View chatRecordView = findViewById(R.id.chat_record);
        Intrinsics.checkExpressionValueIsNotNull(chatRecordView, "findViewById(R.id.chat_record)");
        this.chatRecycler = (RecyclerView) chatRecordView;
        View giftLayoutView = findViewById(R.id.giftlayout);
        Intrinsics.checkExpressionValueIsNotNull(giftLayoutView, "findViewById(R.id.giftlayout)");
        this.giftAnimLayout = (GiftAnimLayout) giftLayoutView;
        RecyclerView recyclerView = this.chatRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        // Vertical and not reversed: the oldest message is at the top, and new ones are appended
        // and scrolled to at the bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerView recyclerView2 = this.chatRecycler;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        // The 10 dp spacing is converted to pixels for the screen density, for example 30 px at
        // density 3.
        recyclerView2.addItemDecoration(new SpaceItemDecoration(0, 0, DisplayUtil.INSTANCE.dpToPx(this, 10.0f), 0));
        // Both of these need the views found above; updateHeader also needs the intent extras.
        updateHeader();
        setupGiftLayout();
    }

    private final void setupGiftLayout() {
        GiftAnimLayout giftAnimLayout = this.giftAnimLayout;
        if (giftAnimLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        // A tap on a gift bar's face only writes a debug log line.
        giftAnimLayout.setOnGiftBarFaceClick(userInfo -> {
            AppLog appLog = AppLog.instance;
            String tag = LOG_TAG;
            Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
            appLog.debug(tag, "你点击了");
        });
        GiftAnimLayout giftAnimLayout2 = this.giftAnimLayout;
        if (giftAnimLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        giftAnimLayout2.setGiftAdapterAndCallBack(new DefaultGiftAnimAdapter(this));
        GiftAnimLayout giftAnimLayout3 = this.giftAnimLayout;
        if (giftAnimLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        // At most 3 gift bars are requested at once; the setters that follow set the remaining
        // display rules, including a hide animation and a 5000 ms (5 s) show duration.
        giftAnimLayout3.setMaxShowCount(3);
        GiftAnimLayout giftAnimLayout4 = this.giftAnimLayout;
        if (giftAnimLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        giftAnimLayout4.setMustAnimHide(true);
        GiftAnimLayout giftAnimLayout5 = this.giftAnimLayout;
        if (giftAnimLayout5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        giftAnimLayout5.setAllowAcrossAnimBug(false);
        GiftAnimLayout giftAnimLayout6 = this.giftAnimLayout;
        if (giftAnimLayout6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        giftAnimLayout6.setThanQueueClearFirstAndNotAddQueue(false);
        GiftAnimLayout giftAnimLayout7 = this.giftAnimLayout;
        if (giftAnimLayout7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        giftAnimLayout7.setAcrossDValue(1);
        GiftAnimLayout giftAnimLayout8 = this.giftAnimLayout;
        if (giftAnimLayout8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        giftAnimLayout8.setHidenAnim(R.anim.follow_anim_from_left_vertical_hidden);
        GiftAnimLayout giftAnimLayout9 = this.giftAnimLayout;
        if (giftAnimLayout9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        giftAnimLayout9.setShowDuration(5000);
        GiftAnimLayout giftAnimLayout10 = this.giftAnimLayout;
        if (giftAnimLayout10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        // Gifts are grouped by gift id plus sender id.
        giftAnimLayout10.setKeyGenerationRuleHolder((modelI, userInfoI) -> {
            Intrinsics.checkParameterIsNotNull(modelI, "modelI");
            Intrinsics.checkParameterIsNotNull(userInfoI, "userInfoI");
            // The key joins the gift id and the sender id as text, for example gift 12 from user
            // "345" gives "12345". Repeated gifts with the same key are treated as one group.
            return modelI.getGiftId() + userInfoI.getUserId();
        });
        GiftAnimLayout giftAnimLayout11 = this.giftAnimLayout;
        if (giftAnimLayout11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        giftAnimLayout11.setThanMaxShowClearZero(true);
    }

    private final void setupChatList() {
        // The adapter shares chatMessages, so later appends show after notifyItemInserted.
        this.chatAdapter = new ChatAdapter(this.chatMessages);
        RecyclerView recyclerView = this.chatRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        ChatAdapter chatAdapter = this.chatAdapter;
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        recyclerView.setAdapter(chatAdapter);
    }

    /**
     * On the room side it shows the owner's name, heat, avatar and the gift button. On the other
     * side it shows the viewer's name, heat and avatar and hides the gift button.
     */
    private final void updateHeader() {
        if (this.liveInfo != null) {
            TextView textView = this.nameText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTextName");
            }
            LiveRoom liveRoom = this.liveInfo;
            if (liveRoom == null) {
                Intrinsics.throwNpe();
            }
            textView.setText(liveRoom.getUserName());
            TextView textView2 = this.heatText;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTextHeat");
            }
            StringBuilder stringBuilder = new StringBuilder();
            LiveRoom liveRoom2 = this.liveInfo;
            if (liveRoom2 == null) {
                Intrinsics.throwNpe();
            }
            // Heat is followed directly by the localized suffix, for example a heat of 120 shows
            // "120" then the R.string.heat text.
            textView2.setText(stringBuilder.append(liveRoom2.getHeat()).append(getString(R.string.heat)).toString());
            ImageLoader imageLoader = ImageLoader.instance;
            Activity activity = this;
            LiveRoom liveRoom3 = this.liveInfo;
            if (liveRoom3 == null) {
                Intrinsics.throwNpe();
            }
            String userHead = liveRoom3.getUserHead();
            CircleImageView circleImageView = this.headImage;
            if (circleImageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mImageHead");
            }
            imageLoader.loadImage(activity, userHead, circleImageView);
            ImageView imageView = this.giftImage;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mImageGift");
            }
            // The gift button is shown only on the room side; its click handler checks liveInfo
            // again as well.
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        TextView textView3 = this.nameText;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextName");
        }
        UserInfo userInfo = this.audienceInfo;
        if (userInfo == null) {
            Intrinsics.throwNpe();
        }
        textView3.setText(userInfo.getUserName());
        TextView textView4 = this.heatText;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextHeat");
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        UserInfo userInfo2 = this.audienceInfo;
        if (userInfo2 == null) {
            Intrinsics.throwNpe();
        }
        // This branch shows the caller's heat.
        textView4.setText(stringBuilder2.append(userInfo2.getUserHeat()).append(getString(R.string.heat)).toString());
        ImageLoader imageLoader2 = ImageLoader.instance;
        Activity activity2 = this;
        UserInfo userInfo3 = this.audienceInfo;
        if (userInfo3 == null) {
            Intrinsics.throwNpe();
        }
        String userHead2 = userInfo3.getUserHead();
        CircleImageView circleImageView2 = this.headImage;
        if (circleImageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageHead");
        }
        imageLoader2.loadImage(activity2, userHead2, circleImageView2);
        ImageView imageView2 = this.giftImage;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageGift");
        }
        imageView2.setVisibility(View.GONE);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        ImageView imageView = this.addImage;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageAdd");
        }
        imageView.setOnClickListener(view -> { });
        ImageView imageView2 = this.finishImage;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageFinish");
        }
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the viewer side, a close the user starts sets allowExit back to true, undoing
                // the false that messageInstantSend sets when the other side went offline.
                if (LiveActivity.this.audienceInfo != null) {
                    LiveActivity.this.allowExit = true;
                }
                String string = LiveActivity.this.getString(R.string.whether_to_close_the_live);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.whether_to_close_the_live)");
                LiveActivity.this.showCloseDialogText(string);
            }
        });
        imageView = this.sendMessageImage;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageSendMessage");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendCommentDialog.Builder dialogBuilder = new SendCommentDialog.Builder(LiveActivity.this);
                // Each tap builds a new dialog and a new SendCommentAction.
                dialogBuilder.setListener(new SendCommentAction());
                dialogBuilder.show();
            }
        });
        imageView = this.shareImage;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageShare");
        }
        imageView.setOnClickListener(view -> { });
        imageView = this.giftImage;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageGift");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a room the tap does nothing.
                if (LiveActivity.this.liveInfo != null) {
                    SendGiftDialog.Builder dialogBuilder = new SendGiftDialog.Builder(LiveActivity.this);
                    String room = LiveActivity.this.roomName;
                    if (room == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRoom");
                    }
                    // The dialog receives the channel id and the room owner's id as the receiver.
                    // Its recharge callback opens the recharge dialog on top.
                    dialogBuilder.setLiveRoomId(room);
                    LiveRoom liveRoom = LiveActivity.this.liveInfo;
                    if (liveRoom == null) {
                        Intrinsics.throwNpe();
                    }
                    dialogBuilder.setReceiverId(liveRoom.getUserId());
                    dialogBuilder.setRechargeListener(() -> {
                        LiveActivity.this.showRechargeDialog();
                        return Unit.INSTANCE;
                    });
                    dialogBuilder.show();
                }
            }
        });
    }

    /**
     * The gift dialog's recharge, as in the preview: the recharge dialog orders the picked goods
     * and opens PayPal with request code 1001; onActivityResult has the payment verified.
     */
    private void showRechargeDialog() {
        // Replaces any earlier controller in the field, so payment verification refreshes only the
        // most recent dialog.
        this.rechargeDialog = new RechargeDialog.RechargeDialogController(this);
        this.rechargeDialog.setOnRechargeListener((goodsId, price, coins) -> {
            // Credited locally once the payment is verified.
            this.rechargeCoins = coins;
            // The order is created on the server first. Its id and price go to the payment, so the
            // verified payment can be matched to an order.
            OrderRepository.INSTANCE.createOrder(goodsId, 1, new ResultCallback<OrderInfo>() {
                @Override
                public void onSuccess(OrderInfo order) {
                    // Request code 1001 must match the check in onActivityResult, or the result is
                    // ignored.
                    PaypalPayment.INSTANCE.startPayment(LiveActivity.this, order.getGoodsPrice(),
                            AppPrefs.INSTANCE.getCurrencyType(LiveActivity.this), order.getOrderId(), 1001);
                }

                @Override
                public void onFailure(String message) {
                    // On failure no payment is started and rechargeCoins keeps the picked value
                    // until the next pick.
                    ToastHelper.INSTANCE.showToast(getString(R.string.order_creation_failed));
                }
            });
            return Unit.INSTANCE;
        });
        this.rechargeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null, for example when the payment screen is left without a result, and then
        // confirm stays null.
        com.paypal.android.sdk.payments.PaymentConfirmation confirm = data == null ? null
                : (com.paypal.android.sdk.payments.PaymentConfirmation) data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
        // Only a successful result for request 1001 that carries a confirmation goes on to
        // verification.
        if (requestCode != 1001 || resultCode != Activity.RESULT_OK || confirm == null) {
            return;
        }
        try {
            // The payment id is read from the confirmation's JSON at response.id. If that path is
            // missing, a JSONException is printed below and nothing is credited.
            LiveRoomApi.INSTANCE.verifyPayment(confirm.toJSONObject().getJSONObject("response").getString("id"), new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean paid) {
                    // A false result shows nothing; only a confirmed payment credits coins.
                    if (paid) {
                        ToastHelper.INSTANCE.showToast(getString(R.string.recharge_success));
                        com.caldatia.funny.caldatia.module.main.model.UserInfo user = AppConfig.INSTANCE.getUserInfo();
                        // Only the cached user object is credited. For example, a balance of 500
                        // plus 100 recharged coins becomes 600, and an open recharge dialog
                        // redraws its account display.
                        user.setUserPackage(user.getUserPackage() + LiveActivity.this.rechargeCoins);
                        if (LiveActivity.this.rechargeDialog.isShowing()) {
                            LiveActivity.this.rechargeDialog.updateAccount();
                        }
                    }
                }

                @Override
                public void onNotAvailable() {
                    // Shown when the verification service cannot be reached.
                    ToastHelper.INSTANCE.showToast(getString(R.string.network_or_service_error));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.audienceInfo != null) {
            this.allowExit = true;
        }
        String string = getString(R.string.whether_to_close_the_live);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.whether_to_close_the_live)");
        showCloseDialogText(string);
    }

    @Override
    protected void onDestroy() {
        AppLog.instance.debug(LOG_TAG, "onDestroy");
        super.onDestroy();
        // Unregistering first stops more events from reaching this screen while it is torn down.
        EventBus.getDefault().unregister(this);
        // Stops the charging interval started by startCoinCountdown, if any.
        TickTimer.INSTANCE.stopInterval();
        // Without the camera and audio permission the worker thread was never started.
        if (this.workerThread == null) {
            return;
        }
        // Leaving the channel and stopping the preview come before the handler removal and the
        // thread exit, while the engine thread is still running.
        leaveChannel();
        LiveEngineThread liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        // After this the engine no longer calls this activity's SignalCallback methods.
        liveEngineThread.getEventHandler().removeEventHandler(this);
        liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        liveEngineThread.exit();
    }

    /**
     * Leaves the channel named in the engine config, which is the one setupLocalPreview joined,
     * then turns off the local preview with no view and uid 0.
     */
    private final void leaveChannel() {
        LiveEngineThread liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        LiveEngineThread liveEngineThread2 = this.workerThread;
        if (liveEngineThread2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        String channel = liveEngineThread2.getEngineConfig().mChannel;
        Intrinsics.checkExpressionValueIsNotNull(channel, "mWorkerThread.engineConfig.mChannel");
        liveEngineThread.leaveChannel(channel);
        liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        liveEngineThread.preview(false, null, 0);
    }

    /**
     * Builds the GiftUser once and reuses it for every later gift: the room owner on the room
     * side, the viewer otherwise. Each call then turns currentGift into a GiftModel and adds it to
     * the animation layout, which groups it by the key rule set in setupGiftLayout.
     */
    private final void updateGiftLayout() {
        GiftUser giftUser;
        String face;
        if (this.giftUserInfo == null) {
            this.giftUserInfo = new GiftUser();
            if (this.liveInfo != null) {
                giftUser = this.giftUserInfo;
                if (giftUser == null) {
                    Intrinsics.throwNpe();
                }
                LiveRoom liveRoom = this.liveInfo;
                if (liveRoom == null) {
                    Intrinsics.throwNpe();
                }
                giftUser.setName(liveRoom.getUserName());
                giftUser = this.giftUserInfo;
                if (giftUser == null) {
                    Intrinsics.throwNpe();
                }
                StringBuilder stringBuilder = new StringBuilder();
                LiveRoom liveRoom2 = this.liveInfo;
                if (liveRoom2 == null) {
                    Intrinsics.throwNpe();
                }
                // The user id is turned into text by appending it to an empty StringBuilder,
                // because GiftUser stores it as a string.
                giftUser.setUserId(stringBuilder.append(liveRoom2.getUserId()).toString());
                giftUser = this.giftUserInfo;
                if (giftUser == null) {
                    Intrinsics.throwNpe();
                }
                LiveRoom liveRoom3 = this.liveInfo;
                if (liveRoom3 == null) {
                    Intrinsics.throwNpe();
                }
                face = liveRoom3.getUserHead();
            } else {
                giftUser = this.giftUserInfo;
                if (giftUser == null) {
                    Intrinsics.throwNpe();
                }
                giftUser.setName(this.audienceInfo.getUserName());
                giftUser = this.giftUserInfo;
                if (giftUser == null) {
                    Intrinsics.throwNpe();
                }
                StringBuilder stringBuilder2 = new StringBuilder();
                UserInfo userInfo = this.audienceInfo;
                if (userInfo == null) {
                    Intrinsics.throwNpe();
                }
                giftUser.setUserId(stringBuilder2.append(userInfo.getUserId()).toString());
                giftUser = this.giftUserInfo;
                if (giftUser == null) {
                    Intrinsics.throwNpe();
                }
                // Without a room the giver is the viewer in the call.
                face = userInfo.getUserHead();
            }
            // Runs for both branches; face was set in whichever branch ran.
            giftUser.setFace(face);
        }
        GiftInfo giftInfo = this.currentGift;
        if (giftInfo == null) {
            Intrinsics.throwNpe();
        }
        String giftsName = giftInfo.getGiftsName();
        GiftModel giftModel = new GiftModel(giftsName);
        giftInfo = this.currentGift;
        if (giftInfo == null) {
            Intrinsics.throwNpe();
        }
        giftModel.setId(giftInfo.getGiftId());
        giftInfo = this.currentGift;
        if (giftInfo == null) {
            Intrinsics.throwNpe();
        }
        giftModel.setCaption(giftInfo.getGiftsUrl());
        giftInfo = this.currentGift;
        if (giftInfo == null) {
            Intrinsics.throwNpe();
        }
        // The cast drops the fraction, for example a price of 9.9 becomes 9.
        giftModel.setMoney((int) giftInfo.getGiftsPrice());
        giftInfo = this.currentGift;
        if (giftInfo == null) {
            Intrinsics.throwNpe();
        }
        // The count is the running total from updateGiftRecord. Two events for the same gift with
        // amounts 3 and 2 show 3, then 5.
        giftModel.setCount(giftInfo.getAmount());
        AppLog appLog = AppLog.instance;
        String tag = LOG_TAG;
        Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
        appLog.debug(tag, " model.showcount = " + giftModel.getCount());
        GiftAnimLayout giftAnimLayout = this.giftAnimLayout;
        if (giftAnimLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mGiftAnimLayout");
        }
        giftAnimLayout.addGift(this, this.giftUserInfo, giftModel);
    }

    /**
     * Steps run in order: start the thread, wait for it to report ready, register this activity
     * for engine callbacks, configure, then show the preview and join. getEventHandler and
     * getRtcEngine are used only after waitForReady returns.
     */
    private final void startWorkerThread() {
        this.workerThread = new LiveEngineThread(MyApp.Companion.getInstance());
        LiveEngineThread liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        liveEngineThread.start();
        liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        liveEngineThread.waitForReady();
        liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        liveEngineThread.getEventHandler().addEventHandler(this);
        setVideoProfile();
        setupLocalPreview();
    }

    private final void setVideoProfile() {
        // The saved index selects an entry of getPageOffsets. An index past the last entry, such
        // as 7 with 5 entries, is replaced by the value of getPageSize before the array is read.
        int profileIndex = AppPrefs.INSTANCE.getProfileIndex(this);
        if (profileIndex > AppConfig.INSTANCE.getPageOffsets().length - 1) {
            profileIndex = AppConfig.INSTANCE.getPageSize();
        }
        int resolution = AppConfig.INSTANCE.getPageOffsets()[profileIndex];
        LiveEngineThread liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        // The chosen value is passed with clientRole to configEngine.
        liveEngineThread.configEngine(this.clientRole, resolution);
    }

    /**
     * Creates the local renderer view, binds it as local video with render mode 1 and uid 0, and
     * puts it above other surfaces. It is stored under key 0 and shown full size in ownFrame. Then
     * the preview starts and the channel is joined; the join result arrives later in
     * onJoinChannelSuccess.
     */
    private final void setupLocalPreview() {
        SurfaceView surface = RtcEngine.CreateRendererView(MyApp.Companion.getInstance());
        LiveEngineThread liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        RtcEngine rtcEngine = liveEngineThread.getRtcEngine();
        if (rtcEngine == null) {
            Intrinsics.throwNpe();
        }
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, 1, 0));
        surface.setZOrderOnTop(true);
        surface.setZOrderMediaOverlay(true);
        this.surfaceViews.put(0, surface);
        Intrinsics.checkExpressionValueIsNotNull(surface, "surfeceV");
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // any old parent is detached first.
        removeFromParent(surface);
        FrameLayout frameLayout = this.ownFrame;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFrameOwn");
        }
        frameLayout.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        liveEngineThread.preview(true, surface, 0);
        liveEngineThread = this.workerThread;
        if (liveEngineThread == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        String room = this.roomName;
        if (room == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRoom");
        }
        LiveEngineThread liveEngineThread2 = this.workerThread;
        if (liveEngineThread2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
        }
        // Joins the channel from the intent with the uid currently in the engine config.
        liveEngineThread.joinChannel(room, liveEngineThread2.getEngineConfig().mUid);
    }

    /**
     * Assumes any existing parent is a FrameLayout, which holds for ownFrame and videoFrame, the
     * only containers this class adds surfaces to.
     */
    private final void removeFromParent(SurfaceView surface) {
        ViewParent parent = surface.getParent();
        if (parent != null) {
            ((FrameLayout) parent).removeView(surface);
        }
    }

    private final void startCoinCountdown() {
        // Starts the shared TickTimer with the arguments 0, 1000 and 60. Each tick runs
        // CoinTickAction; onDestroy stops it.
        TickTimer.INSTANCE.startInterval(0, 1000, 60, new CoinTickAction());
    }

    final class CoinTickAction extends Lambda<Unit> implements Function1<Long, Unit> {
        CoinTickAction() {
            super(1);
        }

        @Override
        public Unit invoke(Long l) {
            onTick(l.longValue());
            return Unit.INSTANCE;
        }

        /**
         * Each tick adds one live price to coinsConsumed. The warning dialog shows when the cached
         * balance minus the consumed total equals exactly one price. For example, with 100 coins
         * and a price of 10, the ninth tick gives 100 - 90 = 10 and shows it. In this class
         * StartCharging is posted only from the room branch of onJoinChannelSuccess, where
         * liveInfo is set.
         */
        public final void onTick(long it) {
            LiveActivity liveActivity = LiveActivity.this;
            liveActivity.coinsConsumed = liveActivity.coinsConsumed + liveActivity.liveInfo.getLivePrice();
            StringBuilder append = new StringBuilder().append(" ====== 当前消费了");
            double coinsConsumed = LiveActivity.this.coinsConsumed;
            StringBuilder append2 = append.append(coinsConsumed);
            String suffix = " 金币  ======";
            AppLog appLog = AppLog.instance;
            String tag = LiveActivity.LOG_TAG;
            Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
            appLog.debug(tag, append2.append(suffix).toString());
            if (AppConfig.INSTANCE.getUserInfo().getCoins() - LiveActivity.this.coinsConsumed == LiveActivity.this.liveInfo.getLivePrice()) {
                LiveActivity.this.showNoCoinsDialog();
            }
        }
    }

    /**
     * The warning dialog's message is HTML: a lead text, a part colored #FC496A, then a closing
     * text. Both buttons only dismiss the dialog.
     */
    private final void showNoCoinsDialog() {
        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_coins_not_enought, null);
        builder.setContentView(inflate);
        TextView textView = (TextView) inflate.findViewById(R.id.message);
        Intrinsics.checkExpressionValueIsNotNull(textView, "message");
        textView.setText(Html.fromHtml(getString(R.string.your_gold_coins_will_be_used) + "<font color='#FC496A'>" + getString(R.string.after_5_minutes) + "</font>" + getString(R.string.please_recharge_in_time)));
        TextView noText = (TextView) inflate.findViewById(R.id.no);
        TextView yesText = (TextView) inflate.findViewById(R.id.yes);
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    private final void addRemoteVideo(final int uid) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so view changes happen on the main thread whichever thread the engine
        // callback used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing screen gets no new surfaces.
                if (LiveActivity.this.isFinishing()) {
                    return;
                }
                SurfaceView surface = RtcEngine.CreateRendererView(LiveActivity.this.getApplicationContext());
                surface.setZOrderOnTop(true);
                surface.setZOrderMediaOverlay(true);
                Intrinsics.checkExpressionValueIsNotNull(surface, "surfaceV");
                LiveActivity.this.surfaceViews.put(uid, surface);
                LiveEngineThread liveEngineThread = LiveActivity.this.workerThread;
                if (liveEngineThread == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
                }
                // mUid is the value stored by onJoinChannelSuccess. A uid equal to it is bound as local
                // video, any other uid as remote.
                if (liveEngineThread.getEngineConfig().mUid == uid) {
                    LiveEngineThread engineThread = LiveActivity.this.workerThread;
                    if (engineThread == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
                    }
                    RtcEngine rtcEngine = engineThread.getRtcEngine();
                    if (rtcEngine == null) {
                        Intrinsics.throwNpe();
                    }
                    rtcEngine.setupLocalVideo(new VideoCanvas(surface, 1, uid));
                } else {
                    LiveEngineThread engineThread = LiveActivity.this.workerThread;
                    if (engineThread == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
                    }
                    RtcEngine rtcEngine = engineThread.getRtcEngine();
                    if (rtcEngine == null) {
                        Intrinsics.throwNpe();
                    }
                    rtcEngine.setupRemoteVideo(new VideoCanvas(surface, 1, uid));
                }
                LiveActivity.this.removeFromParent(surface);
                FrameLayout frameLayout = LiveActivity.this.videoFrame;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFrameVideo");
                }
                // No layout params are given, so FrameLayout's defaults apply, which fill the
                // parent in both directions.
                frameLayout.addView(surface);
            }
        });
    }

    /**
     * Drops the uid's entry from surfaceViews but clears every view in videoFrame, not only the
     * one for that uid.
     */
    private final void removeRemoteVideo(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LiveActivity.this.isFinishing()) {
                    return;
                }
                LiveActivity.this.surfaceViews.remove(Integer.valueOf(uid));
                FrameLayout frameLayout = LiveActivity.this.videoFrame;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFrameVideo");
                }
                frameLayout.removeAllViews();
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        AppLog appLog = AppLog.instance;
        String tag = LOG_TAG;
        Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
        String text = "onUserOffline  uid = " + uid + ",reason = " + reason;
        appLog.debug(tag, text);
        removeRemoteVideo(uid);
        LiveEvent message = new LiveEvent();
        message.setFunctionId(LiveEvent.DEFAULT.getUserOffline());
        EventBus.getDefault().post(message);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        if (!isFinishing()) {
            LiveEngineThread liveEngineThread = this.workerThread;
            if (liveEngineThread == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWorkerThread");
            }
            liveEngineThread.getEngineConfig().mUid = uid;
            LiveEvent message;
            // The room side also logs into the channel with the server, and a false result is only
            // logged. Its ChannelJoined and StartCharging events are posted without waiting for
            // that login.
            if (this.liveInfo != null) {
                String room = this.roomName;
                if (room == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mRoom");
                }
                if (room == null) {
                    Intrinsics.throwNpe();
                }
                LiveRoomApi.INSTANCE.loginChannel(room, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean joined) {
                        if (!joined) {
                            AppLog appLog = AppLog.instance;
                            String tag = LiveActivity.LOG_TAG;
                            Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
                            String string = LiveActivity.this.getString(R.string.join_channel_fail);
                            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.join_channel_fail)");
                            appLog.error(tag, string);
                        }
                    }
                });
                message = new LiveEvent(LiveEvent.DEFAULT.getChannelJoined());
                EventBus.getDefault().post(message);
                // The paying side is charged per minute from now on.
                EventBus.getDefault().post(new LiveEvent(LiveEvent.DEFAULT.getStartCharging()));
                return;
            }
            // Without a room, a ChannelCreated event carrying the channel id is posted instead.
            message = new LiveEvent();
            message.setFunctionId(LiveEvent.DEFAULT.getChannelCreated());
            String room = this.roomName;
            if (room == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRoom");
            }
            message.setChannelId(room);
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Each joined uid gets its own surface in videoFrame.
        addRemoteVideo(uid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false for an empty array. For example, [0, 0] stays true, while [0, -1] becomes
        // false on the second entry.
        boolean granted = grantResults.length > 0;
        // Granted means every entry is 0 (PERMISSION_GRANTED). An empty result array, as after a
        // cancelled request, grants nothing.
        for (int i : grantResults) {
            granted = granted && i == 0;
        }
        if (granted) {
            // Only the camera/audio request code starts the engine; a full grant for any other
            // code does nothing here.
            if (requestCode == PermissionHelper.instance.getCameraAudioRequestCode()) {
                startWorkerThread();
            }
        } else {
            ToastHelper toastHelper = ToastHelper.INSTANCE;
            // A denial only shows a toast. The screen stays open without video, and onDestroy
            // skips the engine teardown because workerThread is still null.
            String string = getString(R.string.not_get_perssion);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.not_get_perssion)");
            toastHelper.showToast(string);
        }
    }

    /**
     * Sticky and on the main thread: the last posted LiveEvent is delivered again on register, and
     * all list and view updates below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void messageInstantSend(LiveEvent event) {
        // Dispatches on the function id. Ids other than UserOffline, ReceiveMessage,
        // StartCharging, LiveEnd, GiftSent and GiftReceived are ignored.
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Taken once, so a later live screen does not replay it.
        EventBus.getDefault().removeStickyEvent(event);
        AppLog appLog = AppLog.instance;
        String tag = LOG_TAG;
        Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
        appLog.debug(tag, "已经收到消息... event.functionID=" + event.getFunctionId());
        int amount = event.getFunctionId();
        String str2;
        if (amount == LiveEvent.DEFAULT.getUserOffline()) {
            // The room side marks that settlement must be reported after closing. The other side
            // sets allowExit to false for the finish screen. Both then ask whether to close.
            if (this.liveInfo != null) {
                this.hostClosing = true;
            } else {
                this.allowExit = false;
            }
            str2 = getString(R.string.other_side_has_withdrawn_whether_to_close_the_live);
            Intrinsics.checkExpressionValueIsNotNull(str2, "getString(R.string.other…hether_to_close_the_live)");
            showCloseDialogText(str2);
        } else if (amount == LiveEvent.DEFAULT.getReceiveMessage()) {
            ChatAdapter chatAdapter = this.chatAdapter;
            if (chatAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }
            if (chatAdapter == null) {
                return;
            }
            // The sender shown is always the other party, the room owner or the viewer, and the
            // third argument false marks the message as received.
            this.chatMessages.add(this.chatMessages.size(), new ChatMessage(this.liveInfo != null ? this.liveInfo.getUserName() : this.audienceInfo.getUserName(), event.getMessage(), false));
            ChatAdapter chatAdapter2 = this.chatAdapter;
            if (chatAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }
            chatAdapter2.notifyItemInserted(this.chatMessages.size() - 1);
            RecyclerView recyclerView = this.chatRecycler;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            }
            recyclerView.scrollToPosition(this.chatMessages.size() - 1);
        } else if (amount == LiveEvent.DEFAULT.getStartCharging()) {
            // Starts the per-tick charge countdown handled by CoinTickAction.
            startCoinCountdown();
        } else if (amount != LiveEvent.DEFAULT.getLiveEnd()) {
            if (!(amount == LiveEvent.DEFAULT.getGiftSent() || amount == LiveEvent.DEFAULT.getGiftReceived())) {
                return;
            }
            updateGiftRecord(event);
        } else if (!isFinishing()) {
            if (this.liveInfo != null) {
                str2 = this.roomName;
                if (str2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mRoom");
                }
                // On the room side the server closes the channel. A success opens
                // AudienceLiveFinishActivity with the room, owner id and server response, and if
                // hostClosing is set it posts a single settlement message and clears the flag.
                LiveRoomApi.INSTANCE.closeChannel(str2, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String dataResponse) {
                        try {
                            Intrinsics.checkParameterIsNotNull(dataResponse, "dataResponse");
                            String room = LiveActivity.this.roomName;
                            if (room == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mRoom");
                            }
                            LiveRoom liveRoom = LiveActivity.this.liveInfo;
                            if (liveRoom == null) {
                                Intrinsics.throwNpe();
                            }
                            AudienceLiveFinishActivity.launcher.start(LiveActivity.this, room, liveRoom.getUserId(), dataResponse);
                            if (LiveActivity.this.hostClosing) {
                                LiveEvent message = new LiveEvent(LiveEvent.DEFAULT.getSettlementDone());
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(LiveService.COMPANION.getKeyType(), LiveService.COMPANION.getTypeSettlement());
                                String jsonString = jsonObject.toString();
                                Intrinsics.checkExpressionValueIsNotNull(jsonString, "msg.toString()");
                                message.setMessage(jsonString);
                                message.setType(0);
                                EventBus.getDefault().post(message);
                                LiveActivity.this.hostClosing = false;
                            }
                        } catch (JSONException e) {
                            throw LiveActivity.<RuntimeException>rethrow(e);
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                        // Failures and errors only show a toast; no finish screen is opened for
                        // them.
                        super.onFailure(s);
                        ToastHelper toastHelper = ToastHelper.INSTANCE;
                        String string = LiveActivity.this.getString(R.string.settlement_fail);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.settlement_fail)");
                        toastHelper.showToast(string);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        super.onError(e);
                        ToastHelper toastHelper = ToastHelper.INSTANCE;
                        String string = LiveActivity.this.getString(R.string.network_or_service_error);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.network_or_service_error)");
                        toastHelper.showToast(string);
                    }
                });
            }
            // finish runs right after the close request is sent, without waiting for its callback,
            // and on the viewer side with no request at all.
            finish();
        }
    }

    /**
     * Runs when the close dialog is confirmed; its effect depends on which side the screen is on.
     */
    final class CloseConfirmAction extends Lambda<Unit> implements Function1<View, Unit> {
        CloseConfirmAction() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            onConfirm(view);
            return Unit.INSTANCE;
        }

        public final void onConfirm(View it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // The room side only posts CloseLive and stays open; in this class it finishes when a
            // LiveEnd event reaches messageInstantSend.
            if (LiveActivity.this.liveInfo != null) {
                LiveEvent message = new LiveEvent(LiveEvent.DEFAULT.getCloseLive());
                EventBus.getDefault().post(message);
                return;
            }
            String room = LiveActivity.this.roomName;
            if (room == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRoom");
            }
            // The viewer side opens AnchorLiveFinishActivity with the channel id and the current
            // allowExit, then finishes right away.
            AnchorLiveFinishActivity.Companion.start(LiveActivity.this, room, LiveActivity.this.allowExit);
            LiveActivity.this.finish();
        }
    }

    private final void showCloseDialogText(String text) {
        // Only the message text varies; confirming runs a new CloseConfirmAction.
        DialogUtils.INSTANCE.showTipDialog(this, "", text, "", new CloseConfirmAction());
    }

    /**
     * Reuses LiveEvent fields for gift data: status is the gift id, level the amount, note the
     * name and remark the image URL. A matching record gets the amount added and its name and URL
     * overwritten. A gift id not seen before gets a new record, so giftRecords never holds two
     * entries for one id. For example, gift 7 with amount 2 creates a record of 2, and a later
     * gift 7 with amount 3 makes it 5.
     */
    private final void updateGiftRecord(LiveEvent model) {
        this.currentGift = null;
        for (GiftInfo it : this.giftRecords) {
            // The gift id is boxed and compared with equals against getStatus, so a null status
            // never matches and creates a new record.
            if (Integer.valueOf(it.getGiftId()).equals(model.getStatus())) {
                it.setAmount(it.getAmount() + model.getLevel());
                it.setGiftsName(model.getNote());
                it.setGiftsUrl(model.getRemark());
                this.currentGift = it;
            }
        }
        if (this.currentGift == null) {
            this.currentGift = new GiftInfo();
            GiftInfo giftInfo = this.currentGift;
            if (giftInfo == null) {
                Intrinsics.throwNpe();
            }
            giftInfo.setGiftId(model.getStatus());
            giftInfo = this.currentGift;
            if (giftInfo == null) {
                Intrinsics.throwNpe();
            }
            giftInfo.setAmount(model.getLevel());
            giftInfo = this.currentGift;
            if (giftInfo == null) {
                Intrinsics.throwNpe();
            }
            giftInfo.setGiftsName(model.getNote());
            giftInfo = this.currentGift;
            if (giftInfo == null) {
                Intrinsics.throwNpe();
            }
            giftInfo.setGiftsUrl(model.getRemark());
            List<GiftInfo> list = this.giftRecords;
            GiftInfo giftInfo2 = this.currentGift;
            if (giftInfo2 == null) {
                Intrinsics.throwNpe();
            }
            list.add(giftInfo2);
        }
        // currentGift is non-null at this point, which updateGiftLayout requires.
        updateGiftLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so the transparent status bar comes back after returning from
        // the payment or finish screens.
        makeStatusBarTransparent();
    }
}
