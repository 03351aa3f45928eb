/* Stand-in for the app's billing module over the Play store, which no registry serves. There is no
 * store here: every purchase answers unpaid. */
package com.dalrelio.feature.billing.listener;

import java.util.List;

public interface BillingListener {
    void onSubscribedSuccess(boolean isOk, String sku);

    void onPurchasesSuccess(boolean isOk, List<String> skuList);
}
