/*
 * Shows a configurable message dialog whose image, title, description, two labelled buttons and
 * skip control appear only when the Builder set them. Callers build it through Builder, which
 * copies its values into the fragment via newInstance, and then attach a
 * CustomMessageDialogListener. onCreateDialog sets the content and binds the views, then hides
 * everything and reveals the configured parts. A positive timer schedules an automatic dismissal
 * on a Handler. Button clicks and cancellation only forward to the listener, so dismissing on a
 * click is up to the listener.
 */
package com.talvotra.components;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;

public class LightMessageDialog extends DialogFragment {
    /**
     * Timer modes: 0 shows the close button and waits, any positive value is an auto-dismiss delay
     * in milliseconds, and DO_NOT_CLOSE (or any other negative) shows no close button and sets no
     * timer.
     */
    public static final int WAIT_FOR_USER_INTERACTION = 0;
    public static final int LENGTH_SHORT = 3000;
    public static final int LENGTH_LONG = 8000;
    public static final int DO_NOT_CLOSE = -1;

    @InjectView(R.id.btn_close) ImageView mBtnClose;
    @InjectView(R.id.img_dialog) ImageView mImageDialog;
    @InjectView(R.id.txt_title) CarrotTextView mTxtTitle;
    @InjectView(R.id.txt_tagline) CarrotTextView mTxtDescription;
    @InjectView(R.id.btn_dismissive) CarrotTextView mBtnDismissive;
    @InjectView(R.id.btn_affirmative) CarrotTextView mBtnAffirmative;
    @InjectView(R.id.btn_skip_layout) RelativeLayout mBtnSkipLayout;

    private int mDrawableImage;
    private String mTitle;
    private String mDescription;
    private String mDismissiveButtonLabel;
    private String mAffirmativeButtonLabel;
    private int mTimer;
    private boolean mIsSkipButtonVisible;
    private float mTextSizeDescription;
    private int mTextColorDescription;
    /**
     * Created with the fragment, so it posts to the Looper of the thread that constructed it.
     */
    private Handler mHandler = new Handler();
    private CustomMessageDialogListener mCustomMessageDialogListener;

    public interface CustomMessageDialogListener {
        public void onClose();
        public void onClickDismissiveButton();
        public void onClickAffirmativeButton();
        public void onClickSkipButton();
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The delayed dismissal can fire after the fragment was removed; isAdded skips it
            // then, and the state-loss variant lets it run even after the activity saved its
            // state.
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Values are copied straight into the fragment's fields; build calls this, so both paths give
     * the same dialog.
     */
    public static LightMessageDialog newInstance(Builder builder) {
        LightMessageDialog frag = new LightMessageDialog();
        frag.mTimer = builder.timer;
        frag.mDrawableImage = builder.drawableImage;
        frag.mTitle = builder.title;
        frag.mDescription = builder.description;
        frag.mDismissiveButtonLabel = builder.dismissiveButtonLabel;
        frag.mAffirmativeButtonLabel = builder.affirmativeButtonLabel;
        frag.mIsSkipButtonVisible = builder.isSkipButtonVisible;
        frag.mTextSizeDescription = builder.textSizeDescription;
        frag.mTextColorDescription = builder.textColorDescription;
        return frag;
    }

    public void setCustomMessageDialogListener(CustomMessageDialogListener customMessageDialogListener) {
        this.mCustomMessageDialogListener = customMessageDialogListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.light_color_dialog);
        // Views are bound from the decor view only after the content is set, and
        // defineViewComponents needs those bound fields.
        ButterKnife.inject(this, dialog.getWindow().getDecorView());
        defineViewComponents();
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or an outside touch reaches the listener as onClose, the same callback as
        // the close button.
        onClickClose();
    }

    @OnClick(R.id.btn_close) public void onClickClose()
    {
        if(mCustomMessageDialogListener!=null)
            mCustomMessageDialogListener.onClose();
    }

    @OnClick(R.id.btn_dismissive)
    public void onClickBtnDismissive()
    {
        if(mCustomMessageDialogListener!=null)
            mCustomMessageDialogListener.onClickDismissiveButton();
    }

    @OnClick(R.id.btn_affirmative)
    public void onClickBtnAffirmative()
    {
        if(mCustomMessageDialogListener!=null)
            mCustomMessageDialogListener.onClickAffirmativeButton();
    }

