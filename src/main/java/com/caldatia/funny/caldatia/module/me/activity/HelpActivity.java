package com.caldatia.funny.caldatia.module.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.caldatia.funny.caldatia.module.me.adapter.TipListAdapter;
import com.caldatia.funny.caldatia.module.me.model.TaggedText;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;

public final class HelpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * initData replaces this list before the adapter is built, so whatever value it holds here is
     * never shown.
     */
    private List<TaggedText> helpItems = CollectionsKt.emptyList();

    private ExpandableListView expandableListView;
    private TipListAdapter adapter;

    private ImageView imgBack;

    private TextView tvTitle;

    private void initAdapter() {
        adapter = new TipListAdapter(this, helpItems);
        // Passing null removes the default expand and collapse indicator from the group rows.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
    }

    private void initData() {
        List<String> tags;

        TaggedText taggedText2 = new TaggedText();
        taggedText2.setTags(new ArrayList());
        taggedText2.setTitle("Security of mobile phone registration");
        tags = taggedText2.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(0, "Mobile phones can be used to get passwords back at any time to ensure account safety.");

        TaggedText taggedText0 = new TaggedText();
        taggedText0.setTags(new ArrayList());
        taggedText0.setTitle("How to get the camera permissions");
        tags = taggedText0.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(0," The first time you use the camera, you will be reminded if you need to open the permission. if not open,you can find in your phone:\n" +
                "       Settings---Applications---Application Name---Permissions---Open Camera, Microphone,etc.");


        TaggedText taggedText1 = new TaggedText();
        taggedText1.setTags(new ArrayList());
        taggedText1.setTitle("How to be a anchor");
        tags = taggedText1.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(0, " You must improve your live information, upload a beautiful picture or upload a charming video, so that you can become a anchor immediately.");


        TaggedText taggedText3 = new TaggedText();
        taggedText3.setTags(new ArrayList());
        taggedText3.setTitle("How can the anchors get more invitations");
        tags = taggedText3.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        // Index 0 is valid here only because a new empty list was set just above. List.add(index,
        // …) throws IndexOutOfBoundsException when the index is greater than the current size.
        tags.add(0, "Update live information's video every day, with new faces appearing in front of users ");
        tags = taggedText3.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        // Adding at indexes 0, 1 and 2 in turn on an empty list is the same as appending, so the
        // tags keep this order.
        tags.add(1, "more online time");
        tags = taggedText3.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(2, "Higher host star");

        TaggedText taggedText4 = new TaggedText();
        taggedText4.setTags(new ArrayList());
        taggedText4.setTitle("What's the use of short video");
        tags = taggedText4.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(0, "users watching your short video will bring you benefits");
        tags = taggedText4.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(1, "short video allows users to get to know you better and offer you an opportunity to be invited.");


        TaggedText taggedText5 = new TaggedText();
        taggedText5.setTags(new ArrayList());
        taggedText5.setTitle("How do I get the benefits");
        tags = taggedText5.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(0, " Users need paying gold coins to watch your video. These coins will be converted into scores and entered into your account.  Finally you can withdraw your money.");


        // The order of the arguments sets the display order, not the numbers in the variable
        // names: taggedText2 is shown first.
        helpItems = CollectionsKt.listOf(taggedText2, taggedText0, taggedText1, taggedText3, taggedText4, taggedText5);


    }

    @Override
    protected void onInitView() {
        super.onInitView();
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        tvTitle.setText(R.string.help);
        mView = findViewById(R.id.view);
        applyStatusBarHeight(mView);

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        onInitView();
        onInitData();
        // Must run before initAdapter. The adapter is given the list that helpItems refers to at
        // that moment, so a later reassignment would not reach it.
        initData();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        makeStatusBarTransparent();
    }

    private View mView;
}
