/*
 * Abstracts launching an IntentSender for a result, passing the request code, fill-in intent, flag
 * mask and values, extra flags and options to whatever implements it.
 */
package app.launcher;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public interface IntentSenderLauncher {
    void launch(
            IntentSender intent,
            int requestCode,
            Intent fillInIntent,
            int flagsMask,
            int flagsValues,
            int extraFlags,
            Bundle options) throws IntentSender.SendIntentException;
}
