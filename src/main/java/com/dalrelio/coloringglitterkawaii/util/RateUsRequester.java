/*
 * Asks the rating library to show its rate-us dialog over the given activity.
 */
package com.dalrelio.coloringglitterkawaii.util;

import android.app.Activity;

import hotchemi.android.rate.AppRate;

public class RateUsRequester {
    public static void ShowRateUsDialog(Activity activity) {
        AppRate.with(activity).showRateDialog(activity);
    }
}
