/*
 * Shows one answer option as a custom checkbox row with an optional image, either plain for
 * choosing or colored to show how an answer turned out. Each bind method first calls restoreRow,
 * because a recycled holder may still carry a pending or finished collapse from its previous item.
 * The answer methods pick a background by color name. For any color but green they post
 * mCollapseRunnable to run one second later, which slides the row out and hides it.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotCheckBox;
import com.talvotra.models.ValueMap;
import com.squareup.picasso.Picasso;

public class CheckboxViewHolder extends RecyclerView.ViewHolder {


    @InjectView(R.id.checkbox_item)
    CarrotCheckBox mCheckboxItem;

    @InjectView(R.id.checkbox_item_layout)
    FrameLayout mCheckboxLayout;

    @InjectView(R.id.image_item)
    @Optional
    ImageView mImageItem;

    /**
     * Used to load the slide-out animation and to resolve background drawables.
     */
    private Context mContext;

    /**
     * Slides the row out, then collapses it: zero height and GONE on both the checkbox and its
     * frame make the row take no space in the list.
     */
    private final Runnable mCollapseRunnable = new Runnable() {
        @Override
        public void run() {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    mCheckboxItem.setHeight(0);
                    mCheckboxItem.setVisibility(View.GONE);

                    mCheckboxLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
            mCheckboxItem.startAnimation(animation);
        }
    };

    /**
     * Size limits of the checkbox as inflated. restoreRow uses them to undo the zero height a
     * collapse sets.
     */
    private int mMinLines;
    private int mMaxLines;
    private int mMinHeight;
    private int mMaxHeight;

    public CheckboxViewHolder(Context context, View itemView) {
        super(itemView);

        mContext = context;
        ButterKnife.inject(this, itemView);

        // These are read only after injection, since mCheckboxItem is null before it. A line count
        // of -1 means that limit was given in pixels, so the pixel values are kept too.
        mMinLines = mCheckboxItem.getMinLines();
        mMaxLines = mCheckboxItem.getMaxLines();
        mMinHeight = mCheckboxItem.getMinHeight();
        mMaxHeight = mCheckboxItem.getMaxHeight();
    }

    private void restoreRow() {
        // Without this, a row rebound within a second of an answer bind would still collapse when
        // the old posted runnable fires.
        mCheckboxItem.removeCallbacks(mCollapseRunnable);
        // The listener is dropped first so that an in-flight slide-out cannot hide the newly bound
        // row when its animation ends or is cleared.
        if (mCheckboxItem.getAnimation() != null) mCheckboxItem.getAnimation().setAnimationListener(null);
        mCheckboxItem.clearAnimation();
        // The setHeight(0) in a collapse replaced both limits, so the saved ones are put back. For
        // example, when mMinLines is -1 the pixel minimum mMinHeight is reapplied; otherwise the
        // line count is.
        if (mMinLines != -1) mCheckboxItem.setMinLines(mMinLines); else mCheckboxItem.setMinHeight(mMinHeight);
        if (mMaxLines != -1) mCheckboxItem.setMaxLines(mMaxLines); else mCheckboxItem.setMaxHeight(mMaxHeight);
        // The checkbox and its frame were hidden separately, so both must be shown again.
        mCheckboxItem.setVisibility(View.VISIBLE);
        mCheckboxLayout.setVisibility(View.VISIBLE);
    }

    public void updateValue(ValueMap valueMap) {
        restoreRow();
        mCheckboxItem.setText(valueMap.getTitle().getDefaultLanguage());
        // This overload always passes the color name green; the two-argument overload lets the
        // caller choose.
        mCheckboxItem.setResponseColor("green");

        // The image loads only when the URL is non-empty and the layout has the optional image
        // view; otherwise no load is started.
        if (valueMap.getImageUrl() != null && !valueMap.getImageUrl().isEmpty() && mImageItem != null && !TextUtils.isEmpty(valueMap.getImageUrl())) {

            Picasso.get()
                    .load(valueMap.getImageUrl())
                    .into(mImageItem);
        }

    }

    /**
     * A null valueMap leaves the row as it is, not even restored.
     */
    public void updateValue(ValueMap valueMap, String answerColor) {
        if (valueMap != null) {
            restoreRow();
            mCheckboxItem.setText(valueMap.getTitle().getDefaultLanguage());
            mCheckboxItem.setResponseColor(answerColor);
        }
    }


    /**
     * Radio-style variant: the background follows the item's color name, and the checked state
     * comes from isAnswered.
     */
    public void updateRadioItemsWithAnswers(ValueMap item) {
        if (item != null) {
            restoreRow();
            mCheckboxItem.setButtonDrawable(R.drawable.radio_answer_selector);
            int background = 0;

            switch (item.getColor()) {
                case "red":
                    background = R.drawable.answer_red_item_background;
                    break;
                case "green":
                    background = R.drawable.answer_item_background;
                    break;
                case "white":
                    background = R.drawable.corners_round_white_button;
                    break;
            }

            mCheckboxItem.setText(item.getTitle().getDefaultLanguage());
            mCheckboxItem.setBackground(ContextCompat.getDrawable(mContext, background));
            mCheckboxItem.setChecked(item.isAnswered());

            // Any color other than green schedules the collapse: 1000 ms later the slide-out
            // starts, and once it ends the row is hidden with zero height.
            if (!item.getColor().equals("green")) {
                TranslateAnimation animation = new TranslateAnimation(0, 500, 0, 0);
                animation.setDuration(1500);

                animation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {

                        return -1;
                    }
                });
                // The delay is posted on the checkbox itself, so restoreRow can cancel it with
                // removeCallbacks on that same view.
                mCheckboxItem.postDelayed(mCollapseRunnable, 1000);

            }
        }

    }


    /**
     * Works like updateRadioItemsWithAnswers, but with checkbox-style buttons and the optional
     * image loaded.
     */
    public void updateValueWithAnswers(ValueMap item) {

        if (item != null) {
            restoreRow();
            mCheckboxItem.setButtonDrawable(R.drawable.checkbox_answer_selector);
            int background = 0;

            switch (item.getColor()) {
                case "red":
                    background = R.drawable.answer_red_item_background;
                    break;
                case "green":
                    background = R.drawable.answer_item_background;
                    break;
                case "white":
                    background = R.drawable.corners_round_white_button;
                    break;
            }

            mCheckboxItem.setText(item.getTitle().getDefaultLanguage());
            mCheckboxItem.setBackground(ContextCompat.getDrawable(mContext, background));
            mCheckboxItem.setChecked(item.isAnswered());

            if (!item.getColor().equals("green")) {
                TranslateAnimation animation = new TranslateAnimation(0, 500, 0, 0);
                animation.setDuration(1500);

                animation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {

                        return -1;
                    }
                });
                mCheckboxItem.postDelayed(mCollapseRunnable, 1000);

            }


            // the image view is optional in the layout
            if (mImageItem != null && !TextUtils.isEmpty(item.getImageUrl())) {
                Picasso.get()
                        .load(item.getImageUrl())
                        .into(mImageItem);
            }

        }


    }

    public void setAnimationListener(CheckboxListener listener) {
    }


    private int getColorFromResource(int color) {
        return ContextCompat.getColor(mContext, color);

    }

    /**
     * Returns the view that restoreRow and the bind methods change, so changes made through it may
     * be reset on the next bind.
     */
    public CarrotCheckBox getCheckboxItem() {
        return mCheckboxItem;
    }

    public interface CheckboxListener {

        void animate();
    }

}
