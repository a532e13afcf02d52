/*
 * Shows a configurable message dialog as a support DialogFragment, built through its Builder, and
 * reports user actions to an optional listener. Builder setters collect values, and build passes
 * them to newInstance, which copies them into instance fields. onCreateDialog later inflates the
 * chosen layout, binds views with ButterKnife and calls defineViewComponents. That method first
 * hides the optional parts and then reveals only the configured ones. A positive timer posts a
 * Runnable that dismisses the fragment if it is still added. Clicks, cancel and dismiss are
 * forwarded to CustomMessageDialogListener, and each call is skipped while no listener is set.
 */
package com.talvotra.components;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;

public class CustomMessageDialog extends DialogFragment {

    @InjectView(R.id.btn_close)
    ImageView mBtnClose;
    @InjectView(R.id.img_dialog)
    ImageView mImageDialog;
    @InjectView(R.id.txt_title)
    CarrotTextView mTxtTitle;
    @InjectView(R.id.txt_subtitle)
    @Optional
    CarrotTextView mTxtSubtitle;
    @InjectView(R.id.txt_tagline)
    CarrotTextView mTxtDescription;
    @InjectView(R.id.footer_msg)
    @Optional
    CarrotTextView mTxtFooter;
    @InjectView(R.id.btn_dismissive)
    CarrotButton mBtnDismissive;
    @InjectView(R.id.btn_affirmative)
    CarrotButton mBtnAffirmative;
    @InjectView(R.id.btn_skip)
    @Optional
    CarrotTextView mBtnSkip;
    @InjectView(R.id.btn_skip_layout)
    @Optional
    RelativeLayout mBtnSkipLayout;

    /**
     * Timer values: a positive count is the number of milliseconds until auto-dismiss, and
     * WAIT_FOR_USER_INTERACTION shows the close button. DO_NOT_CLOSE, or any other negative value,
     * gives neither a timer nor a close button.
     */
    public static final int WAIT_FOR_USER_INTERACTION = 0;
    public static final int DO_NOT_CLOSE = -1;
    public static final int LENGTH_SHORT = 3000;
    public static final int LENGTH_LONG = 8000;

    private Handler mHandler = new Handler();
    /**
     * The isAdded check stops a delayed run from calling dismissAllowingStateLoss after the
     * fragment has been removed. The state-loss variant still dismisses after the host has saved
     * its state.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    };
    private String mTitle;
    private String mSkipButtonLabel;
    private String mSubtitle;
    private String mFooter;
    private String mDescription;
    private int mDrawableImage;
    private String mDismissiveButtonLabel;
    private String mAffirmativeButtonLabel;
    private boolean mIsSkipButtonVisible;
    private boolean mIsFullScreen;
    private int mTimer;
    private float mTextSizeDescription;
    /**
     * Layout resource id; 0 selects the default custom_dialog layout.
     */
    private int mCustomDialog;
    /**
     * Holds a color resource id, not a color value; it is resolved through getColor before use.
     */
    private int mTextColorDescription;
    private CustomMessageDialogListener mCustomMessageDialogListener;

