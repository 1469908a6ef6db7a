/*
 * Full-screen preview that plays either a live room's stream or a user's short video, picked from
 * intent extras, with social actions layered on top: follow, like, comment, gift, share, and a
 * paid call request for live rooms. onCreate reads the extras, binds views, wires clicks, starts
 * the player and registers the share callback. For a video it also pre-joins three chat channels
 * (comment, gift, like). These channels are left in onStop and joined again on the next tap. A
 * coin shortage opens a recharge flow: choosing goods creates an order, the payment screen returns
 * through onActivityResult under request code 1001, and a successful server check adds the bought
 * coins to the locally held balance. Closing goes through finishWithResult, which hands the video
 * and its list position back to the caller.
 */
package com.caldatia.funny.caldatia.module.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import com.sendbird.android.GroupChannel;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.callback.ChatCallback;
import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.home.model.LiveRoom;
import com.caldatia.funny.caldatia.module.live.repository.LiveRoomApi;
import com.caldatia.funny.caldatia.module.live.comment.SendGiftDialog;
import com.caldatia.funny.caldatia.module.live.comment.VideoCommentDialog;
import com.caldatia.funny.caldatia.module.main.model.UserInfo;
import com.caldatia.funny.caldatia.module.main.model.VideoInfo;
import com.caldatia.funny.caldatia.module.main.repository.MainRepository;
import com.caldatia.funny.caldatia.module.main.services.LiveService;
import com.caldatia.funny.caldatia.module.model.LiveEvent;
import com.caldatia.funny.caldatia.module.recharge.ui.RechargeDialog;
import com.caldatia.funny.caldatia.module.order.model.OrderInfo;
import com.caldatia.funny.caldatia.module.payment.OrderRepository;
import com.caldatia.funny.caldatia.module.payment.PaypalPayment;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.DialogUtils;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.util.channel.ConnectionHelper;
import com.caldatia.funny.caldatia.util.channel.GroupChannelManager;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.CommonDialog;
import com.caldatia.funny.caldatia.widget.giftlayout.periscope.FavorLayout;
import com.shinelive.echat.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Either mLiveInfo or mVideoItem may be set, or both. When both are set, the live room decides the
 * stream URL and the header, while the video decides the followed user and the panels' actions.
 */
