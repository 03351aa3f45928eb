/* Stand-in for the app's billing module over the Play store, which no registry serves. There is no
 * store here: every purchase answers unpaid. */
package com.dalrelio.feature.billing;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LifecycleObserver;

import com.dalrelio.feature.billing.constant.SkuType;
import com.dalrelio.feature.billing.listener.BillingListener;

import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public class BillingDataSource implements LifecycleObserver {
    private static BillingDataSource instance;
    private BillingListener billingListener;

    public static BillingDataSource getInstance(Application application, CoroutineScope scope,
                                                List<String> inapp, List<String> subs) {
        if (instance == null) instance = new BillingDataSource();
        return instance;
    }

    /** The listener set last gets the answers. */
    public void setBillingListener(BillingListener billingListener) {
        this.billingListener = billingListener;
    }

    public void launchBillingFlow(Activity activity, SkuType skuType, String sku) {
        if (billingListener != null) billingListener.onPurchasesSuccess(false, Collections.emptyList());
    }
}
