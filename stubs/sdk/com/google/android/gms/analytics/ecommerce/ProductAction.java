// Stand-in for Google Analytics v4's ecommerce ProductAction: the action and its transaction
// fields as a map.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the action and transaction values as strings in a public map; the library class exposes
 * no such map.
 */
public class ProductAction {

    public final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        fields.put("action", action);
    }

    private ProductAction set(String name, Object value) {
        fields.put(name, String.valueOf(value));
        return this;
    }

    public ProductAction setTransactionId(String id) {
        return set("transactionId", id);
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        return set("affiliation", affiliation);
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return set("revenue", revenue);
    }

    public ProductAction setTransactionTax(double tax) {
        return set("tax", tax);
    }

    public ProductAction setTransactionShipping(double shipping) {
        return set("shipping", shipping);
    }

    public ProductAction setTransactionCouponCode(String couponCode) {
        return set("couponCode", couponCode);
    }
}
