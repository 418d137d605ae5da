package com.oblatix.main;

import android.app.Activity;
import android.os.Bundle;

/** Opened by a notification tap that only has to bring the running app back to the front. */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
