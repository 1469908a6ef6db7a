/*
 * Shows the user's score summary and a two-column grid of items that can be exchanged for points.
 * onCreate sets the layout, binds views in onInitView, attaches click handlers in onInitData and
 * then calls loadExchangeScore. That method's success callback stores the ScoreSummary in
 * exchangeScore, writes four score values into text views and only then builds the grid. Tapping a
 * grid item compares the user's score with the item's cost and either shows a toast or opens
 * BindAccountActivity carrying the item. The back image closes the screen and the history label
 * opens ExchangeHistoryActivity.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.me.adapter.ScoreAdapter;
import com.caldatia.funny.caldatia.module.me.api.ItemClickListener;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.module.me.model.ScoreItem;
import com.caldatia.funny.caldatia.module.me.model.ScoreSummary;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;

public final class ScoreExchangeActivity extends BaseActivity implements View.OnClickListener {


    private ImageView backImage;

    private TextView titleView;

    private TextView historyView;

    private TextView totalView;

    private TextView scoreView;

    private TextView liveView;

    private TextView videoView;

    private RecyclerView recyclerView;

    private View statusBarView;

    private ScoreAdapter exchangeAdapter;

    /**
     * Set only by the success callback of loadExchangeScore. setupRecyclerView and
     * ExchangeItemListener both read it, so both rely on a successful load having happened first.
     * Its list is replaced by an empty one when the response carries a null list.
     */
    private ScoreSummary exchangeScore;

    /**
     * Handles taps in the grid. The position is used as an index into exchangeScore's list, which
     * is the same list object handed to ScoreAdapter in setupRecyclerView, so a tapped cell maps
     * to the item it shows.
     */
    public final class ExchangeItemListener implements ItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
            Intrinsics.checkParameterIsNotNull(v, "v");
            List items = ScoreExchangeActivity.this.exchangeScore.getList();
            if(items == null) {
                Intrinsics.throwNpe();
            }

            ScoreItem item = (ScoreItem)items.get(position);
            // The check is strictly less-than, so an item is affordable when its cost equals the
            // user's score. With a user score of 100, an item costing 120 shows the lack-of-points
            // toast, while one costing 100 opens the binding screen.
            if(ScoreExchangeActivity.this.exchangeScore.getUserScore() < item.getScore()) {
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String message = ScoreExchangeActivity.this.getString(R.string.lack_of_integral);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.lack_of_integral)");
                toastHelper.showToast(message);
            } else {
                Intent intent = new Intent(ScoreExchangeActivity.this.getBaseContext(), BindAccountActivity.class);
                // The item travels as a Parcelable extra under the key exchangeScore, so ScoreItem
                // has to implement Parcelable or this cast fails at runtime.
                intent.putExtra("exchangeScore", (Parcelable)item);
                ScoreExchangeActivity.this.startActivity(intent);
            }

        }

    }

    /**
     * Builds the grid from exchangeScore. It is called from the fetch success handler after a null
     * list has been replaced, so when reached that way the null checks here pass.
     */
    private final void setupRecyclerView() {
        RecyclerView recycler = this.recyclerView;
        if(recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        ScoreExchangeActivity activity = this;
        recycler.setLayoutManager(new GridLayoutManager(activity, 2));
        ScoreSummary summary = this.exchangeScore;
        if(summary == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExchangeScore");
        }

        List items = summary.getList();
        if(items == null) {
            Intrinsics.throwNpe();
        }

        ScoreExchangeActivity.ExchangeItemListener listener = new ScoreExchangeActivity.ExchangeItemListener();
        // The adapter gets the listener and the summary's list itself, which is what lets the
        // listener look items up by adapter position.
        this.exchangeAdapter = new ScoreAdapter(activity, items, listener);
        recycler = this.recyclerView;
        if(recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        ScoreAdapter adapter = this.exchangeAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scoreExchangeAdapter");
        }

        recycler.setAdapter(adapter);
        recycler = this.recyclerView;
        if(recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        if(recycler == null) {
            Intrinsics.throwNpe();
        }

        // Adds equal spacing around each grid item
        recycler.addItemDecoration(new SpaceItemDecoration(15, 15, 15, 15));
    }

    /**
     * Fetches the score summary once per onCreate. onEmpty does nothing, so an empty response
     * leaves the score labels as laid out and the grid without an adapter. Failure and error only
     * show a toast.
     */
    private final void loadExchangeScore() {
        MeApi.INSTANCE.fetchScoreSummary(new ResultCallback<ScoreSummary>() {
            @Override
            public void onEmpty() {
            }

            @Override
            public void onSuccess(ScoreSummary dataResponse) {
                Intrinsics.checkParameterIsNotNull(dataResponse, "dataResponse");
                ScoreExchangeActivity.this.exchangeScore = dataResponse;
                // A missing list is swapped for an empty ArrayList so that setupRecyclerView and
                // the item listener never meet a null list; the grid then simply shows nothing.
                if(exchangeScore.getList() == null) {
                    ScoreSummary summary = exchangeScore;
                    if(exchangeScore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mExchangeScore");
                    }

                    summary.setList(new ArrayList<>());
                }

                // Each score is appended to a StringBuilder so that setText receives a String and
                // the label shows the value as text.
                StringBuilder text = new StringBuilder();
                text.append("");
                text.append(exchangeScore.getTotalScore());
                totalView.setText(text.toString());
                text = new StringBuilder();
                text.append("");
                text.append(exchangeScore.getLiveScore());
                liveView.setText(text.toString());
                text = new StringBuilder();
                text.append("");
                text.append(exchangeScore.getVideoScore());
                videoView.setText(text.toString());
                text = new StringBuilder();
                text.append("");
                text.append(exchangeScore.getUserScore());
                scoreView.setText(text.toString());
                setupRecyclerView();
            }

            @Override
            public void onFailure(String errMsg) {
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String message = getString(R.string.failed_to_get_the_integral_data);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.faile\u2026to_get_the_integral_data)");
                toastHelper.showToast(message);
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String message = getString(R.string.network_or_service_error);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.network_or_service_error)");
                toastHelper.showToast(message);
            }
        });
    }

    /**
     * Binds the nine views by id, passes statusBarView to applyStatusBarHeight, sets the title to
     * the exchange string and makes the history label visible. It must run after setContentView,
     * because findViewById searches the current layout.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        View view = this.findViewById(R.id.img_back);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.img_back)");
        this.backImage = (ImageView)view;
        view = this.findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_title)");
        this.titleView = (TextView)view;
        view = this.findViewById(R.id.tv_history);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_history)");
        this.historyView = (TextView)view;
        view = this.findViewById(R.id.tv_total);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_total)");
        this.totalView = (TextView)view;
        view = this.findViewById(R.id.tv_score);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_score)");
        this.scoreView = (TextView)view;
        view = this.findViewById(R.id.tv_live);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_live)");
        this.liveView = (TextView)view;
        view = this.findViewById(R.id.tv_video);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_video)");
        this.videoView = (TextView)view;
        view = this.findViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.recyclerView)");
        this.recyclerView = (RecyclerView)view;
        view = this.findViewById(R.id.view);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.view)");
        this.statusBarView = view;
        view = this.statusBarView;
        if(view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        this.applyStatusBarHeight(view);
        TextView textView = this.titleView;
        if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_title");
        }

        textView.setText(R.string.exchange);
        textView = this.historyView;
        if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_history");
        }

        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Registers this activity as the click listener of the back image and the history label, so
     * both reach onClick. It needs the fields set by onInitView.
     */
    @Override
    protected void onInitData() {
        super.onInitData();
        ImageView back = this.backImage;
        if(back == null) {
            Intrinsics.throwUninitializedPropertyAccessException("img_back");
        }

        ScoreExchangeActivity activity = this;
        back.setOnClickListener(activity);
        TextView history = this.historyView;
        if(history == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_history");
        }

        history.setOnClickListener(activity);
    }

    /**
     * Dispatches on the clicked view's id. A null view gives a null id and returns, the back image
     * finishes the activity, the history label starts ExchangeHistoryActivity, and any other id
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        Integer id;
        if(view != null) {
            id = Integer.valueOf(view.getId());
        } else {
            id = null;
        }

        if(id != null && id.intValue() == R.id.img_back) {
            this.finish();
        } else {
            if(id == null) {
                return;
            }

            if(id.intValue() == R.id.tv_history) {
                Intent intent = new Intent(this, ExchangeHistoryActivity.class);
                this.startActivity(intent);
            }
        }

    }

    /**
     * Order matters here. The layout must be set before views are looked up, and views must be
     * bound before listeners are attached. The fetch comes last because its success handler writes
     * into the bound text views.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_score_exchange);
        this.onInitView();
        this.onInitData();
        this.loadExchangeScore();
    }

    /**
     * Calls makeStatusBarTransparent on every resume, not only on creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.makeStatusBarTransparent();
    }
}
