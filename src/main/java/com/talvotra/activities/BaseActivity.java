package com.talvotra.activities;

import android.support.v7.app.AppCompatActivity;

import com.talvotra.core.OnboardFlowCarrotCallback;

import retrofit.RetrofitError;

public class BaseActivity extends AppCompatActivity implements OnboardFlowCarrotCallback.OnUnauthorizedErrorListener {
    @Override public void onThrowUnauthorizedEvent() {}
    @Override public void onThrowMaintenanceEvent(RetrofitError error) {}
    @Override public void onThrowUnavailableEvent(RetrofitError error) {}
    @Override public void onThrowUnsupportedEvent(RetrofitError error) {}
}
