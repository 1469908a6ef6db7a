/*
 * Shows a list of countries fetched from LoginRepository and returns the one the user taps to the
 * activity that launched it. Companion.start launches it for a result with request code 1001.
 * onCreate inflates the layout, binds the views, wires the back button, builds the adapter over
 * the activity's own countries list, then requests the list. Because the adapter holds that same
 * list, the success callback only appends to it and notifies the adapter. Tapping a row stores the
 * chosen country's fields in AppPrefs, attaches the CountryInfo to the result intent under
 * "countryId" and finishes with RESULT_OK.
 */
package com.caldatia.funny.caldatia.module.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.login.country.CountryAdapter;
import com.caldatia.funny.caldatia.module.login.model.CountryInfo;
import com.caldatia.funny.caldatia.module.login.repository.LoginRepository;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;

public final class SelectorCountryActivity extends BaseActivity {
    private ImageView backImage;
    private TextView titleText;
    private RecyclerView recyclerView;
    private View divider;
    private CountryAdapter adapter;
    /**
     * CountryAdapter reads this same list. It stays empty until the repository call succeeds, and
     * entries are only ever appended.
     */
    private final List<CountryInfo> countries = new ArrayList<>();
    public static final int REQUEST_CODE = 1001;
    /**
     * Holds the launch helpers; the static start and getRequestCode below lead to the same
     * constant.
     */
    public static final SelectorCountryActivity.Companion COMPANION = new SelectorCountryActivity.Companion((DefaultConstructorMarker)null);

    public static final class Companion {
        public final int getRequestCode() {
            return SelectorCountryActivity.requestCode();
        }

        public final void start(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            // Launching for a result is what lets setResult in the item click return the chosen
            // country to the caller along with request code 1001.
            activity.startActivityForResult(new Intent(activity, SelectorCountryActivity.class), this.getRequestCode());
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * A static accessor the anonymous repository callback uses to reach this activity's list.
     */
    public static final List getCountries(SelectorCountryActivity activity) {
        return activity.countries;
    }

    /**
     * Throws UninitializedPropertyAccessException if setupRecyclerView has not yet created the
     * adapter, which is why onCreate builds the adapter before loadCountries starts.
     */
    public static final CountryAdapter getAdapter(SelectorCountryActivity activity) {
        CountryAdapter adapter = activity.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return adapter;
    }

    public static final int requestCode() {
        return REQUEST_CODE;
    }

    /** The launcher under the names the Kotlin callers use (static-style). */
    public static final int getRequestCode() {
        return REQUEST_CODE;
    }

    public static final void start(Activity activity) {
        COMPANION.start(activity);
    }

    private final void setupRecyclerView() {
        // The adapter gets the activity's list itself, so countries added later show up once
        // notifyDataSetChanged is called.
        this.adapter = new CountryAdapter(this.countries);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        CountryAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        recyclerView.setAdapter(adapter);
        // Read and checked again before setting the listener; it is the same adapter created
        // above.
        adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // A two-argument Kotlin function (arity 2 passed to Lambda) that CountryAdapter calls with
        // the tapped row view and its position.
        class ItemClickListener extends Lambda implements Function2 {
            ItemClickListener() {
                super(2);
            }

            @Override
            public Object invoke(Object view, Object position) {
                // The position arrives boxed, so it is unboxed through Number before use.
                this.onItemClick((View)view, ((Number)position).intValue());
                return Unit.INSTANCE;
            }

            public final void onItemClick(View view, int position) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                // Seven preference values are copied from the tapped entry. For example, tapping
                // position 2 stores the language code, phone code, id, language id, name, currency
                // type and currency code of countries.get(2).
                AppPrefs.INSTANCE.setCountryLanguage(SelectorCountryActivity.this, SelectorCountryActivity.this.countries.get(position).getLanguageCode());
                AppPrefs.INSTANCE.setCountryAreaCode(SelectorCountryActivity.this, SelectorCountryActivity.this.countries.get(position).getPhoneCode());
                AppPrefs.INSTANCE.setCountryId(SelectorCountryActivity.this, SelectorCountryActivity.this.countries.get(position).getId());
                AppPrefs.INSTANCE.setCountryLanguageId(SelectorCountryActivity.this, SelectorCountryActivity.this.countries.get(position).getLanguageId());
                AppPrefs.INSTANCE.setCountryName(SelectorCountryActivity.this, SelectorCountryActivity.this.countries.get(position).getCountryName());
                AppPrefs.INSTANCE.setCurrencyType(SelectorCountryActivity.this, SelectorCountryActivity.this.countries.get(position).getCurrencyType());
                AppPrefs.INSTANCE.setCurrencyCode(SelectorCountryActivity.this, SelectorCountryActivity.this.countries.get(position).getCurrencyCode());
                // The result reuses this activity's own launch intent, so any extras the caller
                // put in it go back too, beside the CountryInfo under the key countryId.
                Intent intent = SelectorCountryActivity.this.getIntent();
                intent.putExtra("countryId", SelectorCountryActivity.this.countries.get(position));
                SelectorCountryActivity.this.setResult(Activity.RESULT_OK, intent);
                SelectorCountryActivity.this.finish();
            }
        }

        adapter.setListener(new ItemClickListener());
    }