public final class UserPreviewActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Holds the start helpers and the TAG and request-code accessors; the anonymous callbacks in
   * this class read TAG through it.
   */
  public static final Companion Companion;
  private static final String TAG;
  /**
   * Assigned 1003 in the static block. It is the code under which Companion.start launches this
   * screen, not the payment code 1001 checked in onActivityResult.
   */
  private static final int REQUEST_CODE;
  private StandardGSYVideoPlayer mVideoPlayer;
  private CircleImageView mHead;
  private ImageView mImageAdd;
  private ImageView mImageFinish;
  private TextView mTextZan;
  private TextView mTextHeat;
  private TextView mTextDesc;
  private TextView mTextComment;
  private RelativeLayout mRelativeVideo;
  private RelativeLayout mRelative;
  private TextView mTextName;
  private FavorLayout mFavorLayout;
  /**
   * Stays -1 when the caller passes no position; it is returned unchanged in the result intent.
   */
  private int mPosition = -1;
  /**
   * When non-null the screen is in live-room mode: the stream URL and header come from it, and
   * each onPrepared opens the call dialog.
   */
  private LiveRoom mLiveInfo;
  /**
   * The short video being previewed. Its like and comment counts are changed in place by the like
   * and comment callbacks, and the changed object is what finishWithResult returns.
   */
  private VideoInfo mVideoItem;
  /**
   * Coins from the goods last chosen in the recharge dialog. They are added to the balance only
   * when payment verification reports success, and each new choice overwrites the previous value.
   */
  private int mRechargeAmount;
  private ImageView mImageGift;
  private TextView mTextShare;
  private com.facebook.share.widget.ShareDialog
    mShareDialog;
  /**
   * Recreated on every showRechargeDialog call. requestRecharge refreshes it only while it is
   * still showing.
   */
  private RechargeDialog.RechargeDialogController mRechargeDialog;
  /**
   * Created in the constructor so it exists before initShare registers against it;
   * onActivityResult passes every result to it first.
   */
  private com.facebook.CallbackManager mCallbackManager;
  /**
   * Each channel field is null until its join succeeds and is reset to null in onStop. onClick
   * uses that null to choose between joining first and acting at once.
   */
  private GroupChannel mLikeChannel;
  private GroupChannel mGiftChannel;
  private GroupChannel mCommentChannel;
  
  public UserPreviewActivity()
  {
    // CallbackManager.Factory.create gives the share dialog somewhere to deliver its result.
    com.facebook.CallbackManager localCallbackManager = com.facebook.CallbackManager.Factory.create();
    Intrinsics.checkExpressionValueIsNotNull(localCallbackManager, "CallbackManager.Factory.create()");
    this.mCallbackManager = localCallbackManager;
  }
  
  /**
   * Opened from onPrepared in live mode. "Later" only dismisses; "Call" rechecks the room's status
   * and the viewer's coins on every tap.
   */
  private final void showCallDialog()
  {
    View view = LayoutInflater.from(this)
      .inflate(R.layout.dialog_user_preview, null);
    TextView later = (TextView)view.findViewById(R.id.later);
    TextView call = (TextView)view.findViewById(R.id.call);
    final CommonDialog.CommonDialogBuilder builder = 
      new CommonDialog.CommonDialogBuilder(this).setContentView(view);
    later.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        builder.dismiss();
      }
    });
    call.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        // mLiveInfo is read at tap time, so the check uses the current field rather than the value
        // when the dialog was built.
        if (UserPreviewActivity.this.mLiveInfo == null) {
          return;
        }
        LiveRoom liveRoom = UserPreviewActivity.this.mLiveInfo;
        if (liveRoom == null) {
          Intrinsics.throwNpe();
        }
        // Only status 1 can place a call and only status 3 shows the busy toast; any other status
        // does nothing and leaves the dialog open.
        if (liveRoom.getStatus() == 1)
        {
          double balance = AppConfig.INSTANCE.getUserInfo().getUserPackage();
          LiveRoom priceRoom = UserPreviewActivity.this.mLiveInfo;
          if (priceRoom == null) {
            Intrinsics.throwNpe();
          }
          double callPrice = priceRoom.getLivePrice();
          // The check is a strict less-than. With a balance of 30 and a price of 50 the buy-coins
          // dialog opens; with a balance of 50 and a price of 50 the call goes ahead.
          if (balance < callPrice)
          {
            UserPreviewActivity.this.showBuyCoinsDialog();
          }
          else
          {
            // The payload describes the caller (avatar, id as text, nickname, level, sex) under
            // LiveService's key names and is tagged as a call request.
            JSONObject json = new JSONObject();
            try
            {
              json.put(LiveService.COMPANION.getKeyAvatar(), AppConfig.INSTANCE
                .getUserInfo().getAvatar());
              json.put(LiveService.COMPANION.getKeyUserId(), 
                AppConfig.INSTANCE.getUserInfo().getUserId() + "");
              json.put(LiveService.COMPANION.getKeyNickName(), AppConfig.INSTANCE
                .getUserInfo().getNickName());
              json.put(LiveService.COMPANION.getKeyLevel(), AppConfig.INSTANCE
                .getUserInfo().getLevel());
              json.put(LiveService.COMPANION.getUserSexKey(), AppConfig.INSTANCE.getUserInfo().getUserSex());
              json.put(LiveService.COMPANION.getKeyMessageType(), LiveService.COMPANION.getTypeCallRequest());
              EventBus eventBus = EventBus.getDefault();
              LiveRoom room = UserPreviewActivity.this.mLiveInfo;
              if (room == null) {
                Intrinsics.throwNpe();
              }
              String content = json.toString();
              Intrinsics.checkExpressionValueIsNotNull(content, "json.toString()");
              // A sticky EventBus post is kept for subscribers that register after it, so the
              // event is still available once the next screen starts.
              eventBus.postSticky(new LiveEvent(room, 0, content, 1001));
              
              // The call screen starts right after the sticky post, with the same room and no
              // third argument.
              CallActivity.COMPANION.start(UserPreviewActivity.this, 
                UserPreviewActivity.this.mLiveInfo, null);
            }
            catch (Exception e)
            {
              // Any exception while building the JSON or starting the call is only printed, and
              // the user sees nothing.
              e.printStackTrace();
            }
          }
        }
        else
        {
          LiveRoom statusRoom = UserPreviewActivity.this.mLiveInfo;
          if (statusRoom == null) {
            Intrinsics.throwNpe();
          }
          if (statusRoom.getStatus() == 3)
          {
            ToastHelper toastHelper = ToastHelper.INSTANCE;
            String msg = UserPreviewActivity.this.getString(R.string.the_anchor_is_talking_someone_please_call_back_later);
            Intrinsics.checkExpressionValueIsNotNull(msg, "getString(R.string.the_a…e_please_call_back_later)");
            toastHelper.showToast(msg);
          }
        }
      }
    });
    builder.show();
  }
  
  /**
   * Must run after onInitView, because it throws when mVideoPlayer is unset. If both mLiveInfo and
   * mVideoItem are null it throws as well.
   */
  private final void setupVideoPlayer()
  {
    String url;
    if (mLiveInfo == null)
    {
      VideoInfo video = mVideoItem;
      if (video == null) {
        Intrinsics.throwNpe();
      }
      url = video.getVideoUrl();
    }
    else
    {
      LiveRoom room = mLiveInfo;
      if (room == null) {
        Intrinsics.throwNpe();
      }
      url = room.getLiveUrl();
    }
    StandardGSYVideoPlayer mVideoPlayer = this.mVideoPlayer;
    if (mVideoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    // An empty title is given because the title view is hidden below.
    mVideoPlayer.setUp(url, true, "");
    // A fixed drawable stands in as the thumbnail until playback starts; it does not come from the
    // video data.
    ImageView thumb = new ImageView(this);
    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
    thumb.setImageResource(R.mipmap.ic_test_0);
    StandardGSYVideoPlayer player = this.mVideoPlayer;
    if (player == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    player.setThumbImageView(thumb);

    player = this.mVideoPlayer;
    if (player == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    TextView titleTextView = player.getTitleTextView();
    Intrinsics.checkExpressionValueIsNotNull(titleTextView, "mVideoPlayer.titleTextView");
    // This screen has its own close button, so the player's title and back button
    // are hidden.
    titleTextView.setVisibility(View.GONE);
    player = this.mVideoPlayer;
    if (player == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    ImageView backButton = player.getBackButton();
    Intrinsics.checkExpressionValueIsNotNull(backButton, "mVideoPlayer.backButton");
    backButton.setVisibility(View.GONE);
    player = this.mVideoPlayer;
    if (player == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    ImageView fullscreenButton = player.getFullscreenButton();
    Intrinsics.checkExpressionValueIsNotNull(fullscreenButton, "mVideoPlayer.fullscreenButton");
    // The fullscreen button stays and rotates the screen through
    // OrientationUtils.
    fullscreenButton.setVisibility(View.VISIBLE);
    
    Activity act = this;
    StandardGSYVideoPlayer orientationPlayer = this.mVideoPlayer;
    if (orientationPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    GSYBaseVideoPlayer gplayer = (GSYBaseVideoPlayer)orientationPlayer;
    
    // The OrientationUtils instance is held only by the fullscreen button's click listener, which
    // rotates through resolveByClick.
    final OrientationUtils orientationUtils = new OrientationUtils(act, gplayer);
    player = this.mVideoPlayer;
    if (player == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    player.getFullscreenButton()
      .setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View v)
      {
        orientationUtils.resolveByClick();
      }
    });
    player = this.mVideoPlayer;
    if (player == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    // Turns on the player's touch gestures; the method name is spelled as the library defines it.
    player.setIsTouchWiget(true);
    player = this.mVideoPlayer;
    if (player == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    player
      .setVideoAllCallBack((com.shuyu.gsyvideoplayer.listener.VideoAllCallBack)new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack()
    {
      // Fires each time the player finishes preparing. Only in live mode does it open the call
      // dialog, so a plain video never prompts a call.
      @Override
      public void onPrepared(String url, Object... objects)
      {
        Intrinsics.checkParameterIsNotNull(objects, "objects");
        // Forwards the varargs to the base callback as a copied array.
        super.onPrepared(url, Arrays.copyOf(objects, objects.length));
        if (UserPreviewActivity.this.mLiveInfo != null) {
          UserPreviewActivity.this.showCallDialog();
        }
      }
    });
    player = this.mVideoPlayer;
    if (player == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    // Starts loading at once; onPause and onResume later pause and resume this same player.
    player.startPlayLogic();
  }
  
  /**
   * Runs once from onCreate. Results come back through mCallbackManager in onActivityResult, and
   * all three outcomes are only logged.
   */
  private final void initShare()
  {
    mShareDialog = new com.facebook.share.widget.ShareDialog((Activity)this);
    com.facebook.share.widget.ShareDialog shareDialog = 
      mShareDialog;
    if (shareDialog == null) {
      Intrinsics.throwUninitializedPropertyAccessException("shareDialog");
    }
    shareDialog.registerCallback(mCallbackManager, new com.facebook.FacebookCallback<com.facebook.share.Sharer.Result>()
    {
      @Override
      public void onSuccess(com.facebook.share.Sharer.Result result)
      {
        AppLog appLog = AppLog.instance;
        String TAG = UserPreviewActivity.Companion.getTag();
        Intrinsics.checkExpressionValueIsNotNull(TAG, "TAG");
        appLog.error(TAG, "onSuccess");
      }
      
      @Override
      public void onCancel()
      {
        AppLog appLog = AppLog.instance;
        String TAG = UserPreviewActivity.Companion.getTag();
        Intrinsics.checkExpressionValueIsNotNull(TAG, "TAG");
        appLog.error(TAG, "onCancel");
      }
      
      @Override
      public void onError(com.facebook.FacebookException error)
      {
        AppLog appLog = AppLog.instance;
        String TAG = UserPreviewActivity.Companion.getTag();
        Intrinsics.checkExpressionValueIsNotNull(TAG, "TAG");
        appLog.error(TAG, "onError");
      }
    });
  }
  
  /**
   * Each call builds a new controller and replaces mRechargeDialog. The listener receives goods
   * id, price and coins, in that order.
   */
  private final void showRechargeDialog()
  {
    mRechargeDialog = new RechargeDialog.RechargeDialogController(this);
    RechargeDialog.RechargeDialogController listenerController = 
      mRechargeDialog;
    if (listenerController == null) {
      Intrinsics.throwNpe();
    }
    listenerController
      .setOnRechargeListener(new kotlin.jvm.functions.Function3()
    {
      @Override
      public Object invoke(Object goodsId, Object price, Object coins)
      {
        // Example: choosing goods 7 worth 100 coins stores 100 here and creates an order for goods
        // 7. The 100 is added to the balance only after verification.
        UserPreviewActivity.this.mRechargeAmount = ((Number)coins).intValue();
        UserPreviewActivity.this.requestRechargeOrder(((Number)goodsId).intValue());
        return Unit.INSTANCE;
      }
    });
    RechargeDialog.RechargeDialogController showController = mRechargeDialog;
    if (showController == null) {
      Intrinsics.throwNpe();
    }
    showController.show();
  }
  
  /**
   * Reached from the call dialog when coins fall short; the tip dialog's button opens the recharge
   * flow.
   */
  private final void showBuyCoinsDialog()
  {
    DialogUtils dialogUtils = DialogUtils.INSTANCE;
    Context context = this;
    String title = getString(R.string.not_enough_coins);
    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.not_enough_coins)");
    String message = getString(R.string.she_is_looking_forward_to_your_true_love);
    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.she_i…orward_to_your_true_love)");
    String buttonText = getString(R.string.buy_now);
    Intrinsics.checkExpressionValueIsNotNull(buttonText, "getString(R.string.buy_now)");
    dialogUtils.showTipDialog(context, title, message, buttonText, new 
      kotlin.jvm.functions.Function1()
    {
      @Override
      public Object invoke(Object it)
      {
        Intrinsics.checkParameterIsNotNull(it, "it");
        UserPreviewActivity.this.showRechargeDialog();
        return Unit.INSTANCE;
      }
    });
  }
  
  /**
   * Needs both mVideoItem and mCommentChannel. onClick calls it directly only when the channel is
   * already set, and otherwise calls it from the join callback.
   */
  private final void showCommentDialog()
  {
    if (mVideoItem == null) {
      return;
    }
    VideoCommentDialog.Builder builder = new VideoCommentDialog.Builder(
      this);
    GroupChannel mChannel = mCommentChannel;
    if (mChannel == null) {
      Intrinsics.throwNpe();
    }
    builder.setChannel(mChannel);
    VideoInfo idItem = mVideoItem;
    if (idItem == null) {
      Intrinsics.throwNpe();
    }
    builder.setVideoId(idItem.getVideoId());
    
    VideoInfo imgItem = mVideoItem;
    if (imgItem == null) {
      Intrinsics.throwNpe();
    }
    builder.setVideoImg(imgItem.getVideoImg());
    builder
      .setListener(new kotlin.jvm.functions.Function1()
    {
      @Override
      public Object invoke(Object result)
      {
        // The listener says whether a comment was posted; true bumps the local count. The label is
        // rewritten on every callback either way.
        boolean it = ((Boolean)result).booleanValue();
        if (it)
        {
          VideoInfo item = UserPreviewActivity.this.mVideoItem;
          if (item == null) {
            Intrinsics.throwNpe();
          }
          item.setCommentCount(item.getCommentCount() + 1);
        }
        TextView commentView = UserPreviewActivity.this.mTextComment;
        if (commentView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mTextComment");
        }
        StringBuilder sb = new StringBuilder().append("");
        VideoInfo current = UserPreviewActivity.this.mVideoItem;
        if (current == null) {
          Intrinsics.throwNpe();
        }
        // This label shows the raw count, unlike onInitView's cap: a count of 1000 shows "1000"
        // here but "999+" when the screen opened.
        commentView.setText(sb.append(current.getCommentCount()).toString());
        return Unit.INSTANCE;
      }
    });
    builder.show();
  }
  
  /**
   * Needs mVideoItem and a joined like channel. The selected state of mTextZan blocks repeat likes
   * only within this screen, since onInitView never sets it.
   */
  private final void likeVideo()
  {
    if (mVideoItem == null) {
      return;
    }
    TextView mTextZan = this.mTextZan;
    if (mTextZan == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mTextZan");
    }
    if (mTextZan.isSelected())
    {
      ToastHelper toastHelper = ToastHelper.INSTANCE;
      String msg = getString(R.string.do_not_repeat_like);
      Intrinsics.checkExpressionValueIsNotNull(msg, "getString(R.string.do_not_repeat_like)");
      toastHelper.showToast(msg);
      return;
    }
    VideoInfo video = mVideoItem;
    if (video == null) {
      Intrinsics.throwNpe();
    }
    // The first argument, 1, is passed to praiseVideo as given.
    LiveRoomApi.INSTANCE.praiseVideo(1, video.getVideoId(), new ResultCallback<Boolean>()
    {
      @Override
      public void onSuccess(Boolean isLive)
      {
        try {
          // Only a true result animates and changes the count; false changes nothing.
          if (isLive)
          {
            FavorLayout favorLayout = UserPreviewActivity.this.mFavorLayout;
            if (favorLayout == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mFavorLayout");
            }
            favorLayout.addFavor();

            VideoInfo countItem = UserPreviewActivity.this.mVideoItem;
            if (countItem == null) {
              Intrinsics.throwNpe();
            }
            // The count is raised locally without refetching. Example: 41 becomes 42 and the label
            // shows "42".
            countItem.setLikeCount(countItem.getLikeCount() + 1);
            
            TextView zanView = UserPreviewActivity.this.mTextZan;
            if (zanView == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mTextZan");
            }
            StringBuilder sb = new StringBuilder().append("");
            VideoInfo item = UserPreviewActivity.this.mVideoItem;
            if (item == null) {
              Intrinsics.throwNpe();
            }
            zanView.setText(sb.append(item.getLikeCount()).toString());
            
            // Selected is set only after the server accepts the like, so a failed request can be
            // tapped again.
            zanView.setSelected(true);
            JSONObject json = new JSONObject();
            item = UserPreviewActivity.this.mVideoItem;
            if (item == null) {
              Intrinsics.throwNpe();
            }
            // The like message carries the video id and image as JSON data with custom type
            // "Like"; its send result is only logged.
            json.put("videoId", item.getVideoId());
            item = UserPreviewActivity.this.mVideoItem;
            if (item == null) {
              Intrinsics.throwNpe();
            }
            json.put("videoImg", item.getVideoImg());
            GroupChannelManager channelManager = GroupChannelManager.INSTANCE;
            GroupChannel likeChannel = UserPreviewActivity.this.mLikeChannel;
            if (likeChannel == null) {
              Intrinsics.throwNpe();
            }
            String msg = UserPreviewActivity.this.getString(R.string.like_your_short_video);
            Intrinsics.checkExpressionValueIsNotNull(msg, "getString(R.string.like_your_short_video)");
            channelManager.sendMessage(likeChannel, msg, 
              json.toString(), "Like", 
              new ChatCallback()
            {
              @Override
              public void onMessageSent(boolean isSuccess, com.sendbird.android.BaseMessage extra)
              {
                AppLog appLog = AppLog.instance;
                String TAG = VideoCommentDialog.Companion.getTAG();
                Intrinsics.checkExpressionValueIsNotNull(TAG, "VideoCommentDialog.TAG");
                appLog.error(TAG, "sendTextUserMessage " + isSuccess);
              }
            });
          }
        } catch (JSONException e) {
          // JSONException is checked, so it is wrapped to escape the callback.
          throw new RuntimeException(e);
        }
      }

      @Override
      public void onFinish() {}
    });
  }
  
  /**
   * The user id is taken from the live room, then overwritten by the video's owner when a video is
   * set. Example: room user 5 and video user 9 give 9.
   */
  private final void favorVideo()
  {
    int userId = -1;
    if (mLiveInfo != null)
    {
      LiveRoom room = mLiveInfo;
      if (room == null) {
        Intrinsics.throwNpe();
      }
      userId = room.getUserId();
    }
    if (mVideoItem != null)
    {
      VideoInfo video = mVideoItem;
      if (video == null) {
        Intrinsics.throwNpe();
      }
      userId = video.getUserId();
    }
    // -1 means neither source was given, so no request is sent.
    if (userId == -1) {
      return;
    }

    // 1 adds to favorites, 2 removes
    final Ref.IntRef follow = new Ref.IntRef();
    follow.element = 0;
    ImageView mImageAdd = this.mImageAdd;
    if (mImageAdd == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mImageAdd");
    }
    // Example: an already selected button sends 2, an unselected one sends 1.
    follow.element = (mImageAdd.isSelected() ? 2 : 1);
    
    // The action is held in an IntRef so the callback reads the value chosen at tap time.
    MainRepository.INSTANCE.followUser(userId, follow.element, 
      new ResultCallback<Boolean>()
    {
      @Override
      public void onSuccess(Boolean isSuccess)
      {
        ImageView addView = UserPreviewActivity.this.mImageAdd;
        if (addView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mImageAdd");
        }
        // The view follows the requested action once the server accepts it. Only adding shows a
        // toast.
        if (!isSuccess) {
          return;
        }
        if (follow.element == 1)
        {
          addView.setSelected(true);
          ToastHelper toastHelper = ToastHelper.INSTANCE;
          String msg = UserPreviewActivity.this.getString(R.string.favorite_success);
          Intrinsics.checkExpressionValueIsNotNull(msg, "getString(R.string.favorite_success)");
          toastHelper.showToast(msg);
        }
        else
        {
          addView.setSelected(false);
        }
      }
    });
    
  }
  
  /**
   * Needs mVideoItem and mGiftChannel. onClick calls it directly only once the gift channel is
   * joined.
   */
  private final void showGiftDialog()
  {
    if (mVideoItem == null) {
      return;
    }
    SendGiftDialog.Builder builder = new SendGiftDialog.Builder(
      this);
    VideoInfo video = mVideoItem;
    if (video == null) {
      Intrinsics.throwNpe();
    }
    int videoId = video.getVideoId();
    builder.setVideoId(videoId);
    
    video = mVideoItem;
    if (video == null) {
      Intrinsics.throwNpe();
    }
    int videoUserId = video.getUserId();
    builder.setVideoUserId(videoUserId);
    
    video = mVideoItem;
    if (video == null) {
      Intrinsics.throwNpe();
    }
    String videoImg = video.getVideoImg();
    builder.setVideoImg(videoImg);
    GroupChannel giftChannel = mGiftChannel;
    if (giftChannel == null) {
      Intrinsics.throwNpe();
    }
    builder.setChannel(giftChannel);
    builder
      .setRechargeListener(new kotlin.jvm.functions.Function0()
    {
      @Override
      public Object invoke()
      {
        UserPreviewActivity.this.showRechargeDialog();
        return Unit.INSTANCE;
      }
    });
    
    builder.show();
  }
  
  /**
   * Creates an order for the chosen goods with quantity argument 1. On success it starts the
   * payment with the order's price, the stored currency and request code 1001, which
   * onActivityResult matches.
   */
  private final void requestRechargeOrder(int goodsId)
  {
    OrderRepository.INSTANCE.createOrder(goodsId, 1, 
      new ResultCallback<OrderInfo>()
    {
      // onError only prints, while onFailure shows the order-failed toast.
      @Override
      public void onError(Throwable e)
      {
        Intrinsics.checkParameterIsNotNull(e, "e");
        e.printStackTrace();
      }

      @Override
      public void onSuccess(OrderInfo dataResponse)
      {
        Intrinsics.checkParameterIsNotNull(dataResponse, "dataResponse");
        PaypalPayment.INSTANCE.startPayment((Activity)UserPreviewActivity.this, dataResponse.getGoodsPrice(), 
          AppPrefs.INSTANCE.getCurrencyType((Context)UserPreviewActivity.this), dataResponse.getOrderId(), 1001);
      }
      
      @Override
      public void onFailure(String msg)
      {
        ToastHelper toastHelper = ToastHelper.INSTANCE;
        String text = UserPreviewActivity.this.getString(R.string.order_creation_failed);
        Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.order_creation_failed)");
        toastHelper.showToast(text);
      }
    });
    
  }
  
  /**
   * isShow false pre-joins without acting; true acts once joined. A failed join does nothing, so
   * the field stays null and the next tap tries to join again.
   */
  private final void joinLikeChannel(final boolean isShow)
  {
    GroupChannelManager channelManager = GroupChannelManager.INSTANCE;
    VideoInfo room = mVideoItem;
    if (room == null) {
      Intrinsics.throwNpe();
    }
    String channelId = room.getLikeChannelUrl();
    channelManager.joinChannel(channelId, new ChatCallback()
    {
      @Override
      public void onChannelJoined(boolean isSuccess, GroupChannel groupChannel)
      {
        if (isSuccess)
        {
          UserPreviewActivity activity = UserPreviewActivity.this;
          if (groupChannel == null) {
            Intrinsics.throwNpe();
          }
          // The channel is stored before likeVideo runs, because likeVideo reads mLikeChannel.
          activity.mLikeChannel = groupChannel;
          if (isShow) {
            UserPreviewActivity.this.likeVideo();
          }
        }
      }
    });
  }
  
  /**
   * Same pattern as joinLikeChannel, for the gift channel; showGiftDialog needs mGiftChannel,
   * which is set first.
   */
  private final void joinGiftChannel(final boolean isShow)
  {
    GroupChannelManager channelManager = GroupChannelManager.INSTANCE;
    VideoInfo room = mVideoItem;
    if (room == null) {
      Intrinsics.throwNpe();
    }
    String channelId = room.getGiftChannelUrl();
    channelManager.joinChannel(channelId, new ChatCallback()
    {
      @Override
      public void onChannelJoined(boolean isSuccess, GroupChannel groupChannel)
      {
        if (isSuccess)
        {
          UserPreviewActivity activity = UserPreviewActivity.this;
          if (groupChannel == null) {
            Intrinsics.throwNpe();
          }
          activity.mGiftChannel = groupChannel;
          if (isShow) {
            UserPreviewActivity.this.showGiftDialog();
          }
        }
      }
    });
  }
  
  /**
   * Same pattern for the comment channel; mCommentChannel is set before showCommentDialog reads
   * it.
   */
  private final void joinCommentChannel(final boolean isShow)
  {
    GroupChannelManager channelManager = GroupChannelManager.INSTANCE;
    VideoInfo room = mVideoItem;
    if (room == null) {
      Intrinsics.throwNpe();
    }
    String channelId = room.getCommentChannelUrl();
    channelManager.joinChannel(channelId, new ChatCallback()
    {
      @Override
      public void onChannelJoined(boolean isSuccess, GroupChannel groupChannel)
      {
        if (isSuccess)
        {
          UserPreviewActivity activity = UserPreviewActivity.this;
          if (groupChannel == null) {
            Intrinsics.throwNpe();
          }
          activity.mCommentChannel = groupChannel;
          if (isShow) {
            UserPreviewActivity.this.showCommentDialog();
          }
        }
      }
    });
  }
  
  /**
   * Reached only from the request-code-1002 branch of onActivityResult, with a non-null
   * authorization.
   */
  private final void handlePaymentAuthorization(com.paypal.android.sdk.payments.PayPalAuthorization authorization)
  {
    String str1 = TAG;
    Intrinsics.checkExpressionValueIsNotNull(str1, "TAG");
    // The authorization carries a secret code, so only its arrival is logged
    AppLog.instance.error(str1, "authorization received");
  }
  
  /**
   * The server checks the payment id. Only a true answer credits mRechargeAmount to the local
   * balance; example: a balance of 20 plus 100 bought gives 120.
   */
  private final void requestRecharge(String paymentId)
  {
    LiveRoomApi.INSTANCE.verifyPayment(paymentId, 
      new ResultCallback<Boolean>()
    {
      // onNotAvailable shows a network or service error toast, and the balance is left as it was.
      @Override
      public void onNotAvailable()
      {
        ToastHelper toastHelper = ToastHelper.INSTANCE;
        String msg = UserPreviewActivity.this.getString(R.string.network_or_service_error);
        Intrinsics.checkExpressionValueIsNotNull(msg, "getString(R.string.network_or_service_error)");
        toastHelper.showToast(msg);
      }
      
      @Override
      public void onSuccess(Boolean isSuccess)
      {
        if (isSuccess)
        {
          ToastHelper toastHelper = ToastHelper.INSTANCE;
          String msg = UserPreviewActivity.this.getString(R.string.recharge_success);
          Intrinsics.checkExpressionValueIsNotNull(msg, "getString(R.string.recharge_success)");
          toastHelper.showToast(msg);
          
          UserInfo localUserInfo = AppConfig.INSTANCE.getUserInfo();
          localUserInfo.setUserPackage(localUserInfo
            .getUserPackage() + 
            UserPreviewActivity.this.mRechargeAmount);
          // The account view is refreshed only if the recharge dialog is still open; otherwise
          // only the stored balance changes.
          if (UserPreviewActivity.this.mRechargeDialog != null)
          {
            RechargeDialog.RechargeDialogController controller = UserPreviewActivity.this.mRechargeDialog;
            if (controller == null) {
              Intrinsics.throwNpe();
            }
            if (controller.isShowing())
            {
              RechargeDialog.RechargeDialogController shownController = UserPreviewActivity.this.mRechargeDialog;
              if (shownController == null) {
                Intrinsics.throwNpe();
              }
              shownController.updateAccount();
            }
          }
        }
        else
        {
          ToastHelper toastHelper = ToastHelper.INSTANCE;
          String msg = UserPreviewActivity.this.getString(R.string.pay_for_failure);
          Intrinsics.checkExpressionValueIsNotNull(msg, "getString(R.string.pay_for_failure)");
          toastHelper.showToast(msg);
        }
      }
    });
  }
  
  // Hands the video and its list position back to the caller, then closes the screen
  private final void finishWithResult()
  {
    // The callback is cleared before the videos are released, so onPrepared cannot open the call
    // dialog during teardown.
    StandardGSYVideoPlayer mVideoPlayer = this.mVideoPlayer;
    if (mVideoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    mVideoPlayer.setVideoAllCallBack(null);
    // releaseAllVideos releases the library's shared player manager, not just this view.
    GSYVideoManager.releaseAllVideos();
    
    Intent intent = new Intent();
    // The "videoUrl" key carries the whole VideoInfo, including counts changed here, under the
    // same key that start and onCreate use.
    intent.putExtra("videoUrl", mVideoItem);
    intent.putExtra("position", mPosition);
    // Every exit path (finish button, back, MessageEvent, onDestroy)
    // goes through here, so the caller always sees this result.
    setResult(Activity.RESULT_OK, intent);
    finish();
  }
  
  /**
   * Any MessageEvent posted on the default bus while this screen is registered closes it on the
   * main thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void messageReceive(MessageEvent event)
  {
    Intrinsics.checkParameterIsNotNull(event, "event");
    finishWithResult();
  }
  
  /**
   * Binds views by id, with casts that fail if the layout's view types differ, then fills the
   * header by mode. The extras must already be read, because the branches test them.
   */
  @Override
  protected void onInitView()
  {
    super.onInitView();
    View video = findViewById(R.id.video);
    Intrinsics.checkExpressionValueIsNotNull(video, "findViewById(R.id.video)");
    mVideoPlayer = ((StandardGSYVideoPlayer)video);
    
    View head = findViewById(R.id.head);
    Intrinsics.checkExpressionValueIsNotNull(head, "findViewById(R.id.head)");
    mHead = ((CircleImageView)head);
    
    View add = findViewById(R.id.add);
    Intrinsics.checkExpressionValueIsNotNull(add, "findViewById(R.id.add)");
    mImageAdd = ((ImageView)add);
    
    View iFinish = findViewById(R.id.finish);
    Intrinsics.checkExpressionValueIsNotNull(iFinish, "findViewById(R.id.finish)");
    mImageFinish = ((ImageView)iFinish);
    
    View name = findViewById(R.id.name);
    Intrinsics.checkExpressionValueIsNotNull(name, "findViewById(R.id.name)");
    mTextName = ((TextView)name);
    
    View heat = findViewById(R.id.heat);
    Intrinsics.checkExpressionValueIsNotNull(heat, "findViewById(R.id.heat)");
    mTextHeat = ((TextView)heat);
    
    View rlVideo = findViewById(R.id.rl_video);
    Intrinsics.checkExpressionValueIsNotNull(rlVideo, "findViewById(R.id.rl_video)");
    mRelativeVideo = ((RelativeLayout)rlVideo);
    
    View relative = findViewById(R.id.relative);
    Intrinsics.checkExpressionValueIsNotNull(relative, "findViewById(R.id.relative)");
    mRelative = ((RelativeLayout)relative);
    
    View favorLayout = findViewById(R.id.favor_layout);
    Intrinsics.checkExpressionValueIsNotNull(favorLayout, "findViewById(R.id.favor_layout)");
    mFavorLayout = ((FavorLayout)favorLayout);
    
    View desc = findViewById(R.id.video_desc);
    Intrinsics.checkExpressionValueIsNotNull(desc, "findViewById(R.id.video_desc)");
    mTextDesc = ((TextView)desc);
    
    View comment = findViewById(R.id.comment);
    Intrinsics.checkExpressionValueIsNotNull(comment, "findViewById(R.id.comment)");
    mTextComment = ((TextView)comment);
    
    View zan = findViewById(R.id.zan);
    Intrinsics.checkExpressionValueIsNotNull(zan, "findViewById(R.id.zan)");
    mTextZan = ((TextView)zan);
    
    View share = findViewById(R.id.share);
    Intrinsics.checkExpressionValueIsNotNull(share, "findViewById(R.id.share)");
    mTextShare = ((TextView)share);
    
    View gift = findViewById(R.id.gift);
    Intrinsics.checkExpressionValueIsNotNull(gift, "findViewById(R.id.gift)");
    mImageGift = ((ImageView)gift);
    // Live-room header: avatar, name, and heat from the room.
    if (mLiveInfo != null)
    {
      ImageLoader imageLoader = ImageLoader.instance;
      Activity activity = this;
      LiveRoom room = mLiveInfo;
      if (room == null) {
        Intrinsics.throwNpe();
      }
      String url = room.getUserHead();
      CircleImageView imgHead = mHead;
      if (imgHead == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mHead");
      }
      imageLoader.loadImage(activity, url, imgHead);
      
      TextView mTextName = this.mTextName;
      if (mTextName == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mTextName");
      }
      LiveRoom nameRoom = mLiveInfo;
      if (nameRoom == null) {
        Intrinsics.throwNpe();
      }
      CharSequence nikeName = nameRoom.getUserName();
      mTextName.setText(nikeName);
      
      TextView mTextHeat = this.mTextHeat;
      if (mTextHeat == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mTextHeat");
      }
      StringBuilder heatText = new StringBuilder().append("");
      LiveRoom room2 = mLiveInfo;
      if (room2 == null) {
        Intrinsics.throwNpe();
      }
      // Example: heat 120 gives "120" followed by the heat string.
      mTextHeat.setText(heatText.append(room2.getHeat()).append(
        getString(R.string.heat)).toString());
      
      RelativeLayout mRelativeVideo = this.mRelativeVideo;
      if (mRelativeVideo == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mRelativeVideo");
      }
      // Live-room mode never shows the video panel.
      mRelativeVideo.setVisibility(View.GONE);
    }
    else if (mVideoItem != null)
    {
      VideoInfo room3 = mVideoItem;
      if (room3 == null) {
        Intrinsics.throwNpe();
      }
      // The viewer's own video shows neither panel
      if (room3.getUserId() == AppConfig.INSTANCE.getUserId())
      {
        RelativeLayout mRelativeVideo = this.mRelativeVideo;
        if (mRelativeVideo == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mRelativeVideo");
        }
        mRelativeVideo.setVisibility(View.GONE);
        RelativeLayout mRelative = this.mRelative;
        if (mRelative == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mRelative");
        }
        mRelative.setVisibility(View.GONE);
      }
      else
      {
        RelativeLayout videoPanel = this.mRelativeVideo;
        if (videoPanel == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mRelativeVideo");
        }
        // The panel is shown only for someone else's video.
        videoPanel.setVisibility(View.VISIBLE);
        
        ImageLoader imageLoader = ImageLoader.instance;
        Activity room4 = this;
        VideoInfo text = mVideoItem;
        if (text == null) {
          Intrinsics.throwNpe();
        }
        String avatar = text.getAvatar();
        CircleImageView headView = mHead;
        if (headView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mHead");
        }
        imageLoader.loadImage(room4, avatar, headView);
        
        TextView nameView = mTextName;
        if (nameView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mTextName");
        }
        text = mVideoItem;
        if (text == null) {
          Intrinsics.throwNpe();
        }
        nameView.setText(text.getNickName());
        
        ImageView addView = mImageAdd;
        if (addView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mImageAdd");
        }
        text = mVideoItem;
        if (text == null) {
          Intrinsics.throwNpe();
        }
        // The follow button is selected when isFollow is exactly 1; any other value leaves it
        // unselected.
        boolean flag = text.getIsFollow() == 1;
        addView.setSelected(flag);
        
        TextView heatView = mTextHeat;
        if (heatView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mTextHeat");
        }
        StringBuilder sb = new StringBuilder().append("");
        text = mVideoItem;
        if (text == null) {
          Intrinsics.throwNpe();
        }
        // In video mode the heat label shows the like count, not a separate heat value.
        heatView.setText(sb
          .append(text.getLikeCount()).append(getString(R.string.heat)).toString());
        
        TextView commentView = mTextComment;
        if (commentView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mTextComment");
        }
        sb = new StringBuilder().append("");
        text = mVideoItem;
        if (text == null) {
          Intrinsics.throwNpe();
        }
        Object commentCount;
        // Example: 1500 comments show "999+", while 999 shows "999".
        if (text.getCommentCount() > 999)
        {
          commentCount = "999+";
        }
        else
        {
          VideoInfo countItem = mVideoItem;
          if (countItem == null) {
            Intrinsics.throwNpe();
          }
          commentCount = countItem.getCommentCount();
        }
        commentView.setText(sb.append(commentCount).toString());
        
        TextView descView = mTextDesc;
        if (descView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mTextDesc");
        }
        text = mVideoItem;
        if (text == null) {
          Intrinsics.throwNpe();
        }
        CharSequence videoDesc = text.getVideoDesc();
        descView.setText(videoDesc);
        
        TextView zanView = mTextZan;
        if (zanView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mTextZan");
        }
        sb = new StringBuilder().append("");
        text = mVideoItem;
        if (text == null) {
          Intrinsics.throwNpe();
        }
        zanView.setText(sb.append(text.getLikeCount()).toString());
      }
    }
  }
  
  /**
   * Routes six views to onClick; it relies on onInitView having bound them, or it throws.
   */
  @Override
  protected void onInitData()
  {
    super.onInitData();
    ImageView iFinish = mImageFinish;
    if (iFinish == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mImageFinish");
    }
    iFinish.setOnClickListener(this);
    ImageView add = mImageAdd;
    if (add == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mImageAdd");
    }
    add.setOnClickListener(this);
    TextView comment = mTextComment;
    if (comment == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mTextComment");
    }
    comment.setOnClickListener(this);
    TextView zan = mTextZan;
    if (zan == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mTextZan");
    }
    zan.setOnClickListener(this);
    TextView share = mTextShare;
    if (share == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mTextShare");
    }
    share.setOnClickListener(this);
    ImageView gift = mImageGift;
    if (gift == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mImageGift");
    }
    gift.setOnClickListener(this);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The steps are ordered: the layout before any lookup, the extras before onInitView branches
    // on them, views before the player setup, and the share dialog before any share tap.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_preview);
    // Registered before the extras are read so a MessageEvent can close the screen; onDestroy
    // unregisters.
    EventBus.getDefault().register(this);
    mLiveInfo = ((LiveRoom)getIntent().getParcelableExtra("liveObject"));
    mVideoItem = ((VideoInfo)getIntent().getParcelableExtra("videoUrl"));
    mPosition = getIntent().getIntExtra("position", -1);
    onInitView();
    onInitData();
    setupVideoPlayer();
    initShare();
    // Pre-joins all three channels without opening anything; live-only mode joins none.
    if (mVideoItem != null)
    {
      joinCommentChannel(false);
      joinGiftChannel(false);
      joinLikeChannel(false);
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Runs after the bus is unregistered, so no MessageEvent arrives while closing.
    finishWithResult();
  }
  
  @Override
  protected void onPause()
  {
    // Pauses playback and drops the ConnectionHelper connection; onResume restores both.
    super.onPause();
    StandardGSYVideoPlayer mVideoPlayer = this.mVideoPlayer;
    if (mVideoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    mVideoPlayer.onVideoPause();
    ConnectionHelper.INSTANCE.disconnect();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    makeStatusBarTransparent();
    StandardGSYVideoPlayer mVideoPlayer = this.mVideoPlayer;
    if (mVideoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayer");
    }
    mVideoPlayer.onVideoResume();
    // The connect result is not used.
    ConnectionHelper.INSTANCE.connect(new ConnectionHelper.ConnectionHandler()
    {
      @Override
      public void onResult(boolean isSuccess) {}
    });
  }
  
  @Override
  protected void onStop()
  {
    // After leaving, a later tap on comment, gift or like joins that channel again through
    // onClick.
    super.onStop();
    GroupChannelManager channelManager;
    GroupChannel mChannel;
    // Each joined channel is left when the screen stops and its field cleared, so the next tap joins it again.
    if (mCommentChannel != null)
    {
      channelManager = GroupChannelManager.INSTANCE;
      mChannel = mCommentChannel;
      if (mChannel == null) {
        Intrinsics.throwNpe();
      }
      channelManager.leaveChannel(mChannel);
      mCommentChannel = null;
    }
    if (mGiftChannel != null)
    {
      channelManager = GroupChannelManager.INSTANCE;
      mChannel = mGiftChannel;
      if (mChannel == null) {
        Intrinsics.throwNpe();
      }
      channelManager.leaveChannel(mChannel);
      mGiftChannel = null;
    }
    if (mLikeChannel != null)
    {
      channelManager = GroupChannelManager.INSTANCE;
      mChannel = mLikeChannel;
      if (mChannel == null) {
        Intrinsics.throwNpe();
      }
      channelManager.leaveChannel(mChannel);
      mLikeChannel = null;
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Every result goes to the share callback manager first; only then is the payment request code
    // checked.
    mCallbackManager.onActivityResult(requestCode, resultCode, data);
    com.paypal.android.sdk.payments.PaymentConfirmation confirm = null;
    com.paypal.android.sdk.payments.PayPalAuthorization authorization = null;
    // 1001 is the request code passed to startPayment in requestRechargeOrder.
    if (requestCode == 1001) {
      String message;
      // -1 is Activity.RESULT_OK. The confirmation is read from the extra named by the payment
      // library.
      if (resultCode == -1) {
        if (data != null) {
          confirm = (com.paypal.android.sdk.payments.PaymentConfirmation)data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
        }
        // With no confirmation, the method returns without logging or verifying.
        if (confirm == null) {
          return;
        }
        try {
          String confirmTag = TAG;
          Intrinsics.checkExpressionValueIsNotNull(confirmTag, "TAG");
          String confirmJson = confirm.toJSONObject().toString(4);
          Intrinsics.checkExpressionValueIsNotNull(confirmJson, "confirm.toJSONObject().toString(4)");
          AppLog.instance.error(confirmTag, confirmJson);
          
          String paymentTag = TAG;
          Intrinsics.checkExpressionValueIsNotNull(paymentTag, "TAG");
          String paymentJson = confirm.getPayment().toJSONObject().toString(4);
          Intrinsics.checkExpressionValueIsNotNull(paymentJson, "confirm.payment.toJSONObject().toString(4)");
          AppLog.instance.error(paymentTag, paymentJson);
          
          // The payment id sent for verification is the "id" inside the confirmation JSON's
          // "response" object.
          String paymentId = confirm.toJSONObject().getJSONObject("response").getString("id");
          Intrinsics.checkExpressionValueIsNotNull(paymentId, "paymentId");
          requestRecharge(paymentId);
          return;
        } catch (JSONException jsonException) {
          // A JSON failure is only logged, with no verification or toast, so no coins are
          // credited.
          message = "an extremely unlikely failure occurred: ";
        }
      } else if (resultCode == 0) {
        message = "The user canceled.";
      } else {
        // Result codes other than -1, 0 and 2 are ignored without logging.
        if (resultCode != 2) {
          return;
        }
        message = "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.";
      }
      String tag = TAG;
      Intrinsics.checkExpressionValueIsNotNull(tag, "TAG");
      AppLog.instance.error(tag, message);
      return;
    }
    // Handles results under request code 1002: cancel and code 2 are logged, and a present
    // authorization goes to handlePaymentAuthorization.
    if (requestCode == 1002) {
      if (resultCode != -1) {
        if (resultCode == 0) {
          Log.i("ProfileSharingExample", "The user canceled.");
        } else {
          if (resultCode != 2) {
            return;
          }
          Log.i("ProfileSharingExample","Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
        }
        return;
      }
      if (data != null) {
        authorization = (com.paypal.android.sdk.payments.PayPalAuthorization)data.getParcelableExtra("com.paypal.android.sdk.authorization");
      }
      if (authorization != null) {
        handlePaymentAuthorization(authorization);
      }
    }
  }
  
  @Override
  public void onBackPressed()
  {
    finishWithResult();
  }
  
  @Override
  public void onClick(View v)
  {
    Intrinsics.checkParameterIsNotNull(v, "v");
    // Comment, gift and like act at once when their channel is joined; otherwise they join with
    // isShow true, and only when mVideoItem is set.
    switch (v.getId())
    {
    case R.id.finish: 
      finishWithResult();
      break;
    case R.id.add: 
      favorVideo();
      break;
    case R.id.share: 
    {
      // The shared link is the video's URL, taken from mVideoItem.
      com.facebook.share.model.ShareLinkContent.Builder contentBuilder = new com.facebook.share.model.ShareLinkContent.Builder();
      VideoInfo video = mVideoItem;
      if (video == null) {
        Intrinsics.throwNpe();
      }
      contentBuilder.setContentUrl(Uri.parse(video.getVideoUrl()));
      com.facebook.share.widget.ShareDialog mShareDialog = this.mShareDialog;
      if (mShareDialog == null) {
        Intrinsics.throwUninitializedPropertyAccessException("shareDialog");
      }
      mShareDialog.show(contentBuilder.build());
      break;
    }
    case R.id.comment: 
      if (mCommentChannel == null)
      {
        if (mVideoItem == null) {
          break;
        }
        joinCommentChannel(true);
      }
      else
      {
        showCommentDialog();
      }
      break;
    case R.id.gift: 
      if (mGiftChannel == null)
      {
        if (mVideoItem == null) {
          break;
        }
        joinGiftChannel(true);
      }
      else
      {
        showGiftDialog();
      }
      break;
    case R.id.zan: 
      if (mLikeChannel == null)
      {
        if (mVideoItem == null) {
          break;
        }
        joinLikeChannel(true);
      }
      else
      {
        likeVideo();
      }
      break;
    default:
      break;
    }
  }
  
  /**
   * Sets the companion, the log tag and the 1003 request code when the class loads.
   */
  static
  {
    Companion = new Companion();
    TAG = "UserPreviewActivity";
    REQUEST_CODE = 1003;
  }
  
  public static final class Companion
  {
    private Companion() {}

    public final String getTag() {
      return UserPreviewActivity.TAG;
    }
    
    /**
     * The extra keys match those read in onCreate; room or info may be null, and onCreate picks
     * the mode from which one is present.
     */
    public final void start(Activity activity, LiveRoom room, VideoInfo info, int position) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intent localIntent = new Intent(activity, UserPreviewActivity.class);
      localIntent.putExtra("liveObject", room);
      localIntent.putExtra("videoUrl", info);
      localIntent.putExtra("position", position);
      // If an instance already sits in the task, the
      // activities above it are cleared instead of stacking a second preview.
      localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Started for result under REQUEST_CODE, so the caller gets back the "videoUrl" and
      // "position" extras that finishWithResult sets.
      activity.startActivityForResult(localIntent, getRequestCode());
    }
    
    /**
     * Starting through the fragment sends the result to the fragment's onActivityResult, under the
     * same 1003 code.
     */
    public final void start(Fragment fragment, LiveRoom room, VideoInfo info, int position) {
      Intrinsics.checkParameterIsNotNull(fragment, "fragment");
      Intent localIntent = new Intent(fragment.getActivity(), UserPreviewActivity.class);
      localIntent.putExtra("liveObject", room);
      localIntent.putExtra("videoUrl", info);
      localIntent.putExtra("position", position);
      localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      fragment.startActivityForResult(localIntent, getRequestCode());
    }
    
    public final int getRequestCode() {
      return UserPreviewActivity.REQUEST_CODE;
    }
  }
  
  /**
   * Kotlin callers start this screen and read its request code on the class itself.
   */
  public static final int requestCode = 1003;

  /**
   * Static shortcut that forwards only to the Activity overload; Fragment callers use
   * Companion.start.
   */
  public static void start(Activity activity, LiveRoom room, VideoInfo info, int position) {
    Companion.start(activity, room, info, position);
  }

  /**
   * Carries no data; posting any instance on the default bus closes this screen through
   * messageReceive.
   */
  public static final class MessageEvent {}
}
