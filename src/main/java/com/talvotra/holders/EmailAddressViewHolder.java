/*
 * Holds a row that shows one email address as plain text, taken from the string passed to
 * updateWithEmailAddress.
 */
package com.talvotra.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class EmailAddressViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.email_address)
    CarrotTextView mEmailAddress;

    public EmailAddressViewHolder(View itemView) {
        super(itemView);

        ButterKnife.inject(this, itemView);
    }

    public void updateWithEmailAddress(String emailAddress) {
        // The string is shown as given, with no formatting or checking.
        mEmailAddress.setText(emailAddress);
    }
}
