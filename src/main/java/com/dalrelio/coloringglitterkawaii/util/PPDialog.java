/*
 * Shows a plain alert dialog with the privacy policy text taken from resources.
 */
package com.dalrelio.coloringglitterkawaii.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalrelio.coloringglitterkawaii.R;

/** The privacy policy, with a button that closes it. */
public class PPDialog {
    public static void showDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.privacy_policy)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
