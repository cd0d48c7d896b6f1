/*
 * Relays the outcome of a consent screen back to a caller. It launches the PendingIntent passed as
 * "confirmation_intent" and reports through the caller's ResultReceiver: code 1 when the screen
 * returns OK with "AGE_SHARING_USER_ACTION" set, code 2 for any other result, and code 3 when the
 * screen cannot be started. The receiver survives recreation through the saved instance state, and
 * the activity finishes after reporting.
 */
package com.google.android.play.agesignals;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

public class AgeSharingConsentWrapperActivity extends Activity {
    public ResultReceiver resultReceiver;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when launching the confirmation intent; results with
        // other codes are not reported, but the activity still finishes.
        if (requestCode == 0 && resultReceiver != null) {
            if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("AGE_SHARING_USER_ACTION", false)) {
                resultReceiver.send(1, new Bundle());
            } else {
                resultReceiver.send(2, new Bundle());
            }
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Intent windowFlagsIntent;
        int windowFlags = getIntent().getIntExtra("window_flags", 0);
        if (windowFlags != 0) {
            // Window flags are applied before super.onCreate and also passed as the fill-in
            // intent, so the launched screen receives the same "window_flags" extra.
            getWindow().getDecorView().setSystemUiVisibility(windowFlags);
            windowFlagsIntent = new Intent();
            windowFlagsIntent.putExtra("window_flags", windowFlags);
        } else {
            windowFlagsIntent = null;
        }
        super.onCreate(savedInstanceState);
        // Only a fresh start launches the confirmation screen; after recreation just the receiver
        // is restored, so the screen is not launched a second time.
        if (savedInstanceState == null) {
            resultReceiver = getIntent().getParcelableExtra("result_receiver");
            Bundle extras = getIntent().getExtras();
            PendingIntent confirmationIntent = extras != null ? (PendingIntent) extras.get("confirmation_intent") : null;
            // A missing receiver is tolerated: code 3 is sent only if one was supplied, and the
            // activity finishes either way.
            if (extras == null || confirmationIntent == null) {
                ResultReceiver resultReceiver = this.resultReceiver;
                if (resultReceiver != null) {
                    resultReceiver.send(3, new Bundle());
                }
                finish();
                return;
            }
            try {
                startIntentSenderForResult(confirmationIntent.getIntentSender(), 0, windowFlagsIntent, 0, 0, 0);
                return;
            } catch (IntentSender.SendIntentException e) {
                ResultReceiver resultReceiver2 = this.resultReceiver;
                if (resultReceiver2 != null) {
                    resultReceiver2.send(3, new Bundle());
                }
                finish();
                return;
            }
        }
        resultReceiver = savedInstanceState.getParcelable("result_receiver");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("result_receiver", resultReceiver);
    }
}
