/*
 * Shows a help screen of six tips in an expandable list, each tip a title with one or more lines
 * of text. initData builds the TaggedText items and replaces helpItems with them, and initAdapter
 * then hands that list to a TipListAdapter attached to the ExpandableListView. onCreate runs
 * initData before initAdapter, since the adapter receives whatever list helpItems holds at that
 * moment.
 */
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
     * Empty until initData replaces the whole list; reassigning the field does not reach an
     * adapter built earlier.
     */
    private List<TaggedText> helpItems = CollectionsKt.emptyList();

    private ExpandableListView expandableListView;
    private TipListAdapter adapter;

    private ImageView imgBack;

    private TextView tvTitle;

    private void initAdapter() {
        adapter = new TipListAdapter(this, helpItems);
        // Passing null removes the list's default expand/collapse indicator.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter);
    }

    /**
     * Each tip gets a new ArrayList of tags and a title, then its lines are inserted by index in
     * the order 0, 1, 2.
     */
    private void initData() {
        List<String> tags;

        TaggedText phoneSecurityTip = new TaggedText();
        phoneSecurityTip.setTags(new ArrayList());
        phoneSecurityTip.setTitle("Security of mobile phone registration");
        tags = phoneSecurityTip.getTags();
        // Kotlin null check on the getter result: if getTags returns null, throwNpe raises a
        // NullPointerException before add is reached.
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(0, "Mobile phones can be used to get passwords back at any time to ensure account safety.");

        TaggedText cameraPermissionTip = new TaggedText();
        cameraPermissionTip.setTags(new ArrayList());
        cameraPermissionTip.setTitle("How to get the camera permissions");
        tags = cameraPermissionTip.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        // The string contains a newline, so this tip's text spans two lines, and the second line's
        // leading spaces are kept as part of the text.
        tags.add(0," The first time you use the camera, you will be reminded if you need to open the permission. if not open,you can find in your phone:\n" +
                "       Settings---Applications---Application Name---Permissions---Open Camera, Microphone,etc.");


        TaggedText becomeAnchorTip = new TaggedText();
        becomeAnchorTip.setTags(new ArrayList());
        becomeAnchorTip.setTitle("How to be a anchor");
        tags = becomeAnchorTip.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(0, " You must improve your live information, upload a beautiful picture or upload a charming video, so that you can become a anchor immediately.");


        TaggedText moreInvitationsTip = new TaggedText();
        moreInvitationsTip.setTags(new ArrayList());
        moreInvitationsTip.setTitle("How can the anchors get more invitations");
        tags = moreInvitationsTip.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(0, "Update live information's video every day, with new faces appearing in front of users ");
        // Each add index must not exceed the tags' current size or add throws
        // IndexOutOfBoundsException; inserting at 0, then 1, then 2 puts the lines in reading
        // order.
        tags = moreInvitationsTip.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(1, "more online time");
        tags = moreInvitationsTip.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(2, "Higher host star");

        TaggedText shortVideoTip = new TaggedText();
        shortVideoTip.setTags(new ArrayList());
        shortVideoTip.setTitle("What's the use of short video");
        tags = shortVideoTip.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(0, "users watching your short video will bring you benefits");
        tags = shortVideoTip.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(1, "short video allows users to get to know you better and offer you an opportunity to be invited.");


        TaggedText benefitsTip = new TaggedText();
        benefitsTip.setTags(new ArrayList());
        benefitsTip.setTitle("How do I get the benefits");
        tags = benefitsTip.getTags();
        if (tags == null) {
            Intrinsics.throwNpe();
        }
        tags.add(0, " Users need paying gold coins to watch your video. These coins will be converted into scores and entered into your account.  Finally you can withdraw your money.");


        // The six tips are passed to the adapter in this order.
        helpItems = CollectionsKt.listOf(phoneSecurityTip, cameraPermissionTip, becomeAnchorTip, moreInvitationsTip, shortVideoTip, benefitsTip);


    }

    @Override
    protected void onInitView() {
        super.onInitView();
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        expandableListView = findViewById(R.id.expandableListView);
        tvTitle.setText(R.string.help);
        // statusBarView is a field declared at the end of the class.
        statusBarView = findViewById(R.id.view);
        applyStatusBarHeight(statusBarView);

    }

    @Override
    protected void onInitData() {
        super.onInitData();
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Null guard; only the back button is handled, closing the screen.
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
        // onInitView needs the layout set first; initData must precede initAdapter so the adapter
        // gets the six tips rather than the initial empty list.
        onInitView();
        onInitData();
        initData();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume.
        makeStatusBarTransparent();
    }

    /**
     * Assigned in onInitView from R.id.view.
     */
    private View statusBarView;
}
