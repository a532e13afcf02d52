/*
 * Builds and shows one onboarding page for the steps features. A caller fills a Builder and calls
 * build, which copies its values into the fragment's argument Bundle. onCreateView injects the
 * views, reads the values back from the arguments and lays out the page from them. The image comes
 * either from a drawable resource or from a remote URL, and the begin-tracking button shows only
 * when enabled. Its click goes to the host if the host implements NavigationListener.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.squareup.picasso.Picasso;

/**
 * Generic onboarding fragment for the steps features: an image, a title,
 * a description and an optional begin tracking button.
 */
public class StepsOnboadingGenericFragment extends BaseFragment {
    /* Fields */
    @InjectView(R.id.onboarding_icon)
    ImageView mImage;
    @InjectView(R.id.shadow)
    View mShadow;
    @InjectView(R.id.onboarding_title)
    CarrotTextView mTitleLabel;
    @InjectView(R.id.onboarding_description)
    CarrotTextView mDescriptionLabel;
    @InjectView(R.id.btn_begin_tracking)
    CarrotButton mBtnBeginTracking;

    /**
     * These values come from the fragment arguments that newInstance sets, read in onCreateView,
     * so an instance recreated by the system has them too.
     */
    private int mResourceImage;
    private String mTitle;
    private String mDescription;
    private String mAccountCardImage;
    private boolean mEnableBeginTrackingButton;
    private NavigationListener mNavigationListener;

    private static final String ARG_RESOURCE_IMAGE = "arg_resource_image";
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_DESCRIPTION = "arg_description";
    private static final String ARG_ACCOUNT_CARD_IMAGE = "arg_account_card_image";
    private static final String ARG_ENABLE_BEGIN_TRACKING = "arg_enable_begin_tracking";

    /* Fragment Builder */
    public static final class Builder {
        /**
         * Values never set keep Java defaults: resource id 0, null strings and a hidden button.
         */
        private int resourceImage;
        private String title;
        private String description;
        private String accountCardImage;
        private boolean enableBeginTrackingButton;

        public Builder withResourceImage(int val) {
            resourceImage = val;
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

        public Builder withAccountCardImage(String val) {
            accountCardImage = val;
            return this;
        }

        public Builder withBeginTrackingButtonEnabled(boolean val) {
            enableBeginTrackingButton = val;
            return this;
        }

        /**
         * Each call creates a new fragment from the builder's current values, so one builder can
         * be changed and reused.
         */
        public StepsOnboadingGenericFragment build() {
            return newInstance(this);
        }
    }

    /**
     * Private so every instance goes through the Builder and receives its values as arguments,
     * which is where onCreateView reads them.
     */
    private static StepsOnboadingGenericFragment newInstance(Builder builder) {
        final StepsOnboadingGenericFragment frag = new StepsOnboadingGenericFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_RESOURCE_IMAGE, builder.resourceImage);
        args.putString(ARG_TITLE, builder.title);
        args.putString(ARG_DESCRIPTION, builder.description);
        args.putString(ARG_ACCOUNT_CARD_IMAGE, builder.accountCardImage);
        args.putBoolean(ARG_ENABLE_BEGIN_TRACKING, builder.enableBeginTrackingButton);
        frag.setArguments(args);
        return frag;
    }

    /* Events */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StepsOnboadingGenericFragment.NavigationListener) {
            mNavigationListener = (StepsOnboadingGenericFragment.NavigationListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mNavigationListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_steps_onboarding, container, false);
        ButterKnife.inject(this, rootView);
        final Bundle args = getArguments();
        // Without arguments, as with a fragment made directly through the constructor, the fields
        // keep their defaults of 0, null and false.
        if (args != null) {
            mResourceImage = args.getInt(ARG_RESOURCE_IMAGE);
            mTitle = args.getString(ARG_TITLE);
            mDescription = args.getString(ARG_DESCRIPTION);
            mAccountCardImage = args.getString(ARG_ACCOUNT_CARD_IMAGE);
            mEnableBeginTrackingButton = args.getBoolean(ARG_ENABLE_BEGIN_TRACKING);
        }
        defineViewComponents();
        return rootView;
    }

    private void defineViewComponents() {
        mTitleLabel.setText(mTitle);
        // The description is parsed as HTML, so markup in the string given to withDescription is
        // rendered instead of shown literally.
        mDescriptionLabel.setText(Html.fromHtml(mDescription));

        // A positive resource id takes precedence over a card URL, so a page built with both shows
        // the resource and hides the shadow. With an id of 0 and no URL, neither branch runs, and
        // the image and shadow keep whatever the layout sets.
        if (mResourceImage > 0) {
            mImage.setImageResource(mResourceImage);
            mShadow.setVisibility(View.GONE);
        } else if (mAccountCardImage != null) {
            // Picasso loads the URL into the image view asynchronously. The view is meanwhile
            // sized to the account_width_medium and ccount_height_medium dimensions with the
            // shadow shown, so a remote card appears at a fixed size.
            Picasso.get()
                    .load(mAccountCardImage)
                    .into(mImage);
            mShadow.setVisibility(View.VISIBLE);
            final int width = (int) getResources().getDimension(R.dimen.account_width_medium);
            final int height = (int) getResources().getDimension(R.dimen.ccount_height_medium);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            mImage.setLayoutParams(params);
            mImage.requestLayout();
        }

        // INVISIBLE instead of GONE keeps the button's space, so the layout keeps the same height
        // whether or not the button shows.
        mBtnBeginTracking.setVisibility(mEnableBeginTrackingButton
                ? View.VISIBLE : View.INVISIBLE);
    }

    /* Events */

    @OnClick(R.id.btn_begin_tracking)
    public void onClickBeginTracking() {
        // The click is dropped when the host does not implement NavigationListener or the fragment
        // is detached.
        if (mNavigationListener != null) {
            mNavigationListener.onClickBeginTracking();
        }
    }

    /* Fragment Communication */

    public static interface NavigationListener {

        void onClickBeginTracking();
    }
}
