package com.caldatia.funny.caldatia.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.home.model.LiveRoom;
import com.caldatia.funny.caldatia.module.live.model.UserInfo;
import com.caldatia.funny.caldatia.module.main.services.LiveService;
import com.caldatia.funny.caldatia.module.model.AccountHolder;
import com.caldatia.funny.caldatia.module.model.LiveEvent;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.hiframeanimation.AnimationFrame;
import com.caldatia.funny.caldatia.widget.hiframeanimation.FrameAnimationView;
import com.shinelive.echat.R;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：呼叫页面<br>
 *
 */
public final class CallActivity extends BaseActivity implements View.OnClickListener {
    private static final int          MSG_TICK   = 1;
    /**
     * 帧动画素材所在文件夹名称
     */
    private static final String       ASSET_DIR  = "call";
    /**
     * The handler reaches the activity only through a SoftReference, so a queued tick does not
     * hold it strongly. Pending ticks are removed in onStop and when the refused state is shown.
     */
    private final        CallTimerHandler timerHandler = new CallTimerHandler(this);
    /**
     * Whichever of these is non-null picks the mode. With anchor set, this is an outgoing call: 30
     * s and a cancel button. Otherwise audience makes it incoming: 15 s and accept/refuse. Anchor
     * wins if both are set.
     */
    private              LiveRoom     anchor;
    private              UserInfo     audience;
    /**
     * 呼叫等待时间
     */
    private int callSeconds;
    /**
     * These are set only by a type 2 event; until then showCallState(false) shows empty avatars.
     */
    private LiveRoom live1;
    private LiveRoom live2;
    private LiveRoom live3;

    /*
     * UI
     */
    private TextView              cancelText;
    private TextView              acceptText;
    private TextView              refuseText;
    private TextView              nameText;
    private TextView              timeText;
    private LinearLayout          hostLayout;
    private FrameAnimationView    callingAnimation;
    private ImageView             sexImage;
    private CircleImageView       headImage;
    private FrameLayout           callFrame;
    private FrameLayout           refuseFrame;
    private LinearLayout          refuseLayout;
    private TextView              callAgainText;
    private TextView              maybeLaterText;
    private CircleImageView       avatar1;
    private CircleImageView       avatar2;
    private CircleImageView       avatar3;