    private final void loadCountries() {
        // The request uses the language id currently stored in AppPrefs; the outcome arrives
        // through the ResultCallback methods below.
        LoginRepository.INSTANCE.getCountryList(AppPrefs.INSTANCE.getCountryLanguageId(this), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // data must be a List or this cast throws ClassCastException; a null value is
                // rejected by the parameter check in showCountries.
                this.showCountries((List) data);
            }

            public void showCountries(List<CountryInfo> dataResponse) {
                Intrinsics.checkParameterIsNotNull(dataResponse, "dataResponse");
                // Appends to the list the adapter reads, then notifies the adapter so every row is
                // redrawn.
                SelectorCountryActivity.getCountries(SelectorCountryActivity.this).addAll(dataResponse);
                SelectorCountryActivity.getAdapter(SelectorCountryActivity.this).notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                // Failure and error both show the same network-or-service error toast, and the
                // list stays as it was.
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String text = SelectorCountryActivity.this.getString(R.string.network_or_service_error);
                Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.network_or_service_error)");
                toastHelper.showToast(text);
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkParameterIsNotNull(e, "e");
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String text = SelectorCountryActivity.this.getString(R.string.network_or_service_error);
                Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.network_or_service_error)");
                toastHelper.showToast(text);
            }

            @Override
            public void onRestricted() {
                // A restricted response gets its own access-restriction message instead.
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                String text = SelectorCountryActivity.this.getString(R.string.access_restriction);
                Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.access_restriction)");
                toastHelper.showToast(text);
            }
        });
    }

    @Override
    protected void onInitView() {
        // Each view is looked up and cast. An id missing from activity_selector_country makes the
        // not-null check throw.
        View view = this.findViewById(R.id.back);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.back)");
        this.backImage = (ImageView)view;
        view = this.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.title)");
        this.titleText = (TextView)view;
        view = this.findViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.recyclerView)");
        this.recyclerView = (RecyclerView)view;
        view = this.findViewById(R.id.view);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.view)");
        this.divider = view;
        RecyclerView recyclerView = this.recyclerView;

        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        // false keeps the normal top-to-bottom order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        TextView titleText = this.titleText;
        if (titleText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextTitle");
        }

        titleText.setText(this.getString(R.string.country));
        view = this.divider;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        this.applyStatusBarHeight(view);
    }

    @Override
    protected void onInitData() {
        ImageView backImage = this.backImage;
        if (backImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageBack");
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Back only finishes without calling setResult, so the caller receives
                // RESULT_CANCELED.
                SelectorCountryActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the views must be bound before setupRecyclerView uses recyclerView,
        // and the adapter must exist before the load callback calls getAdapter.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_selector_country);
        this.onInitView();
        this.onInitData();
        this.setupRecyclerView();
        this.loadCountries();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so it is applied again after returning from another
        // screen.
        this.makeStatusBarTransparent();
    }
}
