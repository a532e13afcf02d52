package com.talvotra.components;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages within one page of the centre shrink to no less than 80% and fade to no less than 50%
 * alpha. Farther pages are hidden.
 */
public class CarrotPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        // page that is more than one page away to the left will be hidden
        if (position < -1) {
            page.setAlpha(0f);
        } else if (position <= 1) {

            // take the maximum between the default scale and the current scale.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Calculate vertical margin based on scale of the page
            float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
            // Calculate horizontal margin based on scale of the page
            float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) {
                // Example: a 1000 x 1600 page at scale 0.8 gives 100 - 160 / 2 = 20 px.
                page.setTranslationX(horizontalMargin - verticalMargin / 2);
            } else {
                page.setTranslationX(-horizontalMargin + verticalMargin / 2);
            }

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // the smaller the scale factor the less visible the page will be
            final float alphaDiff = (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE);
            // Maps scale 0.8..1 onto alpha 0.5..1, so scale 0.9 gives 0.75.
            final float alpha = (MIN_ALPHA + (alphaDiff * (1 - MIN_ALPHA)));
            page.setAlpha(alpha);
        }
        else {
            // page is more than 1 page to the right
            page.setAlpha(0f);
        }
    }
}
