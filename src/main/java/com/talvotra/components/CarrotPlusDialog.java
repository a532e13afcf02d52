/*
 * Modal dialog fragment that shows subscription tiers in a horizontal list and forwards the user's
 * choices to a listener. Builder collects options and newInstance copies them into fields.
 * onCreateDialog then builds the window, picks the layout, injects views and fills the list with
 * three tiers. Adapter callbacks map a tier key and billing period to a product id string
 * resource, which onClickPurchase hands to the listener. The close, cancel, dismiss and restore
 * actions are also forwarded to the listener, and the policy and terms links open a stored URL in
 * Custom Tabs.
 */
package com.talvotra.components;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.adapters.CarrotPlusAdapter;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.RealmManager;
import com.talvotra.database.SettingsDAO;
import com.talvotra.models.CarrotPlusModal;
import com.talvotra.util.CustomTabsHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class CarrotPlusDialog extends DialogFragment implements CarrotPlusAdapter.PurchaseListener{
    /**
     * Timer values for withTimer, as read by defineViewComponents: negative leaves the close
     * button invisible with no auto-dismiss, zero shows the close button, and a positive value is
     * a delay in milliseconds before auto-dismiss.
     */
    public static final int DO_NOT_CLOSE = -1;
    public static final int WAIT_FOR_USER_INTERACTION = 0;
    public static final int LENGTH_SHORT = 3000;
    public static final int LENGTH_LONG = 8000;

    private int mTimer;
    private int mDrawableImage;
    private int mCustomDialog;
    private String mTitle;
    private String mDescription;
    private String mDismissiveButtonLabel;
    private String mAffirmativeButtonLabel;
    private boolean mIsSkipButtonVisible;
    private boolean mIsFullScreen;
    private String mSubtitle;
    private String mFooter;
    private String mSkipButtonLabel;

    /**
     * A no-argument Handler posts to the Looper of the thread that builds the fragment;
     * enableTimer posts mRunnable here.
     */
    private Handler mHandler = new Handler();
    /**
     * The isAdded check makes a timer that fires after the fragment is removed do nothing.
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws after state has been
     * saved.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    };
    /**
     * Optional listener; every forwarding method checks it for null first.
     */
    private CustomMessageDialogListener mCustomMessageDialogListener;

    @Optional
    @InjectView(R.id.btn_close) ImageView mBtnClose;

    @Optional
    @InjectView(R.id.img_dialog) ImageView mImageDialog;

    @Optional
    @InjectView(R.id.txt_title) CarrotTextView mTxtTitle;

    @Optional
    @InjectView(R.id.txt_tagline) CarrotTextView mTxtDescription;

    @Optional
    @InjectView(R.id.btn_dismissive) CarrotButton mBtnDismissive;

    @Optional
    @InjectView(R.id.btn_affirmative) CarrotButton mBtnAffirmative;

    @Optional
    @InjectView(R.id.btn_skip_layout) RelativeLayout mBtnSkipLayout;

    @Optional
    @InjectView(R.id.btn_skip) CarrotTextView mBtnSkip;

    @Optional
    @InjectView(R.id.txt_subtitle) CarrotTextView mTxtSubtitle;

    @Optional
    @InjectView(R.id.footer_msg) CarrotTextView mTxtFooter;

    @Optional
    @InjectView(R.id.rv_carrot_plus) RecyclerView mRecyclerView;

    private CarrotPlusAdapter mAdapter;

    private SettingsDAO mSettingsDao;

    private float mTextSizeDescription;
    private int mTextColorDescription;

    /**
     * Unset builder fields keep Java defaults (0, null, false), and the dialog treats those
     * defaults as "not configured", for example a customDialog of 0 selects the default layout.
     */
    public static final class Builder {
        private int timer;
        private int drawableImage;
        private int customDialog;
        private String title;
        private String description;
        private String dismissiveButtonLabel;
        private String affirmativeButtonLabel;
        private boolean isSkipButtonVisible;
        private boolean isFullScreen;
        private String subtitle;
        private String footer;
        private String skipButtonLabel;
        private float textSizeDescription;
        private int textColorDescription;

        public Builder() {
        }

        public Builder withTimer(int val) {
            timer = val;
            return this;
        }

        public Builder withDrawableImage(int val) {
            drawableImage = val;
            return this;
        }

        public Builder withTitle(String val) {
            title = val;
            return this;
        }

        public Builder withSubtitle(String val){
            subtitle = val;
            return this;
        }

        public Builder withDescription(String val) {
            description = val;
            return this;
        }

        public Builder withFooter(String val){
            footer = val;
            return this;
        }

        public Builder withDismissiveButtonLabel(String val) {
            dismissiveButtonLabel = val;
            return this;
        }

        public Builder withAffirmativeButtonLabel(String val) {
            affirmativeButtonLabel = val;
            return this;
        }

        public Builder withSkipButtonVisible(boolean val) {
            isSkipButtonVisible = val;
            return this;
        }

        public Builder withSkipButtonLabel(String val) {
            skipButtonLabel = val;
            return this;
        }

        public Builder withFullScreenMode(boolean val) {
            isFullScreen = val;
            return this;
        }

        /**
         * The size is applied in raw pixels (COMPLEX_UNIT_PX), not sp.
         */
        public Builder withTextSizeDescription(float val) {
            textSizeDescription = val;
            return this;
        }

        /**
         * Takes a color resource id, because defineViewComponents passes it to getColor.
         */
        public Builder withTextColorDescription(int val) {
            textColorDescription = val;
            return this;
        }

        /**
         * Takes a layout resource id; 0 keeps the default interstitial layout.
         */
        public Builder withCustomDialog(int val) {
            customDialog = val;
            return this;
        }

        public CarrotPlusDialog build() {
            return CarrotPlusDialog.newInstance(this);
        }
    }

    /**
     * The builder's values live only in fields set here, not in fragment arguments.
     */
    public static CarrotPlusDialog newInstance(Builder builder) {
        CarrotPlusDialog frag = new CarrotPlusDialog();
        frag.mTimer = builder.timer;
        frag.mDrawableImage = builder.drawableImage;
        frag.mTitle = builder.title;
        frag.mDescription = builder.description;
        frag.mDismissiveButtonLabel = builder.dismissiveButtonLabel;
        frag.mAffirmativeButtonLabel = builder.affirmativeButtonLabel;
        frag.mIsSkipButtonVisible = builder.isSkipButtonVisible;
        frag.mTextSizeDescription = builder.textSizeDescription;
        frag.mTextColorDescription = builder.textColorDescription;
        frag.mCustomDialog = builder.customDialog;
        frag.mIsFullScreen = builder.isFullScreen;
        frag.mSubtitle = builder.subtitle;
        frag.mSkipButtonLabel = builder.skipButtonLabel;
        frag.mFooter = builder.footer;
        return frag;
    }

    public static interface CustomMessageDialogListener {
        void onClose();
        void onDismiss();
        void onClickPurchase(String productId);
        void onClickDismissiveButton();
        void onClickAffirmativeButton();
        void onClickSkipButton();
        void sendAllPurchases();
    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class SimpleCustomMessageDialogListener implements CustomMessageDialogListener {

        @Override
        public void onClose() { }

        @Override
        public void onDismiss() { }

        @Override
        public void onClickPurchase(String productId) {}

        @Override
        public void sendAllPurchases() {}

        @Override
        public void onClickDismissiveButton() { }

        @Override
        public void onClickAffirmativeButton() { }

        @Override
        public void onClickSkipButton() { }
    }

    public void setCustomMessageDialogListener(CustomMessageDialogListener customMessageDialogListener) {
        mCustomMessageDialogListener = customMessageDialogListener;
    }

    /**
     * Must run after ButterKnife.inject, because mRecyclerView is dereferenced without a null
     * check, so the layout must contain rv_carrot_plus.
     */
    private void initRecyclerView() {
        mAdapter = new CarrotPlusAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        List<CarrotPlusModal> carrotPlusModalList = new ArrayList<>();
        // The last argument, "2x", "5x" or "10x", is the tier key the adapter passes back through
        // PurchaseListener. The yearly label is formatted with an HTML snippet as its format
        // argument.
        carrotPlusModalList.add(new CarrotPlusModal(getString(R.string.carrot_plus_modal_title), getString(R.string.carrot_plus_2x_description), getString(R.string.btn_plus_2x_month), getString(R.string.btn_plus_2x_year, "<br><font color=#19627e> (+ bonus points) </font>")
                , "2x"));
        carrotPlusModalList.add(new CarrotPlusModal(getString(R.string.carrot_plus_modal_title), getString(R.string.carrot_plus_5x_description), getString(R.string.btn_plus_5x_month), getString(R.string.btn_plus_5x_year, "<br><font color=#19627e> (+ bonus points) </font>")
                , "5x"));
        carrotPlusModalList.add(new CarrotPlusModal(getString(R.string.carrot_plus_modal_title), getString(R.string.carrot_plus_10x_description), getString(R.string.btn_plus_10x_month), getString(R.string.btn_plus_10x_year, "<br><font color=#19627e> (+ bonus points) </font>")
                , "10x"));
        mAdapter.setDataSource(carrotPlusModalList);
        // Registers this fragment so the adapter's monthly and yearly taps reach onPurchaseMonthly
        // and onPurchaseYearly.
        mAdapter.setListener(this);
        // Position 1 is the middle of the three tiers.
        mRecyclerView.scrollToPosition(1);
        mAdapter.notifyDataSetChanged();

    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity());

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Full-screen mode sets a transparent background and a MATCH_PARENT window. The
        // placeholder layout is replaced by the setContentView call below, but these window
        // settings remain.
        if (mIsFullScreen) {
            RelativeLayout fullScreenLayout = new RelativeLayout(getActivity());
            fullScreenLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setContentView(fullScreenLayout);

            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // 0 means no custom layout was given, so the default layout is used and written back.
        if (mCustomDialog == 0) {
            mCustomDialog = R.layout.fragment_interstitial_plus;
        }

        mDialog.setContentView(mCustomDialog);

        // Injection uses the decor view after setContentView so the layout's ids resolve, and
        // initRecyclerView depends on the injected list.
        ButterKnife.inject(this, mDialog.getWindow().getDecorView());
        initRecyclerView();
        return mDialog;
    }

    /**
     * Jumps to the last tier (position 2), then smooth-scrolls to it. Half the visible span is
     * used as a pixel X offset; for example, first visible 0 and last visible 2 gives 2 / 2 = 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        mRecyclerView.scrollToPosition(2);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.findLastVisibleItemPosition()-layoutManager.findFirstVisibleItemPosition();
        int showingItemsXOffset = visibleItemCount / 2;
        //this will smooth scroll to preselect component
        mRecyclerView.smoothScrollToPosition(2);
        //and this will scroll to fully focus component at
        //first load
        mRecyclerView.setScrollX(showingItemsXOffset);
    }

    /**
     * Cancelling (back press or outside touch) is reported as a close, and the dismissal that
     * follows then reports onDismiss, so the listener sees onClose and then onDismiss.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onClickClose();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mCustomMessageDialogListener != null)
            mCustomMessageDialogListener.onDismiss();
    }

    /**
     * Only notifies the listener; the dialog stays open unless the listener dismisses it.
     */
    @OnClick(R.id.btn_close)
    public void onClickClose() {
        if (mCustomMessageDialogListener != null)
            mCustomMessageDialogListener.onClose();
    }


    /**
     * Reads the settings store on every call and overwrites mSettingsDao. Returns false when no
     * DAO is created or the stored URL is null or empty.
     */
    private boolean hasTermsUrl() {
        Realm mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        return (mSettingsDao != null && !TextUtils.isEmpty(mSettingsDao.getTermsUrl(mRealm)));
    }

    private boolean hasPrivacyUrl() {
        Realm mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        return (mSettingsDao != null && !TextUtils.isEmpty(mSettingsDao.getPrivacyUrl(mRealm)));
    }

    /**
     * When CustomTabsHelper finds no package to use, nothing is launched and the call returns
     * silently.
     */
    public void openCustomTabs(String url){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        final CustomTabsIntent customTabsIntent = builder.build();
        final String packageName = CustomTabsHelper.getPackageNameToUse(getContext());

        if (packageName != null){
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(getContext(), Uri.parse(url));
        }
    }

    /**
     * Prefers the stored privacy URL and falls back to the bundled string resource, so a link
     * always opens when a Custom Tabs package exists.
     */
    @OnClick(R.id.privacy_policy_link)
    public void openPrivacyPolicy() {
        if (hasPrivacyUrl()) {
            Realm mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao = RealmManager.createSettingsDao(mRealm);
            openCustomTabs(mSettingsDao.getPrivacyUrl(mRealm));
        } else {
            openCustomTabs(getResources().getString(R.string.privacy_policy_link));
        }
    }

    /**
     * Unlike the privacy link, this has no fallback, so nothing opens when no terms URL is stored.
     */
    @OnClick(R.id.terms_link)
    public void openTerms(){

        if (hasTermsUrl()) {
            Realm mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao = RealmManager.createSettingsDao(mRealm);
            openCustomTabs(mSettingsDao.getTermsUrl(mRealm));
        }
    }
    /**
     * Forwards the restore request to the listener as sendAllPurchases; without a listener the tap
     * does nothing.
     */
    @OnClick(R.id.restore_purchase_link)
    public void restorePurchase()
    {
        if(mCustomMessageDialogListener!= null){
            mCustomMessageDialogListener.sendAllPurchases();
        }
    }



    /**
     * Common exit for both purchase callbacks, which resolve the product id before calling here.
     */
    public void onClickPurchase(String productId) {
        if (mCustomMessageDialogListener != null)
            mCustomMessageDialogListener.onClickPurchase(productId);
    }

    /**
     * Hides the close button first, then shows each configured piece; unconfigured views keep
     * their layout visibility. The views used here are dereferenced without checks, so they must
     * exist in the layout.
     */
    private void defineViewComponents() {
        hideViewComponents();

        mBtnClose.setContentDescription(getString(R.string.acc_close_button_dialog));

        // For example, 3000 posts an auto-dismiss after 3 seconds and keeps the close button
        // invisible, while -1 neither shows the button nor starts a timer.
        if (mTimer > 0)
            enableTimer(mTimer);
        else if (mTimer == 0)
            mBtnClose.setVisibility(View.VISIBLE);

        if (mDrawableImage != 0) {
            mImageDialog.setVisibility(View.VISIBLE);
            mImageDialog.setImageResource(mDrawableImage);
        }

        if (mTitle != null) {
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(mTitle);
        }

        if (mDescription != null) {
            mTxtDescription.setVisibility(View.VISIBLE);
            mTxtDescription.setText(mDescription);
        }

        if (mDismissiveButtonLabel != null) {
            mBtnDismissive.setVisibility(View.VISIBLE);
            mBtnDismissive.setText(mDismissiveButtonLabel);
        }

        if (mAffirmativeButtonLabel != null) {
            mBtnAffirmative.setVisibility(View.VISIBLE);
            mBtnAffirmative.setText(mAffirmativeButtonLabel);
        }

        if (mIsSkipButtonVisible) {
            mBtnSkipLayout.setVisibility(View.VISIBLE);
        }

        // A size of 0 and a color of 0 mean unset, so the layout's own styling is kept.
        if (mTextSizeDescription != 0f)
            mTxtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeDescription);

        if (mTextColorDescription != 0)
            mTxtDescription.setTextColor(getResources().getColor(mTextColorDescription));

        if(mSubtitle != null){
            mTxtSubtitle.setVisibility(View.VISIBLE);
            mTxtSubtitle.setText(mSubtitle);
        }

        if(mFooter != null){
            mTxtFooter.setVisibility(View.VISIBLE);
            mTxtFooter.setText(mFooter);
        }

        // The skip label is parsed as HTML, so markup in it is rendered rather than shown
        // literally.
        if(mSkipButtonLabel != null){
            mBtnSkip.setVisibility(View.VISIBLE);
            mBtnSkip.setText(Html.fromHtml(mSkipButtonLabel));
        }
    }

    /**
     * Posts one delayed dismissal; it is scheduled once per call.
     */
    private void enableTimer(int ms) {
        mHandler.postDelayed(mRunnable, ms);
    }

    private void hideViewComponents() {
        mBtnClose.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps a tier key to its monthly product id string resource; a null or unknown key is ignored,
     * so no purchase is reported.
     */
    @Override
    public void onPurchaseMonthly(String type){
        if(type!=null) {
            switch (type) {
                case "2x":
                    onClickPurchase(getResources().getString(R.string.plus_2x_month_id));
                    break;
                case "5x":
                    onClickPurchase(getResources().getString(R.string.plus_5x_month_id));
                    break;
                case "10x":
                    onClickPurchase(getResources().getString(R.string.plus_10x_month_id));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same mapping as onPurchaseMonthly but with the yearly product ids, for example "5x" resolves
     * R.string.plus_5x_year_id.
     */
    @Override
    public void onPurchaseYearly(String type){
        if(type!=null) {
            switch (type) {
                case "2x":
                    onClickPurchase(getResources().getString(R.string.plus_2x_year_id));
                    break;
                case "5x":
                    onClickPurchase(getResources().getString(R.string.plus_5x_year_id));
                    break;
                case "10x":
                    onClickPurchase(getResources().getString(R.string.plus_10x_year_id));
                    break;
                default:
                    break;
            }
        }

    }

}
