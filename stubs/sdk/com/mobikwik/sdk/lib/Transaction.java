// Stand-in for the Mobikwik wallet SDK order: customer, order id and amount.
package com.mobikwik.sdk.lib;

import java.io.Serializable;

/**
 * Order created through Factory; user is stored without a getter.
 */
public class Transaction implements Serializable {

    private final User user;
    private final String orderId;
    private final String amount;

    private Transaction(User user, String orderId, String amount) {
        this.user = user;
        this.orderId = orderId;
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public static class Factory {
        public static Transaction newTransaction(User user, String orderId, String amount) {
            return new Transaction(user, orderId, amount);
        }
    }
}