    /**
     * Copies each Builder field into the matching instance field. Builder fields left unset keep
     * their defaults of 0, false or null, which defineViewComponents reads as not configured.
     */
    public static CustomMessageDialog newInstance(Builder builder) {
        CustomMessageDialog frag = new CustomMessageDialog();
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

    /**
     * Adds the fragment with commit(), which throws IllegalStateException once the manager has
     * saved its state. That exception is logged, and the dialog is then not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            Log.d("CustomMessageDialog", "Exception", e);
        }
    }

    public void setCustomMessageDialogListener(CustomMessageDialogListener customMessageDialogListener) {
        mCustomMessageDialogListener = customMessageDialogListener;
    }

    /**
     * Builds a titleless Dialog, applies the full-screen window settings if requested, then sets
     * the layout, binds views and configures them. Binding must come after setContentView so the
     * decor view already holds the layout's views, and defineViewComponents needs the bound
     * fields.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Full-screen mode gives the window a transparent background and match-parent size. These
        // window settings remain in effect after the content view is replaced below.
        if (mIsFullScreen) {
            RelativeLayout root = new RelativeLayout(getActivity());
            root.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            dialog.setContentView(root);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        if (mCustomDialog == 0) {
            mCustomDialog = R.layout.custom_dialog;
        }

        dialog.setContentView(mCustomDialog);

        ButterKnife.inject(this, dialog.getWindow().getDecorView());
        defineViewComponents();
        return dialog;
    }

    /**
     * A cancel, such as a back press or an outside touch, is reported as onClose. The framework
     * then dismisses the dialog, which also triggers onDismiss.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onClickClose();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCustomMessageDialogListener != null) {
            mCustomMessageDialogListener.onDismiss();
        }
    }

    /**
     * Bound to btn_close by the view injector, and also called from onCancel, so the listener
     * receives the same onClose for both. It only notifies the listener and does not dismiss the
     * dialog itself.
     */
    @OnClick(R.id.btn_close)
    public void onClickClose() {
        if (mCustomMessageDialogListener != null) {
            mCustomMessageDialogListener.onClose();
        }
    }

    @OnClick(R.id.btn_dismissive)
    public void onClickBtnDismissive() {
        if (mCustomMessageDialogListener != null) {
            mCustomMessageDialogListener.onClickDismissiveButton();
        }
    }

    @OnClick(R.id.btn_affirmative)
    public void onClickBtnAffirmative() {
        if (mCustomMessageDialogListener != null) {
            mCustomMessageDialogListener.onClickAffirmativeButton();
        }
    }

    @OnClick(R.id.btn_skip_layout)
    @Optional
    public void onClickSkip() {
        if (mCustomMessageDialogListener != null) {
            mCustomMessageDialogListener.onClickSkipButton();
        }
    }

    /**
     * Show the configured view components and set accessibility attributes.
     */
    private void defineViewComponents() {
        // Resets the optional parts first, so only values set through the Builder become visible.
        hideViewComponents();

        mBtnClose.setContentDescription(getString(R.string.acc_close_button_dialog));
        // Example: withTimer(LENGTH_SHORT) posts dismissal after 3000 ms and leaves the close
        // button invisible. withTimer(DO_NOT_CLOSE) gives -1, which matches neither branch, so the
        // close button stays invisible and nothing is posted.
        if (mTimer > 0) {
            enableTimer(mTimer);
        } else if (mTimer == WAIT_FOR_USER_INTERACTION) {
            mBtnClose.setVisibility(View.VISIBLE);
        }

        // Zero means no image; any nonzero value is used as a drawable resource id.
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

        // Requires the layout to contain btn_skip_layout, because the field is null when that id
        // is absent.
        if (mIsSkipButtonVisible) {
            mBtnSkipLayout.setVisibility(View.VISIBLE);
        }

        // The size is applied in raw pixels, so 42f gives 42 px on every screen density.
        if (mTextSizeDescription != 0) {
            mTxtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeDescription);
        }


        if (mTextColorDescription != 0) {
            mTxtDescription.setTextColor(getResources().getColor(mTextColorDescription));
        }

        // Subtitle, footer and skip label each require the matching optional view in the layout.
        // hideViewComponents does not reset the subtitle or skip views, so they start with the
        // visibility their layout declares.
        if (mSubtitle != null) {
            mTxtSubtitle.setVisibility(View.VISIBLE);
            mTxtSubtitle.setText(mSubtitle);
        }

        if (mFooter != null) {
            mTxtFooter.setVisibility(View.VISIBLE);
            mTxtFooter.setText(mFooter);
        }

        // The skip label is parsed as HTML, so tags in the string render as formatting instead of
        // appearing as text.
        if (mSkipButtonLabel != null) {
            mBtnSkip.setVisibility(View.VISIBLE);
            mBtnSkip.setText(Html.fromHtml(mSkipButtonLabel));
        }
    }

    /**
     * Enable timer and dismiss dialog after a specific time.
     *
     * @param time time in milliseconds.
     */
    private void enableTimer(int time) {
        // The Handler is bound to the looper of the thread that constructed the fragment, and the
        // runnable runs there.
        mHandler.postDelayed(mRunnable, time);
    }

    /**
     * The close button becomes INVISIBLE, so it keeps its layout space, while the other parts
     * become GONE. The optional views are null-checked because their ids may be absent from the
     * layout.
     */
    private void hideViewComponents() {
        mBtnClose.setVisibility(View.INVISIBLE);
        mImageDialog.setVisibility(View.GONE);
        mTxtTitle.setVisibility(View.GONE);
        mTxtDescription.setVisibility(View.GONE);
        mBtnDismissive.setVisibility(View.GONE);
        mBtnAffirmative.setVisibility(View.GONE);
        if (mBtnSkipLayout != null) {
            mBtnSkipLayout.setVisibility(View.GONE);
        }
        if (mTxtFooter != null) {
            mTxtFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Each fluent setter stores one value and returns the same Builder, and values left unset keep
     * Java defaults. Every call to build creates a new dialog from the current values.
     */
    public static final class Builder {
        private int timer;
        private int drawableImage;
        private String title;
        private String subtitle;
        private String description;
        private String dismissiveButtonLabel;
        private String affirmativeButtonLabel;
        private boolean isSkipButtonVisible;
        private String skipButtonLabel;
        private boolean isFullScreen;
        private float textSizeDescription;
        private int textColorDescription;
        private int customDialog;
        private String footer;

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

        public Builder withSubtitle(String val) {
            subtitle = val;
            return this;
        }

        public Builder withDescription(String val) {
            description = val;
            return this;
        }

        public Builder withFooter(String val) {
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

        public Builder withTextSizeDescription(float val) {
            textSizeDescription = val;
            return this;
        }

        public Builder withTextColorDescription(int val) {
            textColorDescription = val;
            return this;
        }

        public Builder withCustomDialog(int val) {
            customDialog = val;
            return this;
        }

        public CustomMessageDialog build() {
            return CustomMessageDialog.newInstance(this);
        }
    }

    /**
     * onClose comes from the close button and from cancel, onDismiss from every dismissal, and the
     * remaining three from their button clicks.
     */
    public interface CustomMessageDialogListener {
        void onClose();
        void onDismiss();
        void onClickDismissiveButton();
        void onClickAffirmativeButton();
        void onClickSkipButton();
    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class SimpleCustomMessageDialogListener implements CustomMessageDialogListener {

        @Override
        public void onClose() {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onClickDismissiveButton() {

        }

        @Override
        public void onClickAffirmativeButton() {

        }

        @Override
        public void onClickSkipButton() {

        }
    }

}
