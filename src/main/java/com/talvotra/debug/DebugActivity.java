package com.talvotra.debug;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the debug settings screen. Opened from the step sync debug notification.
 */
public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DebugPreferencesFragment is a framework fragment, so it goes through getFragmentManager.
        // After recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DebugPreferencesFragment())
                    .commit();
        }
    }
}
