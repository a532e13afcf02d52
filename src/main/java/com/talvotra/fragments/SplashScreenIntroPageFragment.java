/*
 * Inflates the intro page layout, binds its image view, and has Picasso load the image named by a
 * string resource into it.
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

public class SplashScreenIntroPageFragment  extends BaseFragment  {

    @InjectView(R.id.img_providers) ImageView mProviders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_splash_screen_intro, container, false);
        ButterKnife.inject(this, rootView);
        // The image source comes from a resource string, so it can be changed per resource
        // configuration without code changes.
        String dynamicSplashImg = getResources().getString(R.string.splash_image);
        // The view must already be bound by inject, or the load has no target.
        Picasso.get().load(dynamicSplashImg).into(mProviders);
        return rootView;
    }
}
