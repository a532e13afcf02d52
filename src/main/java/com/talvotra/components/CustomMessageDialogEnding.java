/*
 * Shows a closing message dialog as a support DialogFragment that the user cannot cancel, with an
 * optional learn-more link that opens a URL. newInstance writes the Builder's values into the
 * fragment's arguments Bundle, and onCreateDialog reads them back. onCreateDialog then builds the
 * window, inflates the layout, binds views with ButterKnife and reveals the configured parts.
 * Because the values live in the arguments, a fragment the framework recreates receives them too.
 */
package com.talvotra.components;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;

public class CustomMessageDialogEnding extends DialogFragment {

    @InjectView(R.id.img_dialog)
    ImageView mImageDialog;
    @InjectView(R.id.txt_title)
    CarrotTextView mTxtTitle;
    @InjectView(R.id.txt_description)
    CarrotTextView mTxtDescription;
    @InjectView(R.id.txt_learn_more)
    @Optional
    CarrotTextView mTxtLearnMore;

    public static final int WAIT_FOR_USER_INTERACTION = 0;
    public static final int DO_NOT_CLOSE = -1;
    public static final int LENGTH_SHORT = 3000;
    public static final int LENGTH_LONG = 8000;

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    };
    private String mTitle;
    private String mDescription;
    private int mDrawableImage;
    private boolean mIsFullScreen;
    /**
     * Layout resource id; 0 selects custom_dialog_ending.
     */
    private int mCustomDialog;
    private String mLearnMore;
    private String url;

    /**
     * Each Builder value is stored under its own key, and the reads in onCreateDialog must use the
     * same keys. Unset values come back as 0, null or false.
     */
    public static CustomMessageDialogEnding newInstance(Builder builder) {
        CustomMessageDialogEnding frag = new CustomMessageDialogEnding();
        Bundle args = new Bundle();
        args.putInt("drawableImage", builder.drawableImage);
        args.putString("title", builder.title);
        args.putString("description", builder.description);
        args.putString("learnMore", builder.learnMore);
        args.putInt("customDialog", builder.customDialog);
        args.putBoolean("isFullScreen", builder.isFullScreen);
        args.putString("url", builder.url);
        frag.setArguments(args);
        return frag;
    }

    /**
     * commit throws IllegalStateException once the manager has saved its state. That case is
     * logged, and the dialog is not shown.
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are restored before the dialog is built, so every later step sees the Builder
        // values. With no arguments, the fields keep their defaults.
        Bundle args = getArguments();
        if (args != null) {
            mDrawableImage = args.getInt("drawableImage");
            mTitle = args.getString("title");
            mDescription = args.getString("description");
            mLearnMore = args.getString("learnMore");
            mCustomDialog = args.getInt("customDialog");
            mIsFullScreen = args.getBoolean("isFullScreen");
            url = args.getString("url");
        }
        final Dialog dialog = new Dialog(getActivity());
        // The user cannot close this dialog with a back press or an outside touch.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.onBackPressed();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Full-screen mode paints the window white and sizes it to match the parent. These window
        // settings remain after the content view is replaced below.
        if (mIsFullScreen) {
            RelativeLayout root = new RelativeLayout(getActivity());
            root.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            dialog.setContentView(root);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        if (mCustomDialog == 0) {
            mCustomDialog = R.layout.custom_dialog_ending;
        }

        dialog.setContentView(mCustomDialog);

        // Binding needs the content view set above, and defineViewComponents needs the bound
        // fields.
        ButterKnife.inject(this, dialog.getWindow().getDecorView());
        defineViewComponents();
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Show the configured view components.
     */
    private void defineViewComponents() {
        // Hides every part first, so only values supplied through the Builder become visible.
        hideViewComponents();
        if (mDrawableImage != 0) {
            mImageDialog.setVisibility(View.VISIBLE);
            mImageDialog.setImageResource(mDrawableImage);
        }

        if (mTitle != null) {
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(mTitle);
        }

        // The learn-more link appears only with a description and only if the layout has
        // txt_learn_more. Its text comes from the learn_more_ending string, not from the Builder.
        if (mDescription != null) {
            mTxtDescription.setVisibility(View.VISIBLE);
            mTxtDescription.setText(mDescription);
            if (mTxtLearnMore != null) {
                mTxtLearnMore.setVisibility(View.VISIBLE);
                mTxtLearnMore.setText(getResources().getString(R.string.learn_more_ending));
                // The listener reads the url field on each click, so it opens whatever value
                // onCreateDialog restored.
                mTxtLearnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToEndingURL(url);
                    }
                });
            }
        }
    }

    /**
     * The URL is opened with ACTION_VIEW. A null URL does nothing, and when no app can handle it
     * the failure is only logged.
     */
    public void goToEndingURL(String url) {
        if (url == null) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.d("CustomMessageDialog", "Exception", e);
        }
    }

    /**
     * The optional learn-more view is null-checked because the layout may lack it.
     */
    private void hideViewComponents() {
        mImageDialog.setVisibility(View.GONE);
        mTxtTitle.setVisibility(View.GONE);
        mTxtDescription.setVisibility(View.GONE);
        if (mTxtLearnMore != null) {
            mTxtLearnMore.setVisibility(View.GONE);
        }
    }

    /**
     * Each fluent setter stores one value. withFooter fills learnMore, which newInstance saves
     * under the learnMore key, and withUrl sets the address the learn-more link opens.
     */
    public static final class Builder {
        private int drawableImage;
        private String title;
        private String description;
        private String learnMore;
        private boolean isFullScreen;
        private int customDialog;
        private String url;

        public Builder() {
        }

        public Builder withDrawableImage(int val) {
            drawableImage = val;
            return this;
        }

        public Builder withTitle(String val) {
            title = val;
            return this;
        }

        public Builder withDescription(String val) {
            description = val;
            return this;
        }

        public Builder withFooter(String val) {
            learnMore = val;
            return this;
        }

        public Builder withFullScreenMode(boolean val) {
            isFullScreen = val;
            return this;
        }

        public Builder withCustomDialog(int val) {
            customDialog = val;
            return this;
        }

        public Builder withUrl(String val) {
            url = val;
            return this;
        }

        public CustomMessageDialogEnding build() {
            return CustomMessageDialogEnding.newInstance(this);
        }
    }

}
