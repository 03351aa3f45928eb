/* Stand-in for the app's billing module over the Play store, which no registry serves. There is no
 * store here: every purchase answers unpaid. */
package com.dalrelio.feature.billing.constant;

public enum SkuType {
    INAPP, SUBS
}
