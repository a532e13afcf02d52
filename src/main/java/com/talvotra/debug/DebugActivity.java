package com.talvotra.debug;

import android.support.v7.app.AppCompatActivity;

public class DebugActivity extends AppCompatActivity {
}
