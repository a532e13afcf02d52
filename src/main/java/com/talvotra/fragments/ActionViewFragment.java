package com.talvotra.fragments;

import com.talvotra.models.Ad;

/**
 * Base of the fragments that show a feed action. BaseFragment registers no API client for it. Its
 * listeners are implemented by the host activity, and the feed holders reach them through their
 * context.
 */
public class ActionViewFragment extends BaseFragment {

    /**
     * Clicks on the buttons of the feed's ads.
     */
    public interface CustomAdListener {
        void onClickInviteFriendsButton();

        void onClickEnableStepsButton();

        void onClickEnableLocationButton();

        void onClickAdButton(Ad.Button button);
    }

    /**
     * Lets an action tell its host that the carousel or the favourite account must be reloaded.
     */
    public interface SelectedActionListener {
        void setCarouselStatusDirty();

        void reloadFavouriteAccount();
    }
}
