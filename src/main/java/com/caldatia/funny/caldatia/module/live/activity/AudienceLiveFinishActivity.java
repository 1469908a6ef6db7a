/*
 * Shows an audience member's end-of-live rating screen. It reads the channel, host id and chat
 * time from the launching intent and fills the views. The user can then submit a star rating
 * through LiveRoomApi or leave without rating. onCreate must set the layout and read the extras
 * before onInitView and onInitData run, because the view lookups need the layout and the
 * chat-length text needs chatTime. The bar's listener stores the rating in a field, which Submit
 * reads; only a true server result shows a toast and closes the screen.
 */
package com.caldatia.funny.caldatia.module.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.live.repository.LiveRoomApi;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.shinelive.echat.R;

public final class AudienceLiveFinishActivity extends BaseActivity {
  private static final String TAG = "AudienceLiveFinishActivity";
  /**
   * The private constructor leaves this static instance as the only Launcher, used to build the
   * start intent.
   */
  public static final Launcher launcher = new Launcher();

  private CircleImageView headImage;

  private TextView mTextTitle;
  private TextView nameText;
  /**
   * -1 means no host is known; it is also the intent default, and it blocks submission.
   */
  private int liveUserId = -1;
  private String channel;
  private String chatTime = "";

  private TextView mTextChatLength;
  private TextView mTextRatingNum;
  private TextView mTextMaybeLater, mTextSubmit;
  private RatingBar mRatingBar;
  /**
   * Stays 5 until the bar's listener fires, so a submit without touching the bar sends 5.
   */
  private int rating = 5;

  @Override
  protected void onInitView() {
    super.onInitView();
    View view = this.findViewById(R.id.head);
    this.headImage = (CircleImageView) view;
    view = this.findViewById(R.id.name);
    this.nameText = (TextView) view;
    view = this.findViewById(R.id.chat_length);
    this.mTextChatLength = (TextView) view;
    view = this.findViewById(R.id.rating_num);
    this.mTextRatingNum = (TextView) view;
    view = this.findViewById(R.id.submit);
    this.mTextSubmit = (TextView) view;
    view = this.findViewById(R.id.maybe_later);
    this.mTextMaybeLater = (TextView) view;
    view = this.findViewById(R.id.rating_bar);
    this.mRatingBar = (RatingBar) view;

    view = this.findViewById(R.id.title);
    this.mTextTitle = (TextView) view;

    applyStatusBarMargin(this.mTextTitle);


    // Joins label, full-width colon, chatTime and the minute unit, so "12" shows as label：12
    // followed by the min string.
    mTextChatLength.setText(getString(R.string.chat_length) + "：" + chatTime + getString(R.string.min));

  }

  @Override
  protected void onInitData() {
    super.onInitData();
    this.mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast drops fractions: 3.5 stars stores 3, while the label on the next line shows
        // 3.5.
        AudienceLiveFinishActivity.this.rating = (int) rating;
        AudienceLiveFinishActivity.this.mTextRatingNum.setText(rating + "");
      }
    });
    this.mTextSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Nothing to rate without a known host
        if (liveUserId == -1) {
          return;
        }
        // The request uses channel, host id and the rating stored at click time; the reply comes
        // through the callback.
        LiveRoomApi.INSTANCE.userEvaluate(channel, liveUserId, rating, new ResultCallback() {
          @Override
          public void onSuccess(Object value) {
            // The value is cast to Boolean and unboxed; false leaves the screen open with no
            // toast.
            handleResult((Boolean) value);
          }

          @Override
          public void onFailure(String error) {
            super.onFailure(error);

          }

          @Override
          public void onError(Throwable e) {
            // Only transport failures toast here; onFailure adds nothing beyond the base handling.
            super.onError(e);
            ToastHelper toastHelper = ToastHelper.INSTANCE;
            String string = AudienceLiveFinishActivity.this.getString(R.string.network_or_service_error);
            toastHelper.showToast(string);
          }

          public void handleResult(boolean result) {
            if (result) {

              ToastHelper toastHelper = ToastHelper.INSTANCE;
              String string = AudienceLiveFinishActivity.this.getString(R.string.ratings_success);
              toastHelper.showToast(string);


              // Closes the screen only after a confirmed rating, so a failed submit can be
              // retried.
              AudienceLiveFinishActivity.this.finish();
            }

          }
        });
      }
    });
    this.mTextMaybeLater.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Closes without sending any rating.
        finish();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_audience_live_finish);
    String channelExtra = this.getIntent().getStringExtra("channel");
    this.channel = channelExtra;
    // Missing extra yields -1, which the submit guard rejects.
    liveUserId = getIntent().getIntExtra("liveUserId", -1);
    chatTime = getIntent().getStringExtra("chatTime");
    this.onInitView();
    this.onInitData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reapplied on each resume, not just at creation.
    makeStatusBarTransparent();
  }

  public static final class Launcher {

    private Launcher() {
    }

    public final void start(Activity activity, String channel, int liveUserId, String chatTime) {
      Intent intent = new Intent(activity, AudienceLiveFinishActivity.class);
      intent.putExtra("channel", channel);
      intent.putExtra("liveUserId", liveUserId);
      intent.putExtra("chatTime", chatTime);
      // NEW_TASK is added to the start intent.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    }
  }
}
