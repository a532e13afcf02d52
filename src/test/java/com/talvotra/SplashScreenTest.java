package com.talvotra;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherShowsVersionAndStartEarningPagesToSignIn() throws Exception {
        Activity activity = AppTest.launch();
        TextView version = activity.findViewById(R.id.app_version);
        assertTrue(version.getText().toString(), version.getText().toString().contains("1.14.0"));
        View signIn = activity.findViewById(R.id.btn_sign_in);
        assertEquals(View.GONE, signIn.getVisibility());
        activity.findViewById(R.id.btn_start_earning).performClick();
        AppTest.frames(activity, 1000);
        assertEquals(View.VISIBLE, signIn.getVisibility());
    }
}
