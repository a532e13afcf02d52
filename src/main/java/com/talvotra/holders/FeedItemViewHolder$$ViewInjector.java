/*
 * Binds the views of FeedItemViewHolder and wires its clicks. The four step-history views are
 * looked up as optional and may stay null. Every other view is required, so a layout missing one
 * of them makes inject throw rather than leave a null field. Three views, the action image, the
 * earn-points button and the card itself, are wired to the holder's takeAction, and reset nulls
 * every stored field.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class FeedItemViewHolder$$ViewInjector<T extends com.talvotra.holders.FeedItemViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // An optional lookup returns null for an id absent from the layout, and castView then
        // leaves the field null, which is why the holder must treat these four fields as nullable.
        view = finder.findOptionalView(source, R.id.step_history_date, null);
        target.mDate = finder.castView(view, R.id.step_history_date, "field 'mDate'");
        view = finder.findOptionalView(source, R.id.step_history_steps_taken, null);
        target.mStepsTaken = finder.castView(view, R.id.step_history_steps_taken, "field 'mStepsTaken'");
        view = finder.findOptionalView(source, R.id.step_history_progress, null);
        target.mProgress = finder.castView(view, R.id.step_history_progress, "field 'mProgress'");
        view = finder.findOptionalView(source, R.id.img_steps_source, null);
        target.mSource = finder.castView(view, R.id.img_steps_source, "field 'mSource'");
        // The description names both the field and the method, so an error for a missing view says
        // what depends on it.
        view = finder.findRequiredView(source, R.id.img_action, "field 'mActionImage' and method 'takeAction'");
        target.mActionImage = finder.castView(view, R.id.img_action, "field 'mActionImage'");
        // Each click goes through a debouncing listener, so a second tap that arrives right after
        // the first is dropped instead of calling takeAction twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takeAction();
            }
        });
        view = finder.findRequiredView(source, R.id.img_partnership_logo, "field 'mPartnershipLogo'");
        target.mPartnershipLogo = finder.castView(view, R.id.img_partnership_logo, "field 'mPartnershipLogo'");
        view = finder.findRequiredView(source, R.id.partnership_txt, "field 'mPartnershipTxt'");
        target.mPartnershipTxt = finder.castView(view, R.id.partnership_txt, "field 'mPartnershipTxt'");
        view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.txt_tagline, "field 'mTagline'");
        target.mTagline = finder.castView(view, R.id.txt_tagline, "field 'mTagline'");
        view = finder.findRequiredView(source, R.id.txt_earn_points, "field 'mEarnPoints'");
        target.mEarnPoints = finder.castView(view, R.id.txt_earn_points, "field 'mEarnPoints'");
        view = finder.findRequiredView(source, R.id.txt_ad_btn, "field 'mAdBtnTxt'");
        target.mAdBtnTxt = finder.castView(view, R.id.txt_ad_btn, "field 'mAdBtnTxt'");
        view = finder.findRequiredView(source, R.id.txt_available_until, "field 'mAvailableUntil'");
        target.mAvailableUntil = finder.castView(view, R.id.txt_available_until, "field 'mAvailableUntil'");
        view = finder.findRequiredView(source, R.id.btn_earn_points, "field 'mButton' and method 'takeAction'");
        target.mButton = finder.castView(view, R.id.btn_earn_points, "field 'mButton'");
        // The button shares the image's handler, so tapping either has the same effect on the
        // bound item.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takeAction();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_container_partnership, "field 'mPartnerContainer'");
        target.mPartnerContainer = finder.castView(view, R.id.layout_container_partnership, "field 'mPartnerContainer'");
        view = finder.findRequiredView(source, R.id.scored_quiz_container, "field 'mScoredQuizContainer'");
        target.mScoredQuizContainer = finder.castView(view, R.id.scored_quiz_container, "field 'mScoredQuizContainer'");
        view = finder.findRequiredView(source, R.id.txt_label, "field 'mLabelTxt'");
        target.mLabelTxt = finder.castView(view, R.id.txt_label, "field 'mLabelTxt'");
        view = finder.findRequiredView(source, R.id.new_label, "field 'mNewLabelTxt'");
        target.mNewLabelTxt = finder.castView(view, R.id.new_label, "field 'mNewLabelTxt'");
        view = finder.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
        target.mBottomContainer = finder.castView(view, R.id.bottom_container, "field 'mBottomContainer'");
        // The card view is looked up only to attach the click handler. No field holds it, which is
        // why reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.offer_card_view, "method 'takeAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takeAction();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mDate = null;
        target.mStepsTaken = null;
        target.mProgress = null;
        target.mSource = null;
        target.mActionImage = null;
        target.mPartnershipLogo = null;
        target.mPartnershipTxt = null;
        target.mTitle = null;
        target.mTagline = null;
        target.mEarnPoints = null;
        target.mAdBtnTxt = null;
        target.mAvailableUntil = null;
        target.mButton = null;
        target.mPartnerContainer = null;
        target.mScoredQuizContainer = null;
        target.mLabelTxt = null;
        target.mNewLabelTxt = null;
        target.mBottomContainer = null;
    }
}
