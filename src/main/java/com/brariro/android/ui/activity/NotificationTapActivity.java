package com.brariro.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brariro.android.navigation.NotificationIntentFactory;

import java.util.Collections;

/**
 * Started by a tap on a notification that Firebase showed itself while the app was in the
 * background; opens the screen that NotificationIntentFactory chooses, with the message's data.
 */
public class NotificationTapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(NotificationIntentFactory.create(this, getIntent().getAction(), Collections.emptyMap()).putExtras(getIntent()));
        finish();
    }
}
