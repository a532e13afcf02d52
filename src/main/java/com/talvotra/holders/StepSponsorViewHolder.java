/*
 * Shows a sponsor image in the steps list. It binds one ImageView through ButterKnife and loads
 * into it, with Picasso, the image URL that ImageHandler picks for the screen size.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.models.ImageResource;
import com.talvotra.util.ImageHandler;
import com.squareup.picasso.Picasso;

public class StepSponsorViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    @InjectView(R.id.steps_sponsor_image)
    ImageView mImgStepSponsor;

    public StepSponsorViewHolder(final Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
    }

    /**
     * Picks the image URL that matches the screen size. When none is returned, nothing is loaded
     * and the ImageView is cleared.
     */
    public void updateImageForDailyChallenge(ImageResource imageResource) {
        String img = ImageHandler.getInstance().getImageByScreenSize(imageResource);

        if (img != null) {
            // Picasso loads the URL in the background and sets the image on mImgStepSponsor when
            // it arrives.
            Picasso
                    .get()
                    .load(img)
                    .into(mImgStepSponsor);
        } else {
            // The pending request is cancelled first, so an earlier load for this reused view
            // cannot land after the image has been cleared.
            Picasso.get().cancelRequest(mImgStepSponsor);
            mImgStepSponsor.setImageDrawable(null);
        }
    }
}
