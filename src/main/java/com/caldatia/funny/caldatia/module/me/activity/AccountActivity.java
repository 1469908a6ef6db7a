/*
 * Shows the user's coin balance and a grid of recharge goods, and carries a purchase through order
 * creation, the PayPal screen and server verification. onCreate binds the views, builds the grid,
 * then fetches the goods list. The adapter's selection listener and the fetch callback both write
 * the shared selectedIndex, selectedPrice and selectedCoins fields. Tapping confirm passes
 * selectedIndex to startRecharge, which creates an order and launches PayPal with request code
 * 1001. onActivityResult then pulls the payment id out of the confirmation, and pay() verifies it;
 * on success the cached balance grows by selectedCoins and the label is refreshed.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.live.activity.TermsActivity;
import com.caldatia.funny.caldatia.module.live.activity.UserPreviewActivity;
import com.caldatia.funny.caldatia.module.live.repository.LiveRoomApi;
import com.caldatia.funny.caldatia.module.main.model.UserInfo;
import com.caldatia.funny.caldatia.module.recharge.RechargeAdapter;
import com.caldatia.funny.caldatia.module.order.model.RechargeGoods;
import com.caldatia.funny.caldatia.module.payment.OrderRepository;
import com.caldatia.funny.caldatia.module.payment.PaypalPayment;
import com.caldatia.funny.caldatia.module.order.model.OrderInfo;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.AppLog;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.caldatia.funny.caldatia.widget.RoundImageView;
import com.caldatia.funny.caldatia.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class AccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView historyView;
    private RoundImageView bannerImage;
    private RecyclerView recyclerView;
    private RadioButton paypalRadio;
    private RadioButton creditRadio;
    private Button confirmButton;
    private TextView servicesTermsView;
    private TextView coinNumView;
    private View statusBarView;
    /**
     * Created in initRecyclerView. The goods callback dereferences it and throws if it is still
     * null, so the list must not be fetched before that method runs.
     */
    private RechargeAdapter rechargeAdapter;

    /**
     * Backing list shared with the adapter. The goods callback appends to it and then tells the
     * adapter to redraw.
     */
    private final List<RechargeGoods> rechargeItems = new ArrayList<>();

    /**
     * -1 means nothing is chosen, and both checkSelection and the confirm branch of onClick test
     * for it. After the list loads it holds the first goods item's id. The adapter listener then
     * overwrites it with whatever index value the adapter reports. startRecharge receives it as
     * the goods id.
     */
    private int selectedIndex = -1;

    private double selectedPrice;

    /**
     * Coin count of the chosen goods. pay() adds it to the cached balance once the server confirms
     * the payment.
     */
    private int selectedCoins;

    /**
     * These static accessors are how the selection listener and the anonymous network callbacks
     * reach the private selection state, the list and the adapter.
     */
    public static final int getSelectedCoins(AccountActivity activity) {
        return activity.selectedCoins;
    }

    public static final void setSelectedPrice(AccountActivity activity, double price) {
        activity.selectedPrice = price;
    }

    public static final void setSelectedCoins(AccountActivity activity, int coins) {
        activity.selectedCoins = coins;
    }

    public static final double getSelectedPrice(AccountActivity activity) {
        return activity.selectedPrice;
    }

    public static final void setSelectedIndex(AccountActivity activity, int index) {
        activity.selectedIndex = index;
    }

    public static final List getRechargeItems(AccountActivity activity) {
        return activity.rechargeItems;
    }

    public static final RechargeAdapter getRechargeAdapter(AccountActivity activity) {
        return activity.rechargeAdapter;
    }

    /**
     * Only warns. It shows a toast when nothing is selected and returns either way, so callers
     * must still test for -1 themselves, as onClick does.
     */
    private final void checkSelection(int index) {
        if (index == -1) {
            ToastHelper toast = ToastHelper.INSTANCE;
            String string = getString(com.shinelive.echat.R.string.please_select_the_amount_you_want_to_recharge_first);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.pleas\u2026u_want_to_recharge_first)");
            toast.showToast(string);
        }
    }

    /**
     * Creates the adapter over rechargeItems and lays it out as a three-column grid, with 10dp
     * spacing values given to SpaceItemDecoration. It also registers a listener that copies each
     * selection into the activity's fields. It needs recyclerView to have been assigned by
     * onInitView.
     */
    private final void initRecyclerView() {
        Context context;
        this.rechargeAdapter = new RechargeAdapter(context = this, rechargeItems, true);
        RecyclerView recyclerView = this.recyclerView;
        // A null here means onInitView has not assigned the view. The Kotlin intrinsic then throws
        // UninitializedPropertyAccessException naming the property, so the null check after it is
        // never reached with a null value.
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        if (recyclerView == null) {
            Intrinsics.throwNpe();
        }
        recyclerView.setAdapter(this.rechargeAdapter);
        RecyclerView recyclerView1 = this.recyclerView;
        if (recyclerView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        if (recyclerView1 == null) {
            Intrinsics.throwNpe();
        }
        recyclerView1.setLayoutManager(new GridLayoutManager(context, 3));
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        if (recyclerView2 == null) {
            Intrinsics.throwNpe();
        }
        recyclerView2.addItemDecoration(new SpaceItemDecoration(0,
                DisplayUtil.INSTANCE.dpToPx(context, 10.0F),
                DisplayUtil.INSTANCE.dpToPx(context, 10.0F), 0));
        RechargeAdapter adapter = this.rechargeAdapter;
        if (adapter == null) {
            Intrinsics.throwNpe();
        }
        // Three-argument Kotlin lambda. The adapter calls invoke with boxed values, which are
        // unboxed through Number and forwarded to onSelect. Unit is returned because Function3
        // must yield a value.
        final class SelectionListener extends Lambda implements Function3 {
            SelectionListener() {
                super(3);
            }

            @Override
            public Object invoke(Object index, Object price, Object coins) {
                onSelect(((Number) index).intValue(), ((Number) price).doubleValue(), ((Number) coins).intValue());
                return Unit.INSTANCE;
            }

            /**
             * Writes index, price and coins together, so the three fields always describe the same
             * goods item.
             */
            public final void onSelect(int index, double price, int coins) {
                AccountActivity.setSelectedIndex(AccountActivity.this, index);
                AccountActivity.setSelectedPrice(AccountActivity.this, price);
                AccountActivity.setSelectedCoins(AccountActivity.this, coins);
            }
        }
        adapter.setListener(new SelectionListener());
    }

    /**
     * Asks OrderRepository for the goods. Failure and error only show a toast, leaving the list and
     * selection unchanged.
     */
    private final void loadRechargeList() {
        // The untyped callback routes the raw response into the typed onSuccess overload below by
        // casting it to a List.
        OrderRepository.INSTANCE.fetchGoods(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                onSuccess((List) response);
            }

            @Override
            public void onFailure(String message) {
                ToastHelper toast = ToastHelper.INSTANCE;
                String string = AccountActivity.this.getString(com.shinelive.echat.R.string.failed_to_get_recharge_list);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.failed_to_get_recharge_list)");
                toast.showToast(string);
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                ToastHelper toast = ToastHelper.INSTANCE;
                String string = AccountActivity.this.getString(com.shinelive.echat.R.string.network_or_service_error);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.network_or_service_error)");
                toast.showToast(string);
            }

            // Appends the goods, marks the first item selected and seeds the selection fields from
            // it, then selects adapter position 0 and redraws. The response must hold at least one
            // item, because get(0) on an empty list throws IndexOutOfBoundsException. The title
            // must be a decimal integer: a title of "100" sets selectedCoins to 100, while a
            // non-numeric title throws NumberFormatException. A second successful fetch would
            // append to the existing items rather than replace them.
            public void onSuccess(List<RechargeGoods> dataResponse) {
                Intrinsics.checkParameterIsNotNull(dataResponse, "dataResponse");
                AccountActivity.getRechargeItems(AccountActivity.this).addAll(dataResponse);
                ((RechargeGoods) AccountActivity.getRechargeItems(AccountActivity.this).get(0)).setSelected(true);
                // selectedIndex takes the goods id here, not the list position, and startRecharge
                // later sends that value as the goods id.
                AccountActivity.setSelectedIndex(AccountActivity.this,
                        ((RechargeGoods) AccountActivity.getRechargeItems(AccountActivity.this).get(0))
                        .getId());
                RechargeGoods first = (RechargeGoods) AccountActivity.getRechargeItems(AccountActivity.this).get(0);
                AccountActivity.setSelectedPrice(AccountActivity.this, first.getGoodsPrice());
                AccountActivity.setSelectedCoins(AccountActivity.this, Integer.parseInt(first.getTitle()));
                RechargeAdapter adapter = AccountActivity.getRechargeAdapter(AccountActivity.this);
                if (adapter == null) {
                    Intrinsics.throwNpe();
                }
                adapter.setSelectedPosition(0);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads a fixed remote image into the banner. bannerImage must already be assigned by
     * onInitView, or the intrinsic throws.
     */
    private final void loadBanner() {
        ImageLoader imageLoader = ImageLoader.instance;
        Activity activity = this;
        RoundImageView bannerImage = this.bannerImage;
        if (bannerImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageBanner");
        }
        imageLoader.loadImage(activity, "https://www.banner-host.example/imges/backimges/banner-chongzhi@2x.png", bannerImage);
    }

    /**
     * Binds every view field, sets the title text, makes the history link visible, rounds the
     * banner, passes the status-bar spacer to the base class and shows the current balance. The
     * other setup methods read these fields, so this must run first.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        View view = findViewById(com.shinelive.echat.R.id.img_back);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.img_back)");
        backButton = (ImageView) view;
        View title = findViewById(com.shinelive.echat.R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(title, "findViewById(R.id.tv_title)");
        this.titleView = (TextView) title;
        View history = findViewById(com.shinelive.echat.R.id.tv_history);
        Intrinsics.checkExpressionValueIsNotNull(history, "findViewById(R.id.tv_history)");
        this.historyView = (TextView) history;
        View banner = findViewById(com.shinelive.echat.R.id.banner);
        Intrinsics.checkExpressionValueIsNotNull(banner, "findViewById(R.id.banner)");
        this.bannerImage = (RoundImageView) banner;
        View recycler = findViewById(com.shinelive.echat.R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recycler, "findViewById(R.id.recyclerView)");
        recyclerView = (RecyclerView) recycler;
        View paypal = findViewById(com.shinelive.echat.R.id.rb_paypal);
        Intrinsics.checkExpressionValueIsNotNull(paypal, "findViewById(R.id.rb_paypal)");
        paypalRadio = (RadioButton) paypal;
        View credit = findViewById(com.shinelive.echat.R.id.rb_credit);
        Intrinsics.checkExpressionValueIsNotNull(credit, "findViewById(R.id.rb_credit)");
        creditRadio = (RadioButton) credit;
        View confirm = findViewById(com.shinelive.echat.R.id.btn_confirm);
        Intrinsics.checkExpressionValueIsNotNull(confirm, "findViewById(R.id.btn_confirm)");
        confirmButton = (Button) confirm;
        View servicesTerms = findViewById(com.shinelive.echat.R.id.tv_servicesTerms);
        Intrinsics.checkExpressionValueIsNotNull(servicesTerms, "findViewById(R.id.tv_servicesTerms)");
        servicesTermsView = (TextView) servicesTerms;
        View coinNum = findViewById(com.shinelive.echat.R.id.tv_coin_num);
        Intrinsics.checkExpressionValueIsNotNull(coinNum, "findViewById(R.id.tv_coin_num)");
        coinNumView = (TextView) coinNum;
        TextView titleView = this.titleView;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_title");
        }
        titleView.setText(com.shinelive.echat.R.string.Account);
        TextView historyView = this.historyView;
        if (historyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_history");
        }
        historyView.setVisibility(View.VISIBLE);
        View statusBar = findViewById(com.shinelive.echat.R.id.view);
        Intrinsics.checkExpressionValueIsNotNull(statusBar, "findViewById(R.id.view)");
        this.statusBarView = statusBar;
        RoundImageView bannerImage = this.bannerImage;
        if (bannerImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageBanner");
        }
        bannerImage.setCorners(15);
        RoundImageView bannerImage1 = this.bannerImage;
        if (bannerImage1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageBanner");
        }
        bannerImage1.setBorderRadius(5);
        View statusBarView = this.statusBarView;
        if (statusBarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        applyStatusBarHeight(statusBarView);
        updateCoinNum();
    }

    /**
     * Routes clicks on back, history, confirm, both radio buttons and the terms link to onClick,
     * which dispatches on the view id.
     */
    @Override
    protected void onInitData() {
        super.onInitData();
        ImageView backButton = this.backButton;
        if (backButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("img_back");
        }
        View.OnClickListener listener = this;
        backButton.setOnClickListener(listener);
        TextView historyView = this.historyView;
        if (historyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_history");
        }
        historyView.setOnClickListener(listener);
        Button confirmButton = this.confirmButton;
        if (confirmButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn_confirm");
        }
        confirmButton.setOnClickListener(listener);
        RadioButton paypalRadio = this.paypalRadio;
        if (paypalRadio == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rb_paypal");
        }
        paypalRadio.setOnClickListener(listener);
        RadioButton creditRadio = this.creditRadio;
        if (creditRadio == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rb_credit");
        }
        creditRadio.setOnClickListener(listener);
        TextView servicesTermsView = this.servicesTermsView;
        if (servicesTermsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_servicesTerms");
        }
        servicesTermsView.setOnClickListener(listener);
    }

    /**
     * Shows the balance from the cached user info. The string concatenation makes setText receive
     * text; an int argument would select the resource-id overload instead.
     */
    public final void updateCoinNum() {
        TextView coinNumView = this.coinNumView;
        if (coinNumView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tv_coin_num");
        }
        coinNumView.setText("" + AppConfig.INSTANCE.getUserInfo().getUserPackage());
    }

    /**
     * Handles only request code 1001 from startRecharge; any other request code does nothing. On
     * RESULT_OK (-1) it reads the PaymentConfirmation extra and logs it and its payment as JSON
     * indented by four spaces. It then takes the id from the confirmation's response object and
     * verifies it through pay(). RESULT_CANCELED (0), result 2 and a JSONException each log a
     * message. Any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        // Result of the PayPal payment screen
        if (i == 1001) {
            AppLog appLog;
            String tag;
            String message;
            if (i1 == -1) {
                com.paypal.android.sdk.payments.PaymentConfirmation parcelableExtra;
                if (intent != null) {
                    parcelableExtra = (com.paypal.android.sdk.payments.PaymentConfirmation) intent.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                } else {
                    parcelableExtra = null;
                }
                // With no confirmation there is nothing to verify, so the method exits without
                // logging.
                if (parcelableExtra == null) {
                    return;
                }
                try {
                    AppLog confirmLog = AppLog.instance;
                    String confirmTag = UserPreviewActivity.Companion.getTag();
                    Intrinsics.checkExpressionValueIsNotNull(confirmTag, "UserPreviewActivity.TAG");
                    String confirmJson = parcelableExtra.toJSONObject().toString(4);
                    Intrinsics.checkExpressionValueIsNotNull(confirmJson, "confirm.toJSONObject().toString(4)");
                    confirmLog.error(confirmTag, confirmJson);
                    AppLog paymentLog = AppLog.instance;
                    String paymentTag = UserPreviewActivity.Companion.getTag();
                    Intrinsics.checkExpressionValueIsNotNull(paymentTag, "UserPreviewActivity.TAG");
                    String paymentJson = parcelableExtra.getPayment().toJSONObject().toString(4);
                    Intrinsics.checkExpressionValueIsNotNull(paymentJson, "confirm.payment.toJSONObject().toString(4)");
                    paymentLog.error(paymentTag, paymentJson);
                    // The id is read from the nested "response" object. If either key is missing,
                    // getJSONObject or getString throws JSONException, which lands in the catch
                    // below.
                    String paymentId = parcelableExtra.toJSONObject().getJSONObject("response").getString("id");
                    Intrinsics.checkExpressionValueIsNotNull(paymentId, "paymentId");
                    pay(paymentId);
                    return;
                } catch (JSONException e1) {
                    appLog = AppLog.instance;
                    tag = UserPreviewActivity.Companion.getTag();
                    Intrinsics.checkExpressionValueIsNotNull(tag, "UserPreviewActivity.TAG");
                    message = "an extremely unlikely failure occurred: ";
                }
            } else if (i1 == 0) {
                appLog = AppLog.instance;
                tag = UserPreviewActivity.Companion.getTag();
                Intrinsics.checkExpressionValueIsNotNull(tag, "UserPreviewActivity.TAG");
                message = "The user canceled.";
            } else {
                if (i1 != 2) {
                    return;
                }
                appLog = AppLog.instance;
                tag = UserPreviewActivity.Companion.getTag();
                Intrinsics.checkExpressionValueIsNotNull(tag, "UserPreviewActivity.TAG");
                message = "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.";
            }
            // Shared exit for the JSON-failure, cancel and result-2 branches, each of which only
            // set tag and message above.
            appLog.error(tag, message);
            return;
        }
    }

    /**
     * Creates an order for the chosen goods and opens PayPal with request code 1001, whose result
     * onActivityResult verifies.
     */
    private final void startRecharge(int goodsId) {
        // The second argument, 1, is sent along with the goods id. The amount PayPal charges comes
        // from the created order rather than from selectedPrice. The currency comes from AppPrefs.
        OrderRepository.INSTANCE.createOrder(goodsId, 1, new ResultCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo order) {
                PaypalPayment.INSTANCE.startPayment(AccountActivity.this, order.getGoodsPrice(),
                        AppPrefs.INSTANCE.getCurrencyType(AccountActivity.this), order.getOrderId(), 1001);
            }

            @Override
            public void onFailure(String message) {
                ToastHelper.INSTANCE.showToast(getString(com.shinelive.echat.R.string.order_creation_failed));
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.INSTANCE.showToast(getString(com.shinelive.echat.R.string.network_or_service_error));
            }
        });
    }

    /**
     * Sends the PayPal payment id to the server for verification. A true answer shows a success
     * toast, adds selectedCoins to the cached balance and refreshes the label. A false answer
     * shows a failure toast, and onError shows a network toast. selectedCoins is read when the
     * answer arrives, so changing the selection during payment changes the amount credited
     * locally. Example: a balance of 50 with selectedCoins 100 becomes 150.
     */
    private final void pay(String s) {
        LiveRoomApi.INSTANCE.verifyPayment(s,
                (ResultCallback) new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handlePaymentResult(((Boolean) o).booleanValue());
            }

            public void handlePaymentResult(boolean z) {
                if (z) {
                    ToastHelper toast = ToastHelper.INSTANCE;
                    String string = AccountActivity.this.getString(com.shinelive.echat.R.string.recharge_success);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.recharge_success)");
                    toast.showToast(string);
                    UserInfo userInfo = AppConfig.INSTANCE.getUserInfo();
                    userInfo.setUserPackage(userInfo.getUserPackage() + AccountActivity.getSelectedCoins(AccountActivity.this));
                    AccountActivity.this.updateCoinNum();
                    return;
                }
                ToastHelper toast = ToastHelper.INSTANCE;
                String string = AccountActivity.this.getString(com.shinelive.echat.R.string.pay_for_failure);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.pay_for_failure)");
                toast.showToast(string);
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper toast = ToastHelper.INSTANCE;
                String string = AccountActivity.this.getString(com.shinelive.echat.R.string.network_or_service_error);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.network_or_service_error)");
                toast.showToast(string);
            }
        });
    }

    /**
     * Dispatches on the view id through nested checks. Back finishes, history opens the recharge
     * history, and terms opens TermsActivity with the terms title. The two radio buttons are kept
     * exclusive by hand, and confirm starts a recharge. A null view or an unmatched id does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        Integer id;
        if (view != null) {
            id = Integer.valueOf(view.getId());
        } else {
            id = null;
        }
        if (id == null || id.intValue() != com.shinelive.echat.R.id.img_back) {
            if (id == null || id.intValue() != com.shinelive.echat.R.id.tv_history) {
                if (id == null || id.intValue() != com.shinelive.echat.R.id.tv_servicesTerms) {
                    if (id == null || id.intValue() != com.shinelive.echat.R.id.rb_paypal) {
                        if (id == null || id.intValue() != com.shinelive.echat.R.id.rb_credit) {
                            if (id == null) {
                                return;
                            }
                            // checkSelection only warns, so this explicit -1 test is what stops an
                            // unselected confirm from creating an order.
                            if (id.intValue() == com.shinelive.echat.R.id.btn_confirm) {
                                checkSelection(selectedIndex);
                                if (selectedIndex != -1) {
                                    startRecharge(selectedIndex);
                                }
                            }
                            return;
                        }
                        // Credit was tapped. Both buttons are set explicitly so that only the
                        // tapped one stays checked.
                        RadioButton paypalRadio = this.paypalRadio;
                        if (paypalRadio == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rb_paypal");
                        }
                        paypalRadio.setChecked(false);
                        RadioButton creditRadio = this.creditRadio;
                        if (creditRadio == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rb_credit");
                        }
                        creditRadio.setChecked(true);
                        return;
                    }
                    // PayPal was tapped, so the same explicit pairing is applied in the other
                    // direction.
                    RadioButton paypalRadio = this.paypalRadio;
                    if (paypalRadio == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rb_paypal");
                    }
                    paypalRadio.setChecked(true);
                    RadioButton creditRadio = this.creditRadio;
                    if (creditRadio == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rb_credit");
                    }
                    creditRadio.setChecked(false);
                    return;
                }
                TermsActivity.Companion companion = TermsActivity.Companion;
                Activity activity = this;
                String string = getString(com.shinelive.echat.R.string.services_terms);
                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.services_terms)");
                companion.start(activity, string);
                return;
            }
            RechargeHistoryActivity.Companion.start(this);
            return;
        }
        finish();
    }

    /**
     * Order matters here. onInitView assigns the views that loadBanner and initRecyclerView read.
     * initRecyclerView creates the adapter that the goods callback dereferences, which is why the
     * fetch runs last.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.shinelive.echat.R.layout.activity_account);
        onInitView();
        onInitData();
        loadBanner();
        initRecyclerView();
        // onInitData runs a second time. setOnClickListener replaces each earlier listener with
        // the same activity, so click handling is unchanged.
        onInitData();
        loadRechargeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The transparent status bar is reapplied through the base class each time the screen comes
     * back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        makeStatusBarTransparent();
    }
}