    /**
     * sticky = true means a matching event posted before registration is delivered as soon as
     * onCreate registers. Type 1 switches to the refused view and stops the countdown. Type 2
     * stores the three suggested rooms. Type 3 closes the page. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void messageReceive(AccountHolder event) {
        int type = event.getType();
        switch (type) {
            case 1:
                showCallState(false);
                this.timerHandler.removeMessages(MSG_TICK);
                break;
            case 2:
                this.live1 = event.getPrimaryAccount();
                this.live2 = event.getSecondaryAccount();
                this.live3 = event.getTertiaryAccount();
                break;
            case 3:
                // The guard stops a repeated type 3 event from calling finish again.
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        this.refuseText = (TextView) findViewById(R.id.refuse);
        this.acceptText = (TextView) findViewById(R.id.accept);
        this.cancelText = (TextView) findViewById(R.id.cancel);
        this.nameText = (TextView) findViewById(R.id.name);
        this.hostLayout = (LinearLayout) findViewById(R.id.ll_host);
        this.callingAnimation = (FrameAnimationView) findViewById(R.id.calling);
        this.sexImage = (ImageView) findViewById(R.id.sex);
        this.headImage = (CircleImageView) findViewById(R.id.head);
        this.timeText = (TextView) findViewById(R.id.time);
        this.callFrame = (FrameLayout) findViewById(R.id.frame);
        this.refuseFrame = (FrameLayout) findViewById(R.id.fl_refuse);
        this.refuseLayout = (LinearLayout) findViewById(R.id.ll_refuse);
        this.callAgainText = (TextView) findViewById(R.id.call_again);
        this.maybeLaterText = (TextView) findViewById(R.id.maybe_later);
        this.avatar1 = (CircleImageView) findViewById(R.id.img1);
        this.avatar2 = (CircleImageView) findViewById(R.id.img2);
        this.avatar3 = (CircleImageView) findViewById(R.id.img3);
        showCallState(true);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        this.cancelText.setOnClickListener(this);
        this.acceptText.setOnClickListener(this);
        this.refuseText.setOnClickListener(this);
        this.callAgainText.setOnClickListener(this);
        this.maybeLaterText.setOnClickListener(this);
        this.avatar1.setOnClickListener(this);
        this.avatar2.setOnClickListener(this);
        this.avatar3.setOnClickListener(this);
    }

    /**
     * Cancel and refuse break out to the shared send-and-finish code below the switch. Every other
     * branch returns early, so msg and object are only used on those two paths.
     */
    @Override
    public void onClick(View v) {
        try {
            LiveEvent msg = null;
            JSONObject object;
            switch (v.getId()) {
                case R.id.cancel:
                    msg = new LiveEvent();
                    msg.setFunctionId(LiveEvent.DEFAULT.getCancel());
                    // The cancel button is made visible only in the anchor branch of
                    // showCallState, which is where anchor is non-null.
                    msg.setUserAccount(this.anchor.getUserId() + "1");
                    object = new JSONObject();
                    object.put(LiveService.COMPANION.getStatusKey(), LiveService.COMPANION.getCancelType());
                    break;
                case R.id.accept:
                    msg = new LiveEvent();
                    msg.setFunctionId(LiveEvent.DEFAULT.getFetchLive());
                    EventBus.getDefault().post(msg);
                    finish();
                    return;
                case R.id.refuse:
                    if (this.audience == null) {
                        return;
                    }
                    msg = new LiveEvent();
                    msg.setFunctionId(LiveEvent.DEFAULT.getRefuse());
                    object = new JSONObject();
                    object.put(LiveService.COMPANION.getStatusKey(), LiveService.COMPANION.getRefuseType());
                    break;
                case R.id.call_again:
                    if (this.anchor == null) {
                        return;
                    }
                    // Call again rebuilds the invite payload from the current user and sends it
                    // with the anchor. It then restarts the 30 s countdown instead of finishing.
                    // Ticks were already removed by the refused state, so only one tick chain
                    // runs.
                    JSONObject json = new JSONObject();
                    json.put(LiveService.COMPANION.getUserNameKey(), AppConfig.INSTANCE.getUserInfo().getUserName());
                    json.put(LiveService.COMPANION.getUserIdKey(), "" + AppConfig.INSTANCE.getUserInfo().getUserId());
                    json.put(LiveService.COMPANION.getUserAccountKey(), AppConfig.INSTANCE.getUserInfo().getUserAccount());
                    json.put(LiveService.COMPANION.getUserHeadKey(), AppConfig.INSTANCE.getUserInfo().getUserHead());
                    json.put(LiveService.COMPANION.getUserSexKey(), AppConfig.INSTANCE.getUserInfo().getUserSex());
                    json.put(LiveService.COMPANION.getStatusKey(), LiveService.COMPANION.getInviteType());
                    EventBus.getDefault().postSticky(new LiveEvent(this.anchor, 0, json.toString(), 1001));
                    showCallState(true);
                    return;
                case R.id.maybe_later:
                    finish();
                    return;
                case R.id.img1:
                    UserPreviewActivity.Companion.start(this, this.live1, null, -1);
                    return;
                case R.id.img2:
                    UserPreviewActivity.Companion.start(this, this.live2, null, -1);
                    return;
                case R.id.img3:
                    UserPreviewActivity.Companion.start(this, this.live3, null, -1);
                    return;
                default:
                    return;
            }
            // The message sent carries the JSON status.
            msg.setMessage(object.toString());
            msg.setType(0);
            EventBus.getDefault().post(msg);
            finish();
        } catch (JSONException e) {
            // 不包装，原样抛出 JSONException
            throw CallActivity.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // The extras must be read before onInitView, because showCallState(true) there reads them
        // to fill the header and pick the timeout.
        this.anchor = getIntent().getParcelableExtra("anchor");
        this.audience = getIntent().getParcelableExtra("audience");
        onInitView();
        onInitData();
        // Registration comes last, so a sticky event delivered here finds every view already
        // bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopFrameAnimation();
        this.timerHandler.removeMessages(MSG_TICK);
    }

    /**
     * Back in front while the call still rings: the animation and the countdown go on.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.callFrame.getVisibility() == View.VISIBLE) {
            loadFrames();
            this.timerHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
        }
    }

    private void showCallState(boolean show) {
        if (show) {
            if (this.anchor != null) {
                // Outgoing calls wait 30 seconds.
                this.callSeconds = 30;
                this.hostLayout.setVisibility(View.GONE);
                this.refuseFrame.setVisibility(View.GONE);
                this.cancelText.setVisibility(View.VISIBLE);
                this.nameText.setText(this.anchor.getUserName());
                this.sexImage.setImageResource(this.anchor.getUserSex() == 1 ? R.mipmap.icon_man : R.mipmap.icon_women);
                // 设置头像
                ImageLoader.instance.loadImage(this, this.anchor.getUserHead(), this.headImage);
            } else if (this.audience != null) {
                // Incoming calls wait 15 seconds.
                this.callSeconds = 15;
                this.hostLayout.setVisibility(View.VISIBLE);
                this.cancelText.setVisibility(View.GONE);
                this.nameText.setText(this.audience.getUserName());
                this.sexImage.setImageResource(this.audience.getUserSex() == 1 ? R.mipmap.icon_man : R.mipmap.icon_women);
                // 设置头像
                ImageLoader.instance.loadImage(this, this.audience.getUserHead(), this.headImage);
            }
            //UI
            this.timeText.setVisibility(View.VISIBLE);
            this.callFrame.setVisibility(View.VISIBLE);
            this.callingAnimation.setVisibility(View.VISIBLE);
            this.refuseLayout.setVisibility(View.GONE);
            //  播放帧动画
            loadFrames();
            // The first tick fires after 1 s and each tick reposts itself. A second call while a
            // tick is pending would start a second chain that counts down twice as fast.
            this.timerHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
        } else {
            this.cancelText.setVisibility(View.GONE);
            this.hostLayout.setVisibility(View.GONE);
            this.callFrame.setVisibility(View.GONE);
            this.timeText.setVisibility(View.GONE);
            this.refuseLayout.setVisibility(View.VISIBLE);
            this.refuseFrame.setVisibility(View.VISIBLE);
            // 设置头像
            ImageLoader.instance.loadImage(this, this.live1 == null ? "" : this.live1.getUserHead(), this.avatar1);
            ImageLoader.instance.loadImage(this, this.live2 == null ? "" : this.live2.getUserHead(), this.avatar2);
            ImageLoader.instance.loadImage(this, this.live3 == null ? "" : this.live3.getUserHead(), this.avatar3);
            //  停止帧动画
            stopFrameAnimation();
            this.callingAnimation.setVisibility(View.GONE);
            this.timerHandler.removeMessages(MSG_TICK);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * This counts down once per second and formats the time as mm:ss with a fixed "00" minute
     * field.
     */
    public static final class CallTimerHandler extends Handler {
        private final SoftReference<CallActivity> activityRef;

        public CallTimerHandler(CallActivity activity) {
            super();
            this.activityRef = new SoftReference<CallActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TICK) {
                SoftReference<CallActivity> softReference = this.activityRef;
                CallActivity activity = softReference.get();
                // Example: 30 becomes 29 and shows "00:29". At 9 the seconds are zero-padded to
                // "00:09".
                activity.callSeconds--;
                if (softReference.get().callSeconds < 10) {
                    softReference.get().timeText.setText("00:0" + softReference.get().callSeconds);
                } else {
                    softReference.get().timeText.setText("00:" + softReference.get().callSeconds);
                }

                // At 0 the handler stops the animation and closes the page instead of reposting.
                if (softReference.get().callSeconds <= 0) {
                    softReference.get().stopFrameAnimation();
                    softReference.get().finish();
                } else {
                    softReference.get().timerHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
                }
            }
        }
    }

