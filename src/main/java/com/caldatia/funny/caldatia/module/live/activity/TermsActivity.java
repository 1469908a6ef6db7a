/*
 * Shows one of two fixed legal texts on a simple screen with a title bar and a back button. A
 * caller launches it through Companion.start or the static start wrapper, which puts the chosen
 * title into the Intent under the key "title". onCreate inflates the layout and reads that title
 * into a field. It then calls onInitView, which binds the four views, shows the title and picks
 * the body text by comparing the title with the terms-of-service string resource. Last it calls
 * onInitData, which makes the back button close the screen. Each field is written once in this
 * sequence and only read afterwards, so onCreate's call order keeps them from being read while
 * still null.
 */
package com.caldatia.funny.caldatia.module.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.base.BaseActivity;
import com.shinelive.echat.R;

/**
 * Every field below starts out null and is filled during onCreate. After onCreate returns, the
 * screen only reacts to a tap on the back button, and nothing changes the fields again.
 */
public final class TermsActivity extends BaseActivity {
  /**
   * The single shared Companion instance, built through the constructor that takes a
   * DefaultConstructorMarker. Passing null there is harmless because that constructor never reads
   * the marker and just delegates to the private no-argument one. Both call styles for launching
   * the screen end up in this one object.
   */
  public static final TermsActivity.Companion Companion = new TermsActivity.Companion((DefaultConstructorMarker)null);

  /**
   * Bound from R.id.rl_title in onInitView and handed once to applyStatusBarMargin. No other
   * method reads it, so the title bar's only job here is to receive that adjustment.
   */
  private RelativeLayout titleBar;
  /**
   * Bound from R.id.back in onInitView and read in onInitData. onInitData must therefore run after
   * onInitView, or its null check on this field throws before the click listener is set.
   */
  private ImageView  backButton;
  /**
   * Receives the title string from the Intent in onInitView and is not written again afterwards,
   * so the visible heading always matches the extra the screen was launched with.
   */
  private TextView   titleText;
  /**
   * Receives the whole body text in one setText call. Which of the two texts it gets depends only
   * on the title comparison in onInitView.
   */
  private TextView   tipText;
  /**
   * Copied from the Intent extra "title" in onCreate before onInitView runs. onInitView reads it
   * twice: once to display it and once to choose the body text. It is never null once onCreate has
   * passed its check, because a missing extra throws there instead of leaving the field empty.
   */
  private String     title;

