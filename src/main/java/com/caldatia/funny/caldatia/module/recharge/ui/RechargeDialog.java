/*
 * A bottom-anchored, full-width dialog lets the user pick a recharge goods item from a
 * three-column grid and confirm it. RechargeDialogController holds all state: getDialog builds the
 * dialog once, in the order bindViews, setupRecycler, bindListeners, loadRechargeList, because
 * each step reads fields that an earlier one sets. Goods arrive asynchronously from
 * OrderRepository into the list the adapter already holds. A pick in the adapter is copied into
 * three controller fields, and the confirm tap hands those to the listener set through
 * setOnRechargeListener. RechargeDialog itself adds nothing beyond its constructor.
 */
package com.caldatia.funny.caldatia.module.recharge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.recharge.RechargeAdapter;
import com.caldatia.funny.caldatia.module.order.model.RechargeGoods;
import com.caldatia.funny.caldatia.module.payment.OrderRepository;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;

public final class RechargeDialog extends Dialog {

    public RechargeDialog(Context context, int themeResId) {
        super(context, themeResId);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Builds the recharge dialog on the first getDialog call and fills a three-column grid with
     * goods from OrderRepository. A confirm tap passes the stored goods id, price and coin count to
     * the listener.
     */
    public static final class RechargeDialogController implements View.OnClickListener {
        /**
         * Context for inflating, string lookups, the grid layout manager and dp conversion.
         */
        private final Activity activity;
        /**
         * Null until setupRecycler runs; bindListeners and the load callback throw if they reach
         * it earlier.
         */
        private RechargeAdapter adapter;
        /**
         * Built on the first getDialog call and never cleared, so later calls, and shows after a
         * dismiss or cancel, reuse the same dialog with its views, adapter and loaded goods.
         */
        private RechargeDialog dialog;
        /**
         * Shared by reference with the adapter and only ever appended to, by the one fetch each
         * controller starts.
         */
        private final List<RechargeGoods> goodsList;
        /**
         * Must be set through setOnRechargeListener before confirm is tapped; onClick throws while
         * it is null.
         */
        private Function3<? super Integer, ? super Double, ? super Integer, Unit> listener;
        /**
         * The four view fields are assigned in bindViews; bindListeners and updateAccount throw if
         * they run before it.
         */
        private TextView accountText;
        private TextView confirmButton;
        private ImageView dismissButton;
        private RecyclerView recyclerView;
        /**
         * Last pick reported by the adapter. Only selectedGoodsId gets a starting value, so a
         * confirm before any pick passes goods id -1, price 0.0 and coins 0.
         */
        private int selectedGoodsId;
        private double selectedPrice;
        private int selectedCoins;

        public RechargeDialogController(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "context");
            this.activity = activity;
            this.goodsList = new ArrayList();
            this.selectedGoodsId = -1;
        }

        /**
         * Finds and casts the four views, so the layout must hold dissmiss as an ImageView,
         * recyclerView as a RecyclerView, and confirm and account as TextView types. A missing id
         * fails its null check and a wrong type throws ClassCastException. It ends by filling the
         * account line, so the balance shown is the one at build time until updateAccount is
         * called again.
         */
        private final void bindViews(View view) {
            View dismissView = view.findViewById(R.id.dissmiss);
            Intrinsics.checkExpressionValueIsNotNull(dismissView, "contentView.findViewById(R.id.dissmiss)");
            this.dismissButton = (ImageView) dismissView;

            View listView = view.findViewById(R.id.recyclerView);
            Intrinsics.checkExpressionValueIsNotNull(listView, "contentView.findViewById(R.id.recyclerView)");
            this.recyclerView = (RecyclerView) listView;

            View confirmView = view.findViewById(R.id.confirm);
            Intrinsics.checkExpressionValueIsNotNull(confirmView, "contentView.findViewById(R.id.confirm)");
            this.confirmButton = (TextView) confirmView;

            View accountView = view.findViewById(R.id.account);
            Intrinsics.checkExpressionValueIsNotNull(accountView, "contentView.findViewById(R.id.account)");
            this.accountText = (TextView) accountView;

            updateAccount();
        }

        /**
         * Sends both button taps to this controller's onClick and installs the selection callback;
         * it reads the buttons from bindViews and the adapter from setupRecycler, so it must
         * follow both.
         */
        private final void bindListeners() {
            ImageView imageView = this.dismissButton;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dissmiss");
            }
            imageView.setOnClickListener(this);

            TextView textView = this.confirmButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("confirm");
            }
            textView.setOnClickListener(this);

            RechargeAdapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwNpe();
            }

            // Remembers the goods item picked in the adapter
            final class GoodsSelectionListener extends Lambda implements Function3 {
                GoodsSelectionListener() {
                    super(3);
                }

                @Override
                public Object invoke(Object goodsId, Object price, Object coins) {
                    // The adapter's values arrive boxed, so each is read through Number; a
                    // non-numeric value throws ClassCastException before anything is stored.
                    onSelected(((Number) goodsId).intValue(), ((Number) price).doubleValue(), ((Number) coins).intValue());
                    return Unit.INSTANCE;
                }

                /**
                 * Arguments arrive in the order goods id, price, coin count. They are kept for the
                 * next confirm tap, and each pick overwrites the previous one.
                 */
                public final void onSelected(int goodsId, double price, int coins) {
                    RechargeDialogController.this.selectedGoodsId = goodsId;
                    RechargeDialogController.this.selectedPrice = price;
                    RechargeDialogController.this.selectedCoins = coins;
                }
            }

            adapter.setListener(new GoodsSelectionListener());
        }

        /**
         * The adapter is given goodsList itself. loadRechargeList later adds to this same list and
         * then calls notifyDataSetChanged() on the adapter.
         */
        private final void setupRecycler() {
            this.adapter = new RechargeAdapter(this.activity, this.goodsList, false);

            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            }
            if (recyclerView == null) {
                Intrinsics.throwNpe();
            }
            recyclerView.setAdapter(this.adapter);

            RecyclerView recyclerView2 = this.recyclerView;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            }
            if (recyclerView2 == null) {
                Intrinsics.throwNpe();
            }
            // Three columns, so for example seven goods fill rows of three, three and one.
            recyclerView2.setLayoutManager(new GridLayoutManager(this.activity, 3));

            RecyclerView recyclerView3 = this.recyclerView;
            if (recyclerView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            }
            if (recyclerView3 == null) {
                Intrinsics.throwNpe();
            }
            recyclerView3.addItemDecoration(new SpaceItemDecoration(0,
                    DisplayUtil.INSTANCE.dpToPx(this.activity, 10.0f),
                    DisplayUtil.INSTANCE.dpToPx(this.activity, 10.0f),
                    0));
        }

        /**
         * Starts one asynchronous fetch. Nothing here clears goodsList before appending, and
         * getDialog calls this only while building, which keeps the same goods from being added
         * twice.
         */
        private final void loadRechargeList() {
            OrderRepository.INSTANCE.fetchGoods(new ResultCallback() {
                public void onGoodsLoaded(List<RechargeGoods> list) {
                    // A null list fails here, before goodsList or the grid change.
                    Intrinsics.checkParameterIsNotNull(list, "dataResponse");
                    RechargeDialogController.this.goodsList.addAll(list);

                    RechargeAdapter rechargeAdapter = RechargeDialogController.this.adapter;
                    if (rechargeAdapter == null) {
                        Intrinsics.throwNpe();
                    }
                    rechargeAdapter.notifyDataSetChanged();
                }

                // Thrown errors show the network or service message. Reported failures in
                // onFailure show a different message and ignore theirs.
                @Override
                public void onError(Throwable th) {
                    Intrinsics.checkParameterIsNotNull(th, "e");
                    ToastHelper toastHelper = ToastHelper.INSTANCE;
                    String string = RechargeDialogController.this.activity.getString(R.string.network_or_service_error);
                    Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…network_or_service_error)");
                    toastHelper.showToast(string);
                }

                @Override
                public void onSuccess(Object data) {
                    // The untyped result is cast to List without checking its elements: a non-list
                    // value throws here, while a wrong element type only fails later, when the
                    // adapter reads it as RechargeGoods.
                    onGoodsLoaded((List) data);
                }

                @Override
                public void onFailure(String message) {
                    ToastHelper toastHelper = ToastHelper.INSTANCE;
                    String string = RechargeDialogController.this.activity.getString(R.string.failed_to_get_recharge_list);
                    Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…led_to_get_recharge_list)");
                    toastHelper.showToast(string);
                }
            });
        }

        /**
         * Returns the cached dialog, building it on first use. The setup steps work on the
         * inflated view before setContentView attaches it. Inflating with a null parent drops the
         * root view's own layout width and height, and the window size is set below instead, to
         * full width and content height.
         */
        public final RechargeDialog getDialog() {
            if (this.dialog == null) {
                this.dialog = new RechargeDialog(this.activity, R.style.MyTransparentDialog);

                View inflate = this.activity.getLayoutInflater().inflate(R.layout.dialog_recharge, null);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "contentView");
                bindViews(inflate);
                setupRecycler();
                bindListeners();
                loadRechargeList();

                RechargeDialog rechargeDialog2 = this.dialog;

                if (rechargeDialog2 == null) {
                    Intrinsics.throwNpe();
                }
                rechargeDialog2.setContentView(inflate);
                RechargeDialog rechargeDialog3 = this.dialog;
                if (rechargeDialog3 == null) {
                    Intrinsics.throwNpe();
                }
                Window window = rechargeDialog3.getWindow();
                if (window == null) {
                    Intrinsics.throwNpe();
                }
                window.setGravity(Gravity.BOTTOM);//设置对话框置底显示
                RechargeDialog rechargeDialog4 = this.dialog;
                if (rechargeDialog4 == null) {
                    Intrinsics.throwNpe();
                }
                // Back and an outside touch both cancel the dialog directly, without going through
                // the controller's dismiss, and the cached dialog is kept either way.
                rechargeDialog4.setCanceledOnTouchOutside(true);
                RechargeDialog rechargeDialog5 = this.dialog;
                if (rechargeDialog5 == null) {
                    Intrinsics.throwNpe();
                }
                rechargeDialog5.setCancelable(true);
                //----------------------下面代码用来设置dialog的大小--------------------------------
                RechargeDialog rechargeDialog6 = this.dialog;
                if (rechargeDialog6 == null) {
                    Intrinsics.throwNpe();
                }
                Window dialogWindow = rechargeDialog6.getWindow();
                if (dialogWindow == null) {
                    Intrinsics.throwNpe();
                }
                // The changed width and height take effect only when these attributes are passed
                // back through setAttributes at the end.
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                //获取对话框当前的参数值
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT; //宽度,这里设置为全屏
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度,这里设置为自适应
                RechargeDialog rechargeDialog7 = this.dialog;
                if (rechargeDialog7 == null) {
                    Intrinsics.throwNpe();
                }
                Window dialogWindow2 = rechargeDialog7.getWindow();
                if (dialogWindow2 == null) {
                    Intrinsics.throwNpe();
                }
                dialogWindow2.setAttributes(lp);

            }

            RechargeDialog rechargeDialog8 = this.dialog;
            if (rechargeDialog8 == null) {
                Intrinsics.throwNpe();
            }
            return rechargeDialog8;
        }

        /**
         * Replaces any earlier listener; its arguments come in the order goods id, price, coin
         * count.
         */
        public final void setOnRechargeListener(Function3<? super Integer, ? super Double, ? super Integer, Unit> listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.listener = listener;
        }

        /**
         * Builds the dialog if needed and calls show only when it is not already on screen, so
         * repeated calls do not stack. Only NullPointerException is caught and printed; other
         * exceptions from building the dialog, such as a failed view lookup, reach the caller.
         */
        public final void show() {
            try {
                getDialog();
                if (this.dialog != null) {
                    RechargeDialog rechargeDialog = this.dialog;
                    if (rechargeDialog == null) {
                        Intrinsics.throwNpe();
                    }
                    if (!rechargeDialog.isShowing()) {
                        RechargeDialog rechargeDialog2 = this.dialog;
                        if (rechargeDialog2 == null) {
                            Intrinsics.throwNpe();
                        }
                        rechargeDialog2.show();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        /**
         * Never builds the dialog, so it returns false before the first getDialog or show call.
         */
        public final boolean isShowing() {
            if (this.dialog != null) {
                RechargeDialog rechargeDialog = this.dialog;
                if (rechargeDialog == null) {
                    Intrinsics.throwNpe();
                }
                if (rechargeDialog.isShowing()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Does nothing before the dialog exists; otherwise it dismisses and then cancels the same
         * instance, and the field keeps that instance for the next show.
         */
        public final void dismiss() {
            if (this.dialog != null) {
                RechargeDialog rechargeDialog = this.dialog;
                if (rechargeDialog == null) {
                    Intrinsics.throwNpe();
                }
                rechargeDialog.dismiss();
                RechargeDialog rechargeDialog2 = this.dialog;
                if (rechargeDialog2 == null) {
                    Intrinsics.throwNpe();
                }
                rechargeDialog2.cancel();
            }
        }

        /**
         * Reads the balance from AppConfig at call time and joins it between two string resources
         * with no added spaces, so a balance of 120 shows as the _account text, then 120, then the
         * _coins text. It throws if called before bindViews.
         */
        public final void updateAccount() {
            TextView textView = this.accountText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("account");
            }
            textView.setText(this.activity.getString(R.string._account) + AppConfig.INSTANCE.getUserInfo().getCoins() + this.activity.getString(R.string._coins));
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "v");
            int id = view.getId();
            if (id == R.id.confirm) {
                Function3<? super Integer, ? super Double, ? super Integer, Unit> listener = this.listener;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mListener");
                }
                listener.invoke(this.selectedGoodsId, this.selectedPrice, this.selectedCoins);
            } else if (id == R.id.dissmiss) {
                dismiss();
            }
        }
    }
}
