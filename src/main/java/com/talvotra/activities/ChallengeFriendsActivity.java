/*
 * Shows a vertical list of friends loaded from the API and lets the user send a challenge invite
 * to one of them. onCreate inflates the layout, binds views and builds an adapter that reports
 * taps back through challengeFriendById, then requests the friend list, which replaces the
 * adapter's data when it arrives. Tapping a friend opens a confirmation dialog; its affirmative
 * button posts the friend's user id, and on success that dialog is dismissed and an invite-sent
 * dialog opens, whose close ends the activity. A failure on either request shows a toast with the
 * first field error or else the general message.
 */
package com.talvotra.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.adapters.StepTogetherFriendsAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.components.LightMessageDialog;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.holders.StepTogetherFriendViewHolder;
import com.talvotra.models.ApiError;
import com.talvotra.models.StepTogetherFriend;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The adapter is handed this activity as its listener, so a tap on a friend row arrives in
 * challengeFriendById.
 */
public class ChallengeFriendsActivity extends BaseActivity implements StepTogetherFriendViewHolder.ChallengeFriendsListener {

    /**
     * Set by ButterKnife.inject in onCreate; it is null before that call and after the injector's
     * reset.
     */
    @InjectView(R.id.rv_friends) RecyclerView mRecyclerView;

    /**
     * Created in initRecyclerView, which runs before loadFriends, so the success callback always
     * has an adapter to fill.
     */
    private StepTogetherFriendsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_together_invite_friends);
        // Must follow setContentView because the views are looked up in the inflated layout, and
        // initRecyclerView needs mRecyclerView to be set.
        ButterKnife.inject(this);

        initRecyclerView();
        loadFriends();
    }

    private void initRecyclerView() {

        mAdapter = new StepTogetherFriendsAdapter(this);
        mAdapter.setListener(this);

        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
    }


    /**
     * The request is asynchronous; the callback is bound to this activity and updates the list on
     * success.
     */
    private void loadFriends() {

        CarrotApiManager.getInstance().getStepTogetherFriends(new OnboardFlowCarrotCallback<List<StepTogetherFriend>>(this) {
            @Override
            public void success(List<StepTogetherFriend> friends, Response response) {

                super.success(friends, response);

                // Replaces the whole data source, and notifyDataSetChanged redraws every row
                // rather than animating single changes.
                mAdapter.setDataSource(friends);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {

                super.failure(error);
                onEndApiCall();
                ApiError apiError = parseApiError(error);

                // A field error map takes precedence over the general message; when the parsed
                // error has neither, no toast is shown.
                if (hasErrorMap(apiError)) {
                    // Only the first message of the first entry is shown; for example, two failing
                    // fields with two messages each still yield one toast.
                    String errorMsg = apiError.getErrorMap().valueAt(0).get(0);
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                } else if (hasError(apiError)) {
                    Toast.makeText(getApplicationContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void challengeFriendById(final StepTogetherFriend friend) {

        // The dialog waits for the user instead of closing on a timer, and its skip button is
        // hidden, so only accept, cancel or close can end it.
        final LightMessageDialog customDialog = new LightMessageDialog.Builder()
                .withTimer(LightMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withTitle(getResources().getString(R.string.st_challenge_friend))
                .withDescription(getResources().getString(R.string.st_challenge_friend_description, friend.getName()))
                .withAffirmativeButtonLabel(getResources().getString(R.string.st_accept_btn))
                .withDismissiveButtonLabel(getResources().getString(R.string.st_cancel_btn))
                .withSkipButtonVisible(false)
                .build();

        customDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
        // Close and the dismissive button both just dismiss the dialog; only the affirmative
        // button sends a request.
        customDialog.setCustomMessageDialogListener(new LightMessageDialog.SimpleCustomMessageDialogListener() {

            @Override
            public void onClose() {
                customDialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {

                JsonObject obj = new JsonObject();
                // The request body is a single JSON property, for example {"user_id": 42} for a
                // friend whose user id is 42.
                obj.addProperty("user_id", friend.getUserId());

                CarrotApiManager.getInstance().sendStepTogetherInvite(obj, new OnboardFlowCarrotCallback<JSONObject>(null) {
                    @Override
                    public void success(JSONObject jsonObject, Response response) {

                        super.success(jsonObject, response);
                        // The confirmation dialog is dismissed only on success; on failure it
                        // stays open behind the toast, so the user can try again or cancel.
                        customDialog.dismiss();

                        // The qualified this reaches the activity from inside the two nested
                        // anonymous classes.
                        ChallengeFriendsActivity.this.showInviteSentDialog(friend);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        super.failure(error);
                        onEndApiCall();

                        ApiError apiError = parseApiError(error);

                        if (hasErrorMap(apiError)) {
                            String errorMsg = apiError.getErrorMap().valueAt(0).get(0);
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        } else if (hasError(apiError)) {
                            Toast.makeText(getBaseContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onClickDismissiveButton() {

                customDialog.dismiss();
            }
        });
    }

    private void showInviteSentDialog (StepTogetherFriend friend) {

        CustomMessageDialog mInviteSentCustomDialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_dialog_extra_message)
                .withTimer(CustomMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withDrawableImage(R.drawable.ic_invite_sent)
                .withTitle(getResources().getString(R.string.invite_sent_dialog_title))
                .withDescription(getResources().getString(R.string.st_invite_sent_description, friend.getName()))
                .withFooter(getResources().getString(R.string.st_invite_sent_footer))
                .build();

        mInviteSentCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
        // Only onClose does anything; the other callbacks are left empty, so the dialog's buttons
        // have no effect of their own here.
        mInviteSentCustomDialog.setCustomMessageDialogListener(
                new CustomMessageDialog.CustomMessageDialogListener() {

                    @Override
                    public void onClickSkipButton() {

                    }

                    @Override
                    public void onClickAffirmativeButton() {

                    }

                    @Override
                    public void onClickDismissiveButton() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onClose() {
                        // Ends this activity, so closing the invite-sent dialog also leaves the
                        // friend list.
                        finish();
                    }
                }
        );
    }
}