    /**
     * Pass one of anchor or audience; the other may be null.
     */
    public static final class CallLauncher {

        private CallLauncher() {
        }

        public final void start(Context activity, LiveRoom anchor, UserInfo audience) {
            Intent intent = new Intent(activity, CallActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed when the Context is not an Activity, for example a
            // service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("anchor", anchor);
            intent.putExtra("audience", audience);
            activity.startActivity(intent);
        }

    }

    public static final CallLauncher COMPANION = new CallLauncher();

    /**
     * This lists assets/call, sorts the files by the number in their names, and plays each frame
     * for 80 ms. For example, 12 frames loop every 960 ms.
     */
    private void loadFrames() {
        List<String> res = null;
        try {
            String[] names = getAssets().list(ASSET_DIR);
            if (names != null) {
                // Arrays.asList gives a fixed-size list, which still allows the in-place sort
                // below.
                res = Arrays.asList(Arrays.copyOf(names, names.length));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (res != null) {
            Collections.sort(res, new FrameNameComparator());
        }
        List<AnimationFrame> frames = new ArrayList<>();
        for (String name : res) {
            AnimationFrame frame = new AnimationFrame(ASSET_DIR + "/" + name, 80L);
            frames.add(frame);
        }

        // The animation loops until stopFrameAnimation is called.
        callingAnimation.setOneShot(false);
        callingAnimation.setFrames(frames);
        callingAnimation.setOnFrameListener(new FrameLogListener());
        callingAnimation.startAnimation();
    }

    /**
     * The listener is detached so no start/end callbacks are logged after stopping.
     */
    private void stopFrameAnimation() {
        callingAnimation.stopAnimation();
        callingAnimation.setOnFrameListener(null);
    }

}
