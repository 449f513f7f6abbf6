// Stand-in for Google Analytics v4's ecommerce Product: its fields as a map.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

    /**
     * The keys are full names such as "name" or "price", not the library's short product parameter
     * keys.
     */
    public final Map<String, String> fields = new HashMap<>();

    private Product set(String name, Object value) {
        fields.put(name, String.valueOf(value));
        return this;
    }

    public Product setId(String id) {
        return set("id", id);
    }

    public Product setName(String name) {
        return set("name", name);
    }

    public Product setCategory(String category) {
        return set("category", category);
    }

    public Product setBrand(String brand) {
        return set("brand", brand);
    }

    public Product setVariant(String variant) {
        return set("variant", variant);
    }

    public Product setPrice(double price) {
        return set("price", price);
    }

    public Product setCouponCode(String couponCode) {
        return set("couponCode", couponCode);
    }

    public Product setQuantity(int quantity) {
        return set("quantity", quantity);
    }
}
