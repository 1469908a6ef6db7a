/*
 * Lets the user pick entries of one kind: interest, your type or favorite type. The kind comes
 * from the int extra KIND and is compared with the values from PersonalDetailsActivity.Companion.
 * onCreate binds views, builds KindSelectorAdapter over selectedKinds and wires the back image,
 * and only then reads the kind, which sets the title and starts the matching fetch. A successful
 * fetch refills selectedKinds in place and refreshes the adapter. Pressing back finishes the
 * screen and, when the adapter reports a selection, sends the selected ids as one string to that
 * kind's update call with the matching save callback.
 */
package com.caldatia.funny.caldatia.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.me.adapter.KindSelectorAdapter;
import com.caldatia.funny.caldatia.module.me.api.MeApi;
import com.caldatia.funny.caldatia.module.me.model.Hobby;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelectTypeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage;

    private TextView titleView;

    private RecyclerView recyclerView;

    private View statusBarView;

    public static final SelectTypeActivity.Companion Companion = new SelectTypeActivity.Companion((DefaultConstructorMarker)null);
    /**
     * Read from the KIND extra, defaulting to 0. A value matching none of the three kinds sets no
     * title, starts no fetch and makes the back handler send nothing.
     */
    private int kind;

    /**
     * Handed to KindSelectorAdapter in setupRecyclerView. The fetch callbacks clear and refill
     * this same list rather than assigning a new one, then call refresh on the adapter.
     */
    private List<Hobby> selectedKinds = new ArrayList<>();

    private KindSelectorAdapter kindAdapter;

    private static final int REQUEST_INTEREST = 1114;

    private static final int REQUEST_YOUR_TYPE = 1115;

    private static final int REQUEST_FAVORITE_TYPE = 1116;


    /**
     * Sets the title and starts the fetch for the kind. Interest loads hobbies, while your type
     * and favorite type both load the same character types through loadTypes, so those two differ
     * only in their title and in how back saves them.
     */
    private final void setTitleForKind(int kind) {
        if(kind == PersonalDetailsActivity.Companion.getInterestKind()) {
            TextView title = this.titleView;
            if(title == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tv_title");
            }

            title.setText(R.string.interest);
            this.loadInterestTypes();
        } else if(kind == PersonalDetailsActivity.Companion.getYourTypeKind()) {
            TextView title = this.titleView;
            if(title == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tv_title");
            }

            title.setText(R.string.your_type);
            this.loadTypes();
        } else if(kind == PersonalDetailsActivity.Companion.getFavoriteTypeKind()) {
            TextView title = this.titleView;
            if(title == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tv_title");
            }

            title.setText(R.string.favorite_type);
            this.loadTypes();
        }

    }

    /**
     * Creates the adapter over selectedKinds inside a vertical LinearLayoutManager. It must run
     * before readKindFromIntent, because the fetch callbacks call kindAdapter.refresh() without
     * checking for null.
     */
    private final void setupRecyclerView() {
        RecyclerView recycler = this.recyclerView;
        if(recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        SelectTypeActivity activity = this;
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        this.kindAdapter = new KindSelectorAdapter(activity, this.selectedKinds);
        recycler = this.recyclerView;
        if(recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }

        KindSelectorAdapter adapter = this.kindAdapter;
        if(adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectKindAdapter");
        }

        recycler.setAdapter(adapter);
    }

    /**
     * Reads the kind and immediately calls setTitleForKind, so the fetch starts from onCreate.
     */
    private final void readKindFromIntent() {
        Intent intent = this.getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "getIntent()");
        this.kind = intent.getIntExtra("KIND", 0);
        this.setTitleForKind(this.kind);
    }

    /**
     * Fills the list from fetchCharacterTypes. onFailure and onFinish do nothing, so a reported failure leaves
     * the list as it was. Only onError shows a toast.
     */
    private final void loadTypes() {
        MeApi.INSTANCE.fetchCharacterTypes(new ResultCallback() {
            // Forwards the untyped result to the list handler
            @Override
            public void onSuccess(Object dataResponse) {
                onSuccess((List)dataResponse);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String errMsg) {
            }

            // This is not an override but the typed handler reached from onSuccess(Object). A null
            // list throws through checkParameterIsNotNull; otherwise the old entries are dropped
            // before the new ones are added, so repeated fetches do not pile up.
            public void onSuccess(List dataResponse) {
                Intrinsics.checkParameterIsNotNull(dataResponse, "dataResponse");
                SelectTypeActivity.this.selectedKinds.clear();
                SelectTypeActivity.this.selectedKinds.addAll(dataResponse);
                SelectTypeActivity.this.kindAdapter.refresh();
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
     * Same as loadTypes, but it fills the list from fetchHobbies.
     */
    private final void loadInterestTypes() {
        MeApi.INSTANCE.fetchHobbies(new ResultCallback() {
            // Forwards the untyped result to the list handler
            @Override
            public void onSuccess(Object dataResponse) {
                onSuccess((List)dataResponse);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String errMsg) {
            }

            // Same in-place replacement as in loadTypes, with hobbies instead of character types.
            public void onSuccess(List dataResponse) {
                Intrinsics.checkParameterIsNotNull(dataResponse, "dataResponse");
                SelectTypeActivity.this.selectedKinds.clear();
                SelectTypeActivity.this.selectedKinds.addAll(dataResponse);
                SelectTypeActivity.this.kindAdapter.refresh();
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
     * Binds the back image, title, list and status bar views, then passes statusBarView to
     * applyStatusBarHeight. The title text is set later by setTitleForKind.
     */
    @Override
    protected void onInitView() {
        View view = this.findViewById(R.id.img_back);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.img_back)");
        this.backImage = (ImageView)view;
        view = this.findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.tv_title)");
        this.titleView = (TextView)view;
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
    }

    /**
     * Only the back image gets a click listener here, so onClick acts only on that id.
     */
    @Override
    protected void onInitData() {
        ImageView back = this.backImage;
        if(back == null) {
            Intrinsics.throwUninitializedPropertyAccessException("img_back");
        }

        SelectTypeActivity activity = this;
        back.setOnClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        Integer id;
        Iterator iterator;
        if(view != null) {
            id = Integer.valueOf(view.getId());
        } else {
            id = null;
        }

        // finish() is called first, but it only asks the framework to close the activity. The rest
        // of this block still runs, and the save request is sent after closing has begun.
        if(id != null && id.intValue() == R.id.img_back) {
            this.finish();
            KindSelectorAdapter adapter = this.kindAdapter;
            if(adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectKindAdapter");
            }

            List selected = adapter.collectSelected();
            // With nothing selected the method returns and no update request is made.
            if(selected.size() == 0) {
                return;
            }

            // Selected ids are sent as a comma-separated string
            int currentKind = this.kind;
            if(currentKind == PersonalDetailsActivity.Companion.getInterestKind()) {
                // Each id is followed by a comma, so ids 3 and 7 give "3,7," with a trailing
                // comma. The same joining is repeated in the two branches below.
                String interestIds = "";

                Hobby hobby;
                for(Iterator hobbyIterator = selected.iterator(); hobbyIterator.hasNext(); interestIds = interestIds + hobby.getId() + ",") {
                    hobby = (Hobby)hobbyIterator.next();
                }

                // Interest saves go through updateHobby, and the return skips the type branches
                // below.
                MeApi.INSTANCE.updateHobby(interestIds, new InterestSaveCallback());
                return;
            }

            String ids;
            if(currentKind == PersonalDetailsActivity.Companion.getFavoriteTypeKind()) {
                String favoriteIds = "";
                iterator = selected.iterator();

                while(iterator.hasNext()) {
                    Hobby favorite = (Hobby)iterator.next();
                    favoriteIds = favoriteIds + favorite.getId() + ",";
                }

                ids = favoriteIds;
                // Favorite types pass 2 as the second argument to updateUserType and your types
                // pass 1; both send the same comma-joined id format.
                MeApi.INSTANCE.updateUserType(ids, 2, new FavoriteTypeSaveCallback());
            } else if(currentKind == PersonalDetailsActivity.Companion.getYourTypeKind()) {
                String yourIds = "";
                Iterator yourIterator = selected.iterator();

                while(yourIterator.hasNext()) {
                    Hobby yourType = (Hobby)yourIterator.next();
                    yourIds = yourIds + yourType.getId() + ",";
                }

                ids = yourIds;
                MeApi.INSTANCE.updateUserType(ids, 1, new YourTypeSaveCallback());
            }
        }

    }

    /**
     * Order matters here. Views are bound before the adapter is attached, and the adapter exists
     * before readKindFromIntent starts a fetch whose callback refreshes it. The back listener
     * needs the bound image.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_select);
        this.onInitView();
        this.setupRecyclerView();
        this.onInitData();
        this.readKindFromIntent();
    }

    /**
     * Applies makeStatusBarTransparent on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.makeStatusBarTransparent();
    }

    public static final class Companion {
        private Companion() {
        }

        // Marker constructor used to create the static instance
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
