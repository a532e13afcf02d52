/*
 * Inflates the partnership page layout and binds its image view. It then picks an image source
 * string by the device's default language and has Picasso load that image into the view.
 */
package com.talvotra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class SplashScreenPartnershipPageFragment extends BaseFragment {
    @InjectView(R.id.partnership_companies_img) ImageView mPartnershipCompanies;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_splash_screen_partnership, container, false);
        ButterKnife.inject(this, rootView);

        String dynamicPartnershipImg;
        // Only the exact language code "en" gets the English image; every other language, for
        // example "de", falls back to the French one.
        if (Locale.getDefault().getLanguage().equals("en")) {
            dynamicPartnershipImg = getResources().getString(R.string.partnership_image_en);
        } else {
            dynamicPartnershipImg = getResources().getString(R.string.partnership_image_fr);
        }

        // Loading runs after inject, so the target view is already bound.
        Picasso.get().load(dynamicPartnershipImg).into(mPartnershipCompanies);
        return rootView;
    }
}
