// Stand-in for Google Analytics v4's HitBuilders: each builder collects its fields into a map.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * The keys in this map are plain words such as "hitType", "category" or "product1.id", unlike
     * the library, whose built map uses its short hit parameter keys.
     */
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder> {
        final Map<String, String> fields = new HashMap<>();
        private int products;

        HitBuilder(String hitType) {
            fields.put("hitType", hitType);
        }

        T set(String name, String value) {
            fields.put(name, value);
            return (T) this;
        }

        /**
         * The whole URL is stored as it is under one key, while the library parses the campaign
         * parameters out of the URL into separate fields.
         */
        public T setCampaignParamsFromUrl(String url) {
            return set("campaignUrl", url);
        }

        public T addProduct(Product product) {
            products++;
            for (Map.Entry<String, String> field : product.fields.entrySet()) {
                fields.put("product" + products + "." + field.getKey(), field.getValue());
            }
            return (T) this;
        }

        public T setProductAction(ProductAction action) {
            for (Map.Entry<String, String> field : action.fields.entrySet()) {
                fields.put("action." + field.getKey(), field.getValue());
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }

        public EventBuilder setValue(long value) {
            return set("value", String.valueOf(value));
        }
    }
}
