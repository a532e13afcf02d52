/*
 * Fills one row of an invitation list. The constructor binds the views through ButterKnife.
 * updateWithInvitation sets the display text, then picks the pending or the accepted layout by
 * comparing the status string. A pending row shows the nudge button and hides the invite-by text,
 * provider logo and earned points. An accepted row does the reverse and shows the earned points.
 * For any other status only the email text changes.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Invitation;

public class InvitationViewHolder extends RecyclerView.ViewHolder {

    private static final String REFERRAL_CODE_INVITATION_TYPE = "referral_code";

    private static final String EMAIL_INVITATION_TYPE = "email";
    private static final String PENDING_INVITATION_STATUS = "pending";
    private static final String ACCEPTED_INVITATION_STATUS = "accepted";

    /**
     * Used only to resolve string resources for the row texts.
     */
    private Context mContext;

    @InjectView(R.id.email)
    CarrotTextView mEmail;

    @InjectView(R.id.earned_points)
    CarrotTextView mEarnedPoints;

    @InjectView(R.id.invite_by)
    CarrotTextView mInviteBy;

    @InjectView(R.id.img_provider_logo)
    ImageView mProviderLogo;

    @InjectView(R.id.btn_nudge)
    CarrotButton mNudge;

    public InvitationViewHolder(Context context, View itemView){
        super(itemView);
        mContext = context;
        // Fills the @InjectView fields; they stay null until this call.
        ButterKnife.inject(this, itemView);
    }

    /**
     * Exposes the nudge button so the holder's owner can attach its own click handling; this class
     * sets no listener on it.
     */
    public CarrotButton getNudge() {
        return mNudge;
    }

    public void updateWithInvitation(Invitation invitation){

        // A null invitation leaves every view exactly as it was.
        if(invitation != null){

            mEmail.setText(invitation.getDisplayText());

            if (invitation.getStatus().equals(PENDING_INVITATION_STATUS)){
                showPendingInvites(invitation);
            } else if (invitation.getStatus().equals(ACCEPTED_INVITATION_STATUS)){
                showCompletedInvites(invitation);
            }
        }
    }


    private void showCompletedInvites(Invitation invitation) {

        mInviteBy.setVisibility(View.VISIBLE);
        mNudge.setVisibility(View.GONE);
        mProviderLogo.setVisibility(View.VISIBLE);

        // For a type other than the two constants, the invite-by text keeps its previous value.
        if (invitation.getType().equals(REFERRAL_CODE_INVITATION_TYPE)){
            mInviteBy.setText(mContext.getString(R.string.by_referral_code));
        } else if (invitation.getType().equals(EMAIL_INVITATION_TYPE)){
            mInviteBy.setText(mContext.getString(R.string.by_email_invitation));
        }

        // Formats the earned_points resource with the credits as its argument.
        String earnedPoints = mContext.getString(R.string.earned_points, invitation.getCreditsEarned());
        mEarnedPoints.setVisibility(View.VISIBLE);
        mEarnedPoints.setText(earnedPoints);

    }

    private void showPendingInvites(Invitation invitation) {

        mInviteBy.setVisibility(View.GONE);
        mNudge.setVisibility(View.VISIBLE);
        mProviderLogo.setVisibility(View.GONE);

        mEarnedPoints.setVisibility(View.GONE);
        // Clears the old text as well as hiding it, so a reused row carries no stale points.
        mEarnedPoints.setText("");

        // A non-resendable invite gets a disabled, unclickable "sent" button with a silver
        // background. Otherwise the button is enabled and green with the send label.
        if (!invitation.isResendable()){
            mNudge.setText(mContext.getString(R.string.sent_exclamation_mark));
            mNudge.setClickable(false);
            mNudge.setEnabled(false);
            mNudge.setBackgroundResource(R.drawable.corners_round_silver_button);
        } else {
            mNudge.setText(mContext.getString(R.string.send_invite_button));
            mNudge.setClickable(true);
            mNudge.setEnabled(true);
            mNudge.setBackgroundResource(R.drawable.corners_round_green_button);
        }

    }
}
