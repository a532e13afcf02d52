/*
 * Shows a title built from the favourite account's provider and passes taps on its invite button
 * to the hosting activity. Both setFavouriteAccount and onCreateView can fill the title.
 * populateViewWithFavouriteAccount acts only once the account and the view both exist, so either
 * order of calls ends with the title set.
 */
package com.talvotra.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Account;

public class CompletedAllActionsFragment extends BaseFragment {

    @InjectView(R.id.txt_title) CarrotTextView mTitle;

    private Account mFavouriteAccount;
    private InviteFriendsListener mInviteFriendsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * May be called before the view exists; the title is then filled later by onCreateView.
     */
    public void setFavouriteAccount(Account favouriteAccount) {
        mFavouriteAccount = favouriteAccount;
        populateViewWithFavouriteAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_completed_all_actions,
                container, false);
        ButterKnife.inject(this, rootView);
        // Covers an account that was set before the view was created.
        populateViewWithFavouriteAccount();
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is kept only when the host activity implements it, and onDetach clears it
        // again, so clicks while detached are ignored.
        if(activity instanceof InviteFriendsListener) {
            mInviteFriendsListener = (InviteFriendsListener) activity;
        }
    }

    @Override
    public void onDetach() {
        mInviteFriendsListener = null;
        super.onDetach();
    }

    public interface InviteFriendsListener {
        void onClickInviteFriendsButton();
    }

    @OnClick(R.id.btn_invite_friends)
    public void onClickInviteFriends() {
        if(mInviteFriendsListener != null) {
            mInviteFriendsListener.onClickInviteFriendsButton();
        }
    }

    /**
     * Does nothing unless the fragment is attached, its view has been created and an account has
     * been set, and leaves the title unchanged in that case.
     */
    public void populateViewWithFavouriteAccount() {
        if(isAdded() && mTitle != null && mFavouriteAccount != null) {
            // The format string receives the provider's name, then its currency.
            String completedAllActivitiesTitle = getResources().getString(R.string.completed_all_activities_title, mFavouriteAccount.getProvider().getName(),
                    mFavouriteAccount.getProvider().getCurrency());
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(completedAllActivitiesTitle);
        }
    }
}