  /**
   * Lint's SetTextI18n check flags setText calls that are given hard-coded strings. Both body
   * texts below are inline English literals, so this annotation silences that warning for the
   * whole method. As a result the body text stays the same whatever language the device uses,
   * while the title can still come from a localized resource.
   */
  @SuppressLint("SetTextI18n")
  @Override
  protected void onInitView() {
    // Each lookup result is null-checked before its cast. A layout that lacks one of these ids
    // fails right here, with a message quoting the findViewById call, instead of with a later
    // NullPointerException far from the cause. The casts assume each id refers to a widget of the
    // matching class in activity_terms; a different widget type under the same id would throw
    // ClassCastException.
    View view = this.findViewById(R.id.rl_title);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rl_title)");
    this.titleBar = (RelativeLayout)view;
    // The local variable view is reused for each lookup, and each result is copied into its field
    // before the next lookup overwrites it.
    view = this.findViewById(R.id.back);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.back)");
    this.backButton = (ImageView)view;
    view = this.findViewById(R.id.title);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.title)");
    this.titleText = (TextView)view;
    view = this.findViewById(R.id.tip);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tip)");
    this.tipText = (TextView)view;
    // Each field is copied into a local and checked. throwUninitializedPropertyAccessException
    // always throws, so control only reaches the next use when the value is non-null. Because the
    // lookups above already succeeded and assigned non-null views, these checks cannot fire on the
    // normal path through onCreate.
    RelativeLayout titleBarView = this.titleBar;
    if (titleBarView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRelativeTitle");
    }

    // applyStatusBarMargin is inherited from BaseActivity and takes the title bar view. It is
    // called once here during setup. The other status-bar call, makeStatusBarTransparent in
    // onResume, runs again on every return to the foreground.
    this.applyStatusBarMargin(titleBarView);
    TextView titleTextView = this.titleText;
    if (titleTextView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mTextTitle");
    }

    // The title came from the Intent in onCreate, which already rejected null. This check can only
    // fire if onInitView is called before onCreate has set the field.
    String titleValue = this.title;
    if (titleValue == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mStrTilte");
    }

    // The title bar shows exactly the string the caller passed, with no lookup, trimming or
    // formatting.
    titleTextView.setText(titleValue);
    // Reads the same field again for the comparison. Nothing between the two reads writes to it,
    // so both locals hold the same string.
    String titleCheck = this.title;
    if (titleCheck == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mStrTilte");
    }

    // The terms of service title shows the service terms; any other title shows the purchase agreement.
    TextView tipView;
    // String.equals is exact and case-sensitive, and getString resolves the resource for the
    // current locale. For example, a caller that passed getString(R.string.title_terms_of_service)
    // gets the first text. A caller that typed the same words by hand in another language, or with
    // different spacing or capitals, gets the second text instead.
    if (titleCheck.equals(this.getString(R.string.title_terms_of_service))) {
      // Both branches write to the same TextView; only the string passed to setText differs.
      tipView = this.tipText;
      if (tipView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mTextTip");
      }

      // The whole first text is one concatenated string literal set in a single call, and the
      // TextView shows it unchanged. The embedded newline characters produce the paragraph breaks,
      // and headings are just lines of plain text. Any change to the wording means editing this
      // Java literal, since no string resource backs it.
      tipView.setText("This is an agreement between Northwind Apps Co., the owner and operator of shine live and Shine Client and Content (collectively, including all content available through the Shine Website - www.liveapp.example, Shine  Client and Content ), and you (\"you\" or \"You\"), a user of the Service. And there is no tolerance for objectionable content or abusive users in Shine. If you do not agree to any of these terms, you may not use the Service.\n" +
              "Shine live  Service\n" +
              "\n" +
              "These Terms of Service apply to all users of the Shine live Service. Shineprovided status information may contain links to third party websites that are not owned or controlled by Shine. Shine has no control over, and assumes no responsibility for, the content, privacy policies, or practices of any third party websites. In addition, Shine will not and cannot censor or edit the content of any third-party site. By using the Service, you expressly acknowledge and agree that Shine shall not be responsible for any damages, claims or other liability arising from or related to your use of any third-party website.\n" +
              "Shine Access\n" +
              "\n" +
              "1. Subject to your compliance with these Terms of Service, Shine hereby grants you permission to use the Service, provided that: (1) your use of the Service as permitted is solely for your personal, noncommercial use; (2) you will not duplicate, transfer, give access to, copy or distribute any part of the Service in any medium without Shine's prior written authorization; (3) you will not attempt to reverse engineer, alter or modify any part of the Service; and (4) you will otherwise comply with the terms and conditions of these Terms of Service. \n" +
              "2. In order to access and use the features of the Service, you acknowledge and agree that you will have to provide Shine with your phone number, as well as the phone numbers of third parties whom you wish to use the Service with. When providing your phone number, you must provide accurate and complete information. You hereby give your express consent to Shine to use the phone numbers you provide for use in providing you access and use of the Service. You may never use another person's phone number without their permission. You are solely responsible for the status message that is displayed for your phone number. You must notify Shine immediately of any breach of security or unauthorized use of your phone. Although Shine will not be liable for your losses caused by any unauthorized use of your account, you may be liable for the losses of Shine or others due to such unauthorized use…\n" +
              "\n" +
              "Intellectual Property Rights\n" +
              "\n" +
              "The design of the Shine Service along with all text, scripts, graphics (including stickers), interactive features and the like made available in connection with the Shine Service (collectively, the \"Shine Client and Content\"), except all User Status Submissions (as defined below), and the trademarks, service marks and logos contained therein (\"Marks\"), are owned by or licensed to Shine, subject to copyright and other intellectual property rights under British Virgin Islands and foreign laws and international conventions. Subject to these Terms of Service, you are granted a personal, non-exclusive, non-transferable, revocable, limited license to install and use, only in connection with the Service, the Shine Client and Content for personal and non-commercial purposes only. The Service, including the Shine Client and Content, is provided to you as is for your information and personal non-commercial use only. Shine reserves all rights not expressly granted in and to the Service and the Shine Client and Content. You agree to not engage in the use, copying, distribution or other exploitation of any of the Shine Client and Content other than expressly permitted herein, including any use, copying, or distribution of User Status Submissions of third parties obtained through the Service for any commercial purposes. You further agree not to use the Shine Client and Content in a manner that would infringe or violate the rights of any third party and that we are not in any way responsible for any such use by you.\n" +
              "User Status Submissions\n" +
              "\n" +
              "1. The Shine Service permits the submission of status text and other communications submitted by you and other users (\"User Status Submissions\") and the hosting, sharing, and/or publishing of such User Status Submissions. As clarified in the following section, you retain your ownership rights in your User Status Submissions. You understand that whether or not such User Status Submissions are published, Shine does not guarantee any confidentiality with respect to any submissions. \n" +
              "2. You shall be solely responsible for your own User Status Submissions and the consequences of posting or publishing them. Because Shine is only acting as a repository of data, user submitted statuses do not necessarily represent the views or opinions of Shine, and Shine makes no guarantees as to the validity, accuracy or legal status of any status. In connection with User Status Submissions, you affirm, represent, and/or warrant that: (i) you own or have the necessary licenses, rights, consents, and permissions to use and authorize Shine to use all patent, trademark, trade secret, copyright or other proprietary rights in and to any and all User Status Submissions to enable inclusion and use of the User Status Submissions in the manner contemplated by the Service and these Terms of Service; and (ii) you have the written consent, release, and/or permission of each and every identifiable individual person in the User Status Submission to use the name or likeness of each and every such identifiable individual person to enable inclusion and use of the User Status Submissions in the manner contemplated by the Service and these Terms of Service. To be clear: you retain all of your ownership rights in your User Status Submissions, but you have to have the rights in the first place. However, by submitting the User Status Submissions to Shine, you hereby grant Shine a worldwide, non-exclusive, royalty-free, sub-licensable and transferable license to use, reproduce, distribute, prepare derivative works of, display, and perform the User Status Submissions in connection with the Shine Service and Shine's (and its successor's) business, including without limitation for promoting and redistributing part or all of the Shine Service (and derivative works thereof) in any media formats and through any media channels. You also hereby grant each subscriber to your status on the Shine Service a non-exclusive license to access your User Status Submissions through the Service, Email, and mobile phone and to display parts of User Status Submissions as permitted through the functionality of the Service and under these Terms of Service. The foregoing license granted by you terminates once you remove or delete a User Status Submission from the Shine Service.\n" +
              "\n" +
              "3. In connection with User Status Submissions, you further agree that you will not: (1) submit material that is copyrighted, protected by trade secret or otherwise subject to third party proprietary rights, including privacy and publicity rights, unless you are the owner of such rights or have permission from their rightful owner to post the material and to grant Shine all of the license rights granted herein; (2) publish falsehoods or misrepresentations that could damage Shine or any third party; (3) submit material that is unlawful, obscene, defamatory, libelous, threatening, harassing, hateful, racially or ethnically offensive, or encourages conduct that would be considered a criminal offense, give rise to civil liability, violate any law, or is otherwise inappropriate; (4) post advertisements or solicitations of business; (5) impersonate another person; (6) send or store material containing software viruses, worms, Trojan horses or other harmful computer code, files, scripts, agents or programs; (7) interfere with or disrupt the integrity or performance of the Service or the data contained therein; or (8) attempt to gain unauthorized access to the Service or its related systems or networks. \n" +
              "4. Adult content must be identified as such. Shine does not endorse any User Status Submission or any opinion, recommendation, or advice expressed therein, and Shine expressly disclaims any and all liability in connection with User Status Submissions. Shine does not permit copyright infringing activities and infringement of intellectual property rights via its Service, and Shine will remove all Content and User Status Submissions if properly notified that such Content or User Status Submission infringes on another's intellectual property rights. Shine reserves the right to remove Content and User Status Submissions without prior notice. Shine may also terminate a user's access to its Service, if they are determined to be a repeat infringer, or for any or no reason, including being annoying. A repeat infringer is a User who has been notified of infringing activity more than once and/or has had a User Status Submission removed from the Website more than twice. An annoying person is anyone who is (capriciously or not) determined to be annoying by authorized Shine employees, agents, subagents, or super agents. Shine also reserves the right to decide whether content or a User Status Submission is appropriate and complies with these Terms of Service for violations other than copyright infringement and violations of intellectual property law, such as, but not limited to excessive length or limited interest. Shine may remove such User Status Submissions and/or terminate a User's access for uploading such material in violation of these Terms of Service at any time, without prior notice and at its sole discretion. \n" +
              "5. You understand that when using the Shine Service you will be exposed to User Status Submissions from a variety of sources, and that Shine is not responsible for the accuracy, usefulness, safety, or intellectual property rights of or relating to such User Status Submissions, and that such User Status Submissions are not the responsibility of Shine. You further understand and acknowledge that you may be exposed to User Status Submissions that are inaccurate, offensive, indecent, or objectionable, and you agree to waive, and hereby do waive, any legal or equitable rights or remedies you have or may have against Shine with respect thereto, and agree to indemnify and hold Shine, its Owners/Operators, affiliates, and/or licensors, harmless to the fullest extent allowed by law regarding all matters related to your use of the site. \n" +
              "6. Shine permits you to link to materials on the Service for personal, non-commercial purposes only. Commercial versions are available under separate licensing and terms. Shine reserves the right to discontinue any aspect of the Shine Service at any time. \n" +
              "YOU agree THAT YOUR USE OF THE SHINE SERVICE SHALL BE AT YOUR SOLE RISK. TO THE FULLEST EXTENT PERMITTED BY LAW, SHINE, ITS OFFICERS, DIRECTORS, EMPLOYEES, AND AGENTS DISCLAIM ALL WARRANTIES, EXPRESS OR IMPLIED, IN CONNECTION WITH THE SERVICE AND YOUR USE THEREOF. SHINE MAKES NO WARRANTIES OR REPRESENTATIONS ABOUT THE ACCURACY OR COMPLETENESS OF THIS SERVICE'S CONTENT AND ASSUMES NO LIABILITY OR RESPONSIBILITY FOR ANY (I) ERRORS, MISTAKES, OR INACCURACIES OF CONTENT, (II) PERSONAL INJURY OR PROPERTY DAMAGE, OF ANY NATURE WHATSOEVER, RESULTING FROM YOUR ACCESS TO AND USE OF OUR SERVICE, (III) ANY UNAUTHORIZED ACCESS TO OR USE OF OUR SERVERS AND/OR ANY AND ALL PERSONAL INFORMATION AND/OR FINANCIAL INFORMATION STORED THEREIN, (IV) ANY INTERRUPTION OR CESSATION OF TRANSMISSION TO OR FROM OUR SERVICE, (IV) ANY BUGS, VIRUSES, TROJAN HORSES, OR THE LIKE WHICH MAY BE TRANSMITTED TO OR THROUGH OUR SERVICE THROUGH THE ACTIONS OF ANY THIRD PARTY, AND/OR (V) ANY ERRORS OR OMISSIONSIN ANY CONTENT OR FOR ANY LOSS OR DAMAGE OF ANY KIND INCURRED AS A RESULT OF THE USE OF ANY CONTENT POSTED, EMAILED, TRANSMITTED, OR OTHERWISE MADE AVAILABLE VIA THE SHINE SERVICE. SHINE DOES NOT WARRANT, ENDORSE, GUARANTEE, OR ASSUME RESPONSIBILITY FOR ANY PRODUCT OR SERVICE ADVERTISED OR OFFERED BY A THIRD PARTY THROUGH THE SHINE SERVICE OR ANY HYPERLINKED WEBSITE OR FEATURED IN ANY USER STATUS SUBMISSION OR OTHER ADVERTISING, AND SHINE WILL NOT BE A PARTY TO OR IN ANY WAY BE RESPONSIBLE FOR MONITORING ANY TRANSACTION BETWEEN YOU AND THIRD-PARTY PROVIDERS OF PRODUCTS OR SERVICES. AS WITH THE PURCHASE OF A PRODUCT OR SERVICE THROUGH ANY MEDIUM OR IN ANY ENVIRONMENT, YOU SHOULD USE YOUR BEST JUDGMENT AND EXERCISE CAUTION WHERE APPROPRIATE. AND AGAIN, USE THIS JUST FOR FUN.\n" +
              "\n" +
              "Limitation of Liability\n" +
              "\n" +
              "IN NO EVENT SHALL SHINE, ITS OFFICERS, DIRECTORS, EMPLOYEES, OR AGENTS, BE LIABLE TO YOU FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, PUNITIVE, OR CONSEQUENTIAL DAMAGES WHATSOEVER RESULTING FROM ANY (1) ERRORS, MISTAKES, OR INACCURACIES OF CONTENT, (2) PERSONAL INJURY OR PROPERTY DAMAGE, OF ANY NATURE WHATSOEVER, RESULTING FROM YOUR ACCESS TO AND USE OF OUR SERVICE, (3) ANY UNAUTHORIZED ACCESS TO OR USE OF OUR SECURE SERVERS AND/OR ANY AND ALL PERSONAL INFORMATION AND/OR FINANCIAL INFORMATION STORED THEREIN, (IV) ANY INTERRUPTION OR CESSATION OF TRANSMISSION TO OR FROM OUR SERVERS, (IV) ANY BUGS, VIRUSES, TROJAN HORSES, OR THE LIKE, WHICH MAY BE TRANSMITTED TO OR THROUGH OUR SERVICE BY ANY THIRD PARTY, AND/OR (V) ANY ERRORS OR OMISSIONS IN ANY CONTENT OR FOR ANY LOSS OR DAMAGE OF ANY KIND INCURRED AS A RESULT OF YOUR USE OF ANY CONTENT POSTED, EMAILED, TRANSMITTED, OR OTHERWISE MADE AVAILABLE VIA THE SHINE CLIENT AND CONTENT, WHETHER BASED ON WARRANTY, CONTRACT, TORT, OR ANY OTHER LEGAL THEORY, AND WHETHER OR NOT THE COMPANY IS ADVISED OF THE POSSIBILITY OF SUCH DAMAGES. THE FOREGOING LIMITATION OF LIABILITY SHALL APPLY TO THE FULLEST EXTENT PERMITTED BY LAW IN THE APPLICABLE JURISDICTION. YOU SPECIFICALLY ACKNOWLEDGE THAT SHINE SHALL NOT BE LIABLE FOR USER SUBMISSIONS OR THE DEFAMATORY, OFFENSIVE, OR ILLEGAL CONDUCT OF ANY THIRD PARTY AND THAT THE RISK OF HARM OR DAMAGE FROM THE FOREGOING RESTS ENTIRELY WITH YOU. YOU AGREE THAT YOU WILL NOT USE THE PRODUCT WHILE OPERATING A MOTOR VEHICLE, FOR TIME-CRITICAL OR EMERGENCY SERVICES OR EVENT OR FOR ANY OPERATION WHERE INJURY, DEATH, OR ECONOMIC DAMAGE COULD OCCUR. \n" +
              "\n" +
              "Shine makes no representations that the Shine Service is appropriate or available for use in all the locations. Those who access Shine or use the Shine Service from other jurisdictions do so at their own volition and are responsible for compliance with local law.\n" +
              "Indemnity\n" +
              "\n" +
              "You agree to defend, indemnify and hold harmless Shine, its parent corporation, officers, directors, employees and agents, from and against any and all claims, damages, obligations, losses, liabilities, costs or debt, and expenses (including but not limited to attorney's fees) arising from: (i) your use of and access to the Shine Service; (ii) your violation of any term of these Terms of Service; (iii) your violation of any third party right, including without limitation any copyright, property, or privacy right; or (iv) any claim that one of your User Status Submissions caused damage to a third party. This defense and indemnification obligation will survive these Terms of Service and your use of the Shine Service. We don't support or encourage illegal consumption of alcohol or tobacco.\n" +
              "Assignment\n" +
              "\n" +
              "These Terms of Service, and any rights and licenses granted hereunder, may not be transferred or assigned by you, but may be assigned by Shine without restriction.\n" +
              "General\n" +
              "\n" +
              "You agree that: (i) the Shine Service shall be deemed a passive server that does not give rise to personal jurisdiction over Shine, either specific or general, in jurisdictions other than BVI; and (iii) that you agree to subject to the jurisdiction of BVI in the event of any legal dispute. These Terms of Service shall be governed by the internal substantive laws of BVI, without respect to its conflict of laws principles. Any claim or dispute between you and Shine that arises in whole or in part from the Shine Service shall be decided exclusively by a court of competent jurisdiction located in BVI. Privacy and any other legal notices published by Shine, shall constitute the entire agreement between you and Shine concerning the Shine Service. If any provision of these Terms of Service is deemed invalid by a court of competent jurisdiction, the invalidity of such provision shall not affect the validity of the remaining provisions of these Terms of Service, which shall remain in full force and effect. No waiver of any term of this these Terms of Service shall be deemed a further or continuing waiver of such term or any other term, and Shine's failure to assert any right or provision under these Terms of Service shall not constitute a waiver of such right or provision. Shine reserves the right to amend or modify these Terms of Service at any time, and it is your responsibility to review these Terms of Service for any changes. Your use of the Shine Service following any amendment of these Terms of Service will signify your assent to and acceptance of its revised terms. YOU AND Shine AGREE THAT ANY CAUSE OF ACTION ARISING OUT OF OR RELATED TO THE Shine SERVICE MUST COMMENCE WITHIN ONE (1) YEAR AFTER THE CAUSE OF ACTION ACCRUES. OTHERWISE, SUCH CAUSE OF ACTION IS PERMANENTLY BARRED.\n" +
              "Copyright Complaints\n" +
              "\n" +
              "Shine respects the intellectual property of others, and we ask our users to do the same. If you believe that your work has been copied in a way that constitutes copyright infringement, or that your intellectual property rights have been otherwise violated, you should notify Shine of your infringement claim in accordance with the procedure set forth below. \n" +
              "\n" +
              "Shine will process and investigate notices of alleged infringement and will take appropriate actions under the Digital Millennium Copyright Act (\"DMCA\") and other applicable intellectual property laws with respect to any alleged or actual infringement. \n" +
              "\n" +
              "To be effective, the notification must be in writing and contain the following information: an electronic or physical signature of the person authorized to act on behalf of the owner of the copyright or other intellectual property interest; a description of the copyrighted work or other intellectual property that you claim has been infringed; a description of where the material that you claim is infringing is located on the Shine Service, with enough detail that we may find it on the Shine Service; your address, telephone number, and email address; a statement by you that you have a good faith belief that the disputed use is not authorized by the copyright or intellectual property owner, its agent, or the law; and a statement by you, made under penalty of perjury, that the above information in your Notice is accurate and that you are the copyright or intellectual property owner or authorized to act on the copyright or intellectual property owner's behalf. If you believe that your content that was removed (or to which access was disabled) is not infringing, or that you have the authorization from the copyright owner, the copyright owner's agent, or pursuant to the law, to upload and use the content in your content, you may send a written counter-notice containing the following information to the Copyright Agent: your physical or electronic signature; identification of the content that has been removed or to which access has been disabled and the location at which the content appeared before it was removed or disabled; a statement that you have a good faith belief that the content was removed or disabled as a result of mistake or a misidentification of the content; and your name, address, telephone number, and email address, a statement that you consent to the jurisdiction of the competent court located within BVI and a statement that you will accept service of process from the person who provided notification of the alleged infringement. If a counter-notice is received by the Copyright Agent, Shine will send a copy of the counter-notice to the original complaining party informing that person that it may replace the removed content or cease disabling it in 10 business days. Unless the copyright owner files an action seeking a court order against the content provider, member or user, the removed content may be replaced, or access to it restored, in 10 to 14 business days or more after receipt of the counter-notice, at our sole discretion. \n" +
              "\n" +
              "Terms last updated: August, 2018. \n" +
              "\n" +
              "Northwind Apps Co. all rights reserved. @2018-2022\n");
    } else {
      // Reached for every title that is not exactly the terms-of-service string, including an
      // empty title or one passed in a different case.
      tipView = this.tipText;
      if (tipView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mTextTip");
      }

      // The second text follows the same rules as the first: one literal, newlines as paragraph
      // breaks, shown in full in tipText in a single call. Its chapter and article numbers are
      // typed into the text, not generated, so inserting an article means renumbering the ones
      // after it by hand.
      tipView.setText("Dear users, before agreeing to this agreement, please carefully read and fully understand the rules and requirements of Shine live platform, as well as national laws and regulations on such Internet information services. If you disagree with any provision of this agreement, you may choose not to use it; Use means that you will agree to comply with all the provisions of this agreement and any subsequent modifications made by us to the use agreement at any time and will be fully subject to our unified management. This agreement has marked in bold the terms that are or may be material to your interest and the terms that are or may be exempt or limited from liability on the Shine live platform, please note.\n" +
              "\n" +
              "Please confirm that you have full civil capacity. If you are over 18 years old, or you are over 16 years old and rely on your own labor income as the main source of life, otherwise, please stop registering or use the services under this agreement.\n" +
              "\n" +
              "Chapter 1 general provisions\n" +
              "\n" +
              "Article 1 Shine live platform is a video social platform provided by Shine live team (hereinafter referred to as \"the team\") to users for more convenient video live broadcasting, video live broadcasting service and interaction with registered users. The Shine live platform will provide users with virtual gifts, technical support, traffic entry and other services needed for video social networking.\n" +
              "\n" +
              "Article 2 Shine live platform ownership, management rights and management rights belong to the team.\n" +
              "\n" +
              "Article 3 the final interpretation right of this agreement belongs to the team.\n" +
              "\n" +
              "Chapter 2 \"Gold coin\" purchase rules\n" +
              "\n" +
              "Article 4 \"Gold coin\" is the virtual currency provided by the team to you for relevant consumption on Shine live platform. You can use \"Gold coin\" to freely purchase various products or services on Shine live platform. You can give your virtual gift to an anchor. However, the \"Gold coin\" cannot be exchanged for cash, and you should purchase a corresponding quantity of \"Gold coin\" according to your actual demand.\n" +
              "\n" +
              "Article 5 Shine live platform reserves the right to unilaterally change, adjust, suspend or terminate the rules on the purchase of \"Gold coin\" in RMB according to relevant legal provisions, requirements of competent authorities, business development and other factors. You agree to accept unconditionally the change, adjustment, suspension or termination of the above purchase rules, and the Shine live platform will notify you in the way of the announcement of the said operation and take effect automatically from the date of the announcement without further separate notice, and will not bear any responsibility for any loss caused to you by such operation.\n" +
              "\n" +
              "Article 6 when using the recharge method, you must carefully confirm your account and carefully select relevant operation options. Shine live platform will not make any compensation or compensation if you damage your rights and interests due to the wrong account, improper operation, or lack of understanding of charging method.\n" +
              "\n" +
              "Article 7 if you recharge in an illegal manner or by using the recharge method specified by the non-Shine live platform, the Shine live platform does not guarantee that the recharge is completed successfully or correctly. Shine live platform will not make any compensation or compensation if your rights and interests are damaged as a result. Shine live platform also reserves the right to terminate your Shine live account qualification and use various top-up services at any time.\n" +
              "\n" +
              "Article 8 after successful recharge, the \"Gold coin\" in the account added to the recharge can be freely used by you on the Shine live platform, but the Shine live platform will not provide any refund or reverse exchange service.\n" +
              "\n" +
              "Article 9 if the Shine live platform finds any processing error caused by system failure or any other reason, whether beneficial to the Shine live platform or to you, the Shine live platform shall have the right to correct the error after notifying you by E-mail, WeChat or other reasonable means. If this measure results in the number of \"Gold coins\" that you actually receive being less than the \"Gold coins\" that you should receive, the Shine live platform will make up the difference to your Shine live account as soon as possible after confirming the error in handling. If the error causes you to actually receive more \"Gold coins\" than you are entitled to, the Shine live platform shall be entitled to deduct the difference directly from your Shine live account, regardless of the nature and cause of the error.\n" +
              "\n" +
              "Chapter iii right declaration\n" +
              "\n" +
              "Article 10 you can check the balance of your \"Gold coin\" on the mobile APP at any time. If you have any objection to the record, you should immediately raise it to the Shine live platform. If there is any mistake after checking, it will be corrected. Otherwise, you agree that the transaction record on the Shine live platform will be the only valid basis for the \"Gold coin\" transaction.\n" +
              "\n" +
              "Article 11Shine live platform shall have the right to set relevant matters related to the transaction from time to time based on transaction security and other considerations, including but not limited to transaction limits and transaction times. You understand that the aforementioned Settings of Shine live platform may cause some inconvenience to your transaction, and you have no objection to this.\n" +
              "\n" +
              "Article 12 under any circumstances, the third party shall be responsible for the relevant services provided by a third party when you purchase the \"Gold coin\", and the Shine live platform shall not be responsible for such responsibilities.\n" +
              "\n" +
              "Article 13 when recharging, you shall ensure that you are the holder of the bound paypal or bank card account, can use the account legally and effectively and do not infringe any legitimate rights and interests of any third party. Otherwise, you shall be solely responsible for resolving the disputes arising therefrom and bear all legal responsibilities.\n" +
              "\n" +
              "Article 14 as a result of your own reasons, any loss or liability arising from the failure of Shine live platform to provide \"Gold coin\" purchasing services or any mistake in providing \"Gold coin\" purchasing services shall be borne by you. Shine live platform shall not be liable, including but not limited to:\n" +
              "\n" +
              "(1) you do not operate in accordance with any rules published by this agreement or from time to time by the Shine live platform; (2) your Shine live account is invalid, lost or closed; (3) loss or liability caused by your binding third-party payment institution account, including your use of unverified third-party payment account or use of non-your own third-party payment account, your third-party payment account is frozen and sealed, etc.; (4) inform others of the property loss caused by your password; (5) loss of property due to your personal intent or gross negligence.\n" +
              "\n" +
              "Article 15 the team shall not be liable for damages if the Shine live platform system fails to operate normally due to the following conditions, which make you unable to use the services or lose any virtual property, including but not limited to: (2) failure of telecommunication or equipment to carry out data transmission; (3) due to force majeure factors such as typhoon, earthquake, tsunami, flood, power failure, war, terrorist attack, government control, etc., Shine live platform system obstacles cannot carry out business; (4) service interruption or delay caused by hacker attacks, technical adjustments or failures of telecom departments, website upgrade, problems of relevant third parties, etc.\n" +
              "\n" +
              "Chapter iv rules on punishment\n" +
              "\n" +
              "Article 16 in the event of any of the following circumstances, Shine live platform shall have the right to suspend or terminate the network services provided to you hereunder at any time without notifying you: (2) you violate the purchase rules set forth in this agreement. Except as stated in the preceding paragraph, Shine live platform also reserves the right to suspend or terminate part or all of the network top-up services at any time without prior notice to you. Shine live platform shall not be liable to you or any third party for any loss caused by the interruption or termination of top-up services.\n" +
              "\n" +
              "Article 17 if a user purchases \"Gold coin\" illegally through other channels approved by the non-Shine live platform, the Shine live platform has the right to freeze the account and punish him/her accordingly. In case of any serious violation, the user may seal the account.\n" +
              "\n" +
              "Article 18 in case of any violation of national laws and regulations, user registration agreement, user exchange agreement, this agreement or other regulations governing users of Shine live platform, Shine live platform shall have the right to temporarily or permanently ban your account. After the account is closed (if any), the remaining \"Gold coin\" in your account will be temporarily frozen or deducted, and cannot be used for the purchase of virtual products or services on the platform, and the cash value when you purchase \"Gold coin\" will not be returned.\n" +
              "\n" +
              "Chapter v supplementary provisions\n" +
              "\n" +
              "Article 19Shine live platform reserves the right to modify or supplement the contents of this agreement. The revised text of this agreement will be published on Shine live platform or in a manner deemed feasible by other Shine live platforms. The changes will take effect as soon as they are published and will apply to users before they take effect. If you continue to use the service after the content of this agreement has been modified, you shall be deemed to agree to the newly revised content. Otherwise, you should stop using the service immediately.\n" +
              "\n" +
              "Article 20 any dispute arising from or in connection with this agreement shall be settled through negotiation between Shine live platform and you. If no agreement can be reached through negotiation, either party shall have the right to file a lawsuit with the court with jurisdiction in the place where this agreement is signed.\n" +
              "\n" +
              "Article 21 if part of this agreement is found to be illegal or invalid by a court of competent jurisdiction, it shall not affect the validity of other contents.\n" +
              "\n" +
              "Article 22  for matters not covered by this agreement, please refer to relevant national laws and regulations. In case of conflict between this agreement and national laws and regulations, national laws and regulations shall prevail.\n" +
              "\n" +
              "Article 23 this agreement is signed in cayman island.\n");
    }
  }

  /**
   * Runs after onInitView within onCreate, so backButton is already bound by the time it is read.
   * Called on its own before onInitView, the check below throws.
   */
  @Override
  protected void onInitData() {
    ImageView backView = this.backButton;
    if (backView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mImageBack");
    }

    // The listener ignores the view it receives and just finishes the activity, so the back icon
    // acts like leaving the screen. This is the only user input the screen handles.
    backView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Resolves to the enclosing TermsActivity's finish, since the anonymous listener has no
        // such method of its own.
        finish();
      }
    });
  }

  /**
   * The setup order is fixed. The layout must be set before onInitView calls findViewById. The
   * title must be read before onInitView displays and compares it. onInitData comes last because
   * it uses the back button that onInitView binds.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this layout every findViewById in onInitView would return null, and the checks there
    // would throw.
    this.setContentView(R.layout.activity_terms);
    // getStringExtra returns null when the Intent lacks a "title" extra or holds that key as a
    // non-String type. The check then throws with the quoted expression as its message, stopping
    // onCreate before any view is bound. Companion.start always supplies the extra, so launches
    // through it pass this check. An Intent built anywhere else must also add a String under
    // "title".
    String stringExtra = this.getIntent().getStringExtra("title");
    Intrinsics.checkNotNullExpressionValue(stringExtra, "intent.getStringExtra(\"title\")");
    this.title = stringExtra;
    this.onInitView();
    this.onInitData();
  }

  /**
   * Runs each time the screen comes back to the foreground, for example after the user leaves the
   * app and returns, not only on first start.
   */
  @Override
  protected void onResume() {
    super.onResume();
    // Inherited from BaseActivity. Calling it here rather than in onCreate repeats it after every
    // pause.
    makeStatusBarTransparent();
  }

  /** The launcher as the Kotlin callers spell it (static-style); see Companion.start. */
  public static final void start(Activity activity, String title) {
    // Delegates to the shared Companion instance, so both call styles build the same Intent and
    // pass the same checks.
    Companion.start(activity, title);
  }

  /**
   * Holds the launcher. It keeps no state, so the single instance stored in the field above serves
   * every caller.
   */
  public static final class Companion {
    private Companion() {
    }

    /**
     * Both arguments are checked first, so a null activity or title throws before any Intent is
     * built. The title travels as the "title" extra, the key onCreate reads, and renaming one side
     * without the other makes onCreate throw. Example: start(this,
     * getString(R.string.title_terms_of_service)) shows the first text, while start(this,
     * "Recharge") shows the second.
     */
    public final void start(Activity activity, String title) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(title, "title");
      // An explicit Intent naming this class, started from the caller's activity. By default the
      // new screen sits above the caller, so finish() on the back button returns to it.
      Intent intent = new Intent(activity, TermsActivity.class);
      intent.putExtra("title", title);
      activity.startActivity(intent);
    }

    /**
     * The marker is never read. This constructor only lets the Companion field be built from
     * outside while the no-argument constructor stays private.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
