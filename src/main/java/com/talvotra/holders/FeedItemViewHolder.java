/*
 * Shows one feed item as a card and turns taps on it into actions. updateComponents stores the
 * item, blanks every shared view, then fills the views by type: an Action gets earn text, sponsor,
 * availability and a coloured footer, an Ad gets its tagline and button text, and a Poll only the
 * shared parts. takeAction later reads the stored item, so it acts on whatever was bound last. It
 * forwards to FeedItemListener for actions or to CustomAdListener for ads, both taken from the
 * constructor's context when it implements them.
 */
package com.talvotra.holders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.fragments.ActionViewFragment;
import com.talvotra.models.Action;
import com.talvotra.models.Ad;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Poll;
import com.talvotra.util.DateUtils;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.RoundedTransformation;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class FeedItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Implemented by the hosting context. takeAction calls it for an Action that has a URL,
     * choosing the dialog when the action asks for a score dialog and the offer otherwise.
     */
    public interface FeedItemListener {
        void displayScoredQuizDialog(Action action);
        void loadOfferAction(Action action, boolean hasScoredQuiz);
    }

    private Context mContext;
    private CustomMessageDialog mScoredQuizCustomDialog;
    /**
     * Holds the last item bound by updateComponents, which takeAction reads. It is null until the
     * first bind, so an earlier click does nothing.
     */
    private FeedItem mFeedItem;
    private FeedItemListener mFeedItemListener;

    private ActionViewFragment.CustomAdListener mCustomAdListener;
    private ActionViewFragment.SelectedActionListener mSelectedActionListener;

    // This is used commonly across all types of feed items
    @InjectView(R.id.img_action) ImageView mActionImage;
    @InjectView(R.id.img_partnership_logo) ImageView mPartnershipLogo;
    @InjectView(R.id.partnership_txt) CarrotTextView mPartnershipTxt;
    @InjectView(R.id.txt_title) CarrotTextView mTitle;
    @InjectView(R.id.txt_tagline) CarrotTextView mTagline;
    @InjectView(R.id.txt_earn_points) CarrotTextView mEarnPoints;
    @InjectView(R.id.txt_ad_btn) CarrotTextView mAdBtnTxt;
    @InjectView(R.id.txt_available_until) CarrotTextView mAvailableUntil;
    @InjectView(R.id.btn_earn_points) ImageView mButton;
    @InjectView(R.id.layout_container_partnership) LinearLayout mPartnerContainer;
    @InjectView(R.id.scored_quiz_container) LinearLayout mScoredQuizContainer;
    @InjectView(R.id.txt_label) CarrotTextView mLabelTxt;
    @InjectView(R.id.new_label) CarrotTextView mNewLabelTxt;
    @InjectView(R.id.bottom_container) LinearLayout mBottomContainer;

    // Used for displaying the step history
    @Optional @InjectView(R.id.step_history_date) CarrotTextView mDate;
    @Optional @InjectView(R.id.step_history_steps_taken) CarrotTextView mStepsTaken;
    @Optional @InjectView(R.id.step_history_progress) CarrotTextView mProgress;
    @Optional @InjectView(R.id.img_steps_source) ImageView mSource;

    public FeedItemViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;

        // Injection must come before any bind, since initializeComponents and updateWithFeedItem
        // touch the injected views directly.
        ButterKnife.inject(this, itemView);
        if(context instanceof ActionViewFragment.CustomAdListener) {
            mCustomAdListener = (ActionViewFragment.CustomAdListener) context;
        }

        if(context instanceof FeedItemListener) {
            // The field stays null when the context does not implement FeedItemListener.
            // takeAction calls it without a check for actions with a URL, so hosts that show such
            // actions need to implement it.
            mFeedItemListener = (FeedItemListener) context;
        }
    }

    public void updateComponents(FeedItem feedItem) {
        mFeedItem = feedItem;

        // Resetting first matters because holders are recycled. Views the new item does not set,
        // such as the sponsor text or the new label, would otherwise keep the previous item's
        // values.
        initializeComponents();
        updateWithFeedItem(mFeedItem);
    }

    private void initializeComponents() {
        // Images start invisible rather than gone, so they keep their space in the layout until
        // updateWithFeedItem decides to show them.
        mActionImage.setVisibility(View.INVISIBLE);
        mPartnershipLogo.setVisibility(View.INVISIBLE);

        mPartnerContainer.setVisibility(View.INVISIBLE);
        mPartnershipTxt.setText("");
        mTitle.setText("");
        mTagline.setText("");
        mEarnPoints.setText("");
        mAdBtnTxt.setText("");
        mAvailableUntil.setText("");
        mLabelTxt.setText("");
        // The default text color and transparent footer undo the label-color styling that an
        // earlier Action may have applied.
        mEarnPoints.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        mBottomContainer.setBackgroundColor(Color.TRANSPARENT);

        mNewLabelTxt.setVisibility(View.GONE);
    }

    private void displayOffer(boolean hasScoredQuiz) {
        if (mFeedItem instanceof Action) {
            Action action = (Action) mFeedItem;
            if (action.isShowNative()) {
            }
        }
    }

    private void updateWithFeedItem(FeedItem feedItem) {
        // A non-empty label shows both the label text and the scored-quiz container; a null or
        // empty label hides both.
        if(feedItem.getLabel() != null && !feedItem.getLabel().isEmpty()) {
            mLabelTxt.setVisibility(View.VISIBLE);
            mScoredQuizContainer.setVisibility(View.VISIBLE);
            mLabelTxt.setText(feedItem.getLabel());
        } else {
            mLabelTxt.setVisibility(View.GONE);
            mScoredQuizContainer.setVisibility(View.GONE);
        }

        if(feedItem.getLabelColor() != null && !feedItem.getLabelColor().isEmpty()) {
            // SRC_ATOP paints the label color only over the drawable's opaque pixels, so the
            // shapes keep their outline. Color.parseColor throws IllegalArgumentException for a
            // string it cannot parse.
            mButton.getDrawable().setColorFilter(Color.parseColor(feedItem.getLabelColor()), PorterDuff.Mode.SRC_ATOP);
            mScoredQuizContainer.getBackground().setColorFilter(Color.parseColor(feedItem.getLabelColor()), PorterDuff.Mode.SRC_ATOP);
        } else {
            // Clearing the filter matters on recycled holders, where the drawable may still carry
            // a previous item's tint.
            mButton.getDrawable().clearColorFilter();
            mScoredQuizContainer.getBackground().clearColorFilter();
        }

        if(feedItem instanceof Action) {
            // Only actions recolor the footer and make the earn text white for contrast; other
            // types keep the defaults set in initializeComponents.
            if(feedItem.getLabelColor() != null && !feedItem.getLabelColor().isEmpty()) {
                mBottomContainer.setBackgroundColor(Color.parseColor(feedItem.getLabelColor()));
                mEarnPoints.setTextColor(Color.WHITE);
            }

            Action action = (Action)feedItem;

            String credits = "";

            credits = action.getEarnText();

            String earnPointsTextType = action.getEarnTextType();
            String earnPointsTextValue = action.getEarnTextValue();
            String customEarnPoints = "";
            // The type, when present, prefixes the earn text with a trailing space: type Earn and
            // value 50 give Earn 50, while a null type gives just 50.
            if(earnPointsTextType != null) {
                customEarnPoints = earnPointsTextType + " ";
            }

            // An action whose start date is null or empty is flagged with the new label.
            if(action.getStartDate() == null || action.getStartDate().isEmpty()) {
                mNewLabelTxt.setVisibility(View.VISIBLE);
            }

            if(mEarnPoints != null) {
                String earnPoints;
                mAdBtnTxt.setVisibility(View.GONE);
                // An explicit earn value wins over the credits string. Only when the value is null
                // are credits formatted through the earn_points resource with the display credits,
                // and with neither the earn text is hidden.
                if(earnPointsTextValue != null) {
                    mEarnPoints.setText(customEarnPoints + earnPointsTextValue);
                    mEarnPoints.setVisibility(View.VISIBLE);
                } else if(credits != null && !credits.isEmpty()) {
                    earnPoints = mContext.getResources().getString(R.string.earn_points, action.getDisplayCredits(), credits);
                    mEarnPoints.setText(customEarnPoints + earnPoints);
                    mEarnPoints.setVisibility(View.VISIBLE);
                } else {
                    mEarnPoints.setVisibility(View.GONE);
                }
            }

            if(action.getImages() != null && action.getImages().getSponsor() != null) {
                mPartnerContainer.setVisibility(View.VISIBLE);
                mPartnershipLogo.setVisibility(View.VISIBLE);

                // getImageByScreenSize picks one URL from the sponsor image set. When it yields
                // nothing, the pending Picasso request is cancelled and the logo cleared, so
                // neither a late load nor an earlier item's logo can appear on this card.
                String img = ImageHandler.getInstance().getImageByScreenSize(action.getImages().getSponsor());
                if(!TextUtils.isEmpty(img)) {
                    Picasso.get().load(img).into(mPartnershipLogo);
                } else {
                    Picasso.get().cancelRequest(mPartnershipLogo);
                    mPartnershipLogo.setImageDrawable(null);
                }

                if(action.getSponsoredByText() != null && !action.getSponsoredByText().isEmpty()) {
                    mPartnershipTxt.setText(action.getSponsoredByText());
                }
            } else {
                mPartnerContainer.setVisibility(View.GONE);
                mPartnershipLogo.setVisibility(View.GONE);
            }

            // Actions always show the availability line and hide the tagline, the reverse of ads.
            mAvailableUntil.setVisibility(View.VISIBLE);
            setAvailableUntil(action);
            mTagline.setVisibility(View.GONE);

        } else if(feedItem instanceof Poll) {
            // Polls get no type-specific setup, only the label, colors, cover and title handled
            // around this branch.
            Poll poll = (Poll)feedItem;

        } else if(feedItem instanceof Ad) {
            Ad ad = (Ad)feedItem;

            mPartnerContainer.setVisibility(View.GONE);
            mPartnershipLogo.setVisibility(View.GONE);
            mAvailableUntil.setVisibility(View.GONE);
            mTagline.setText(ad.getTagLine());
            mTagline.setVisibility(View.VISIBLE);

            mEarnPoints.setVisibility(View.GONE);
            mAdBtnTxt.setVisibility(View.VISIBLE);

            if(ad.getButton() != null) {
                mAdBtnTxt.setText(ad.getButton().getText());
            }
        }

        // Without a cover the action image stays invisible, as set in initializeComponents. With
        // one, fit and centerCrop scale the loaded image to the view's bounds.
        if(hasCoverImage(feedItem)) {
            mActionImage.setVisibility(View.VISIBLE);
            String img = ImageHandler.getInstance().getImageByScreenSize(feedItem.getImages().getCover());
            Picasso.get().load(img).transform(new RoundedTransformation(30, -7)).fit().centerCrop().into(mActionImage);
        }

        mTitle.setText(feedItem.getTitle());
    }

    private boolean hasCoverImage(FeedItem feedItem) {
        return(feedItem.getImages() != null && feedItem.getImages().getCover() != null);
    }

    private void setAvailableUntil(Action action) {
        String availableUntil = "";
        // A user limit, when set, replaces the end date, and the line then shows the limit as
        // formatted by Utils instead of the date.
        if(action.getUserLimit() == null) {
            String formattedDate = "";
            // The stored date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. It is
            // reformatted day-first for French and month-first for other languages, with the month
            // written out in both.
            if (Locale.getDefault().getLanguage().contentEquals("fr")) {
                formattedDate = DateUtils.convertStringToDate(action.getAvailableUntilDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "d MMMM yyyy");
            } else {
                formattedDate = DateUtils.convertStringToDate(action.getAvailableUntilDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMMM d, yyyy");
            }
            availableUntil = mContext.getResources().getString(R.string.available_until, formattedDate);
        } else {
            availableUntil = mContext.getResources().getString(R.string.user_limit, Utils.convertIntegerToFormattedString(action.getUserLimit().intValue()));
        }

        mAvailableUntil.setText(availableUntil);
    }

    /**
     * Bound to the action image, the earn button and the whole card, so tapping any of them has
     * the same effect.
     */
    @OnClick({R.id.img_action, R.id.btn_earn_points, R.id.offer_card_view})
    public void takeAction() {
        if(mFeedItem instanceof Action) {

            mTagline.setVisibility(View.GONE);

            // The opened-task event is recorded for every tapped Action before the URL check, so
            // an action without a URL is logged but opens nothing.
            new UAirshipEventManager().addEvent("earn_opened_task");

            Action action = (Action)mFeedItem;
            if(action.getActionUrl() != null) {
                // Show native score dialog
                if(action.isShowScoreDialog()) {
                    mFeedItemListener.displayScoredQuizDialog(action);
                } else {
                    mFeedItemListener.loadOfferAction(action, false);

                }
            }
        } else if(mFeedItem instanceof Ad) {
            // Ads are handled here; other item types do nothing.
            Ad ad = (Ad)mFeedItem;

            mAvailableUntil.setVisibility(View.GONE);

            if(ad != null && ad.getType() != null) {
                // Ad types are matched exactly. An unrecognised type, or a context that is not a
                // CustomAdListener, leaves the tap with no effect beyond hiding the availability
                // line.
                if(ad.getType().equals("referral")) {
                    if(mCustomAdListener != null) mCustomAdListener.onClickInviteFriendsButton();
                } else if(ad.getType().equals("enable_step_tracking")) {
                    if(mCustomAdListener != null) mCustomAdListener.onClickEnableStepsButton();
                } else if(ad.getType().equals("enable_location")) {
                    if(mCustomAdListener != null) mCustomAdListener.onClickEnableLocationButton();
                } else if(ad.getType().equals("generic")){
                    // A generic ad needs a button, because the button object is what the listener
                    // receives.
                    if(mCustomAdListener != null && ad.getButton() != null) mCustomAdListener.onClickAdButton(ad.getButton());
                }

            }
        }
    }
}