    @OnClick(R.id.btn_skip_layout)
    public void onClickSkip()
    {
        if(mCustomMessageDialogListener!=null)
            mCustomMessageDialogListener.onClickSkipButton();
    }

    private void defineViewComponents() {
        // Everything is hidden first so each part shows only if configured; the close button goes
        // INVISIBLE rather than GONE, keeping its space in the layout.
        hideViewComponents();
        mBtnClose.setContentDescription(getString(R.string.acc_close_button_dialog));
        // Example: withTimer(LENGTH_SHORT) posts the dismissal for 3000 ms and leaves the close
        // button invisible, while the Builder default of 0 shows the close button instead.
        if(mTimer > 0){
            enableTimer(mTimer);
        }else if(mTimer==WAIT_FOR_USER_INTERACTION){
            mBtnClose.setVisibility(View.VISIBLE);
        }
        if(mDrawableImage!=0){
            mImageDialog.setVisibility(View.VISIBLE);
            mImageDialog.setImageResource(mDrawableImage);
        }
        if(mTitle!=null){
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(mTitle);
        }
        if (mDescription!=null) {
            mTxtDescription.setVisibility(View.VISIBLE);
            mTxtDescription.setText(mDescription);
        }
        if(mDismissiveButtonLabel!=null){
            mBtnDismissive.setVisibility(View.VISIBLE);
            mBtnDismissive.setText(mDismissiveButtonLabel);
        }
        if(mAffirmativeButtonLabel!=null){
            mBtnAffirmative.setVisibility(View.VISIBLE);
            mBtnAffirmative.setText(mAffirmativeButtonLabel);
        }
        if(mIsSkipButtonVisible){
            mBtnSkipLayout.setVisibility(View.VISIBLE);
        }
        // The size is applied in raw pixels, so 42f means 42 px regardless of screen density.
        if(mTextSizeDescription!= 0){
            mTxtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeDescription);
        }
        // The value is resolved as a color resource id, not as an ARGB color.
        if(mTextColorDescription!=0){
            mTxtDescription.setTextColor(getResources().getColor(mTextColorDescription));
        }
    }

    private void enableTimer(int timer) {
        mHandler.postDelayed(mRunnable, timer);
    }

    private void hideViewComponents() {
        mBtnClose.setVisibility(View.INVISIBLE);
        mImageDialog.setVisibility(View.GONE);
        mTxtTitle.setVisibility(View.GONE);
        mTxtDescription.setVisibility(View.GONE);
        mBtnDismissive.setVisibility(View.GONE);
        mBtnAffirmative.setVisibility(View.GONE);
        mBtnSkipLayout.setVisibility(View.GONE);
    }

    /**
     * No-op implementation so a caller can override just the callbacks it needs.
     */
    public static class SimpleCustomMessageDialogListener implements CustomMessageDialogListener
    {

        @Override public void onClose() {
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

    /**
     * Unset fields stay 0, null or false, which defineViewComponents reads as not shown and, for
     * the timer, as WAIT_FOR_USER_INTERACTION.
     */
    public static final class Builder {
        private int drawableImage;
        private String title;
        private String description;
        private String dismissiveButtonLabel;
        private String affirmativeButtonLabel;
        private int timer;
        private boolean isSkipButtonVisible;
        private float textSizeDescription;
        private int textColorDescription;

        public Builder () {}

        public Builder withTimer(int val)
        {
            timer = val;
            return this;
        }

        public Builder withDrawableImage(int val)
        {
            drawableImage = val;
            return this;
        }

        public Builder withTitle(String val)
        {
            title = val;
            return this;
        }

        public Builder withDescription(String val)
        {
            description = val;
            return this;
        }

        public Builder withDismissiveButtonLabel(String val)
        {
            dismissiveButtonLabel = val;
            return this;
        }

        public Builder withAffirmativeButtonLabel(String val)
        {
            affirmativeButtonLabel = val;
            return this;
        }

        public Builder withSkipButtonVisible(boolean val)
        {
            isSkipButtonVisible = val;
            return this;
        }

        public Builder withTextSizeDescription(float val){
            textSizeDescription = val;
            return this;
        }

        public Builder withTextColorDescription(int val) {
            textColorDescription = val;
            return this;
        }

        public LightMessageDialog build() {
            return LightMessageDialog.newInstance(this);
        }
    }
}
