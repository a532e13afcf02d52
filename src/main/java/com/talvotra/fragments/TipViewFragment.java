/*
 * Displays one daily tip (cover image, title, body and an optional action button) and forwards
 * taps on that button to the hosting activity. The tip must be handed in through setDailyTip
 * before onCreateView runs, because the views are filled only there. onAttach keeps the activity
 * as listener when it implements DailyTipListener, and onDetach releases it. The tip's Ad.Button
 * is kept so the click handler can pass it back.
 */
package com.talvotra.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Ad;
import com.talvotra.models.DailyTip;
import com.talvotra.util.ImageHandler;
import com.squareup.picasso.Picasso;

/**
 * Shows the daily tip with an optional action button
 */
public class TipViewFragment extends BaseFragment
{

    @InjectView(R.id.img_tip_logo) ImageView mImgTipLogo;
    @InjectView(R.id.txt_tip_title) CarrotTextView mTipTitle;
    @InjectView(R.id.txt_tip_message) CarrotTextView mTipMessage;
    @InjectView(R.id.btn_tip_day) CarrotButton mBtnTipDay;

    /**
     * Set from outside. When it is still null at view creation, the layout keeps its inflated
     * defaults.
     */
    private DailyTip mDailyTip;
    private DailyTipListener mDailyTipListener;
    /**
     * Taken from the tip only when the tip has a button. A click is ignored while this stays null.
     */
    private Ad.Button mButton;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_daily_tip, container, false);
        ButterKnife.inject(this, rootView);

        mContext = getActivity();

        // A later call to setDailyTip stores the tip but does not redraw these views.
        if (mDailyTip != null) {
            updateDailyTip();
        }

        return rootView;
    }

    private void updateDailyTip()
    {
        if (mDailyTip.getImages() != null)
        {
            // Picks the cover variant matching the screen size. Nothing is loaded when no variant
            // comes back or it is empty.
            final String img = ImageHandler.getInstance().getImageByScreenSize(mDailyTip.getImages().getCover());
            if (img != null && !img.equals(""))
            {
                Picasso.get()
                        .load(img)
                        .into(mImgTipLogo);
            }
        }

        // The button shows the tip's own label and is visible only when the tip carries one;
        // otherwise it is removed from layout.
        if (mDailyTip.getButton() != null)
        {
            mBtnTipDay.setText(mDailyTip.getButton().getText());
            mButton = mDailyTip.getButton();
            mBtnTipDay.setVisibility(View.VISIBLE);
        }
        else
        {
            mBtnTipDay.setVisibility(View.GONE);
        }

        // Title visibility is decided only when a body exists. With no body, both text views keep
        // their current state.
        if (mDailyTip.getBody() != null)
        {
            mTipMessage.setText(mDailyTip.getBody());

            if (mDailyTip.getTitle() != null)
            {
                mTipTitle.setText(mDailyTip.getTitle());
                mTipTitle.setVisibility(View.VISIBLE);
            }
            else
            {
                mTipTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof DailyTipListener) {
            mDailyTipListener = (DailyTipListener) activity;
        }
    }

    @Override
    public void onDetach() {
        mDailyTipListener = null;
        super.onDetach();
    }


    @OnClick(R.id.btn_tip_day)
    public void onClickTipOfTheDay()
    {
        // Both checks matter: the activity may not implement the listener, and the tip may have no
        // button.
        if (mDailyTipListener != null && mButton != null)
        {
            mDailyTipListener.onClickAdButton(mButton);
        }
    }

    public void setDailyTip(DailyTip dailyTip)
    {
        this.mDailyTip = dailyTip;
    }


    /**
     * Implemented by the hosting activity to receive the tapped button's data.
     */
    public interface DailyTipListener {
        void onClickAdButton(Ad.Button button);
    }
}
