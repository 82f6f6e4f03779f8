// Stand-in for the apps model library's licence.
package com.dassault_systemes.i3dx.appsmodel.licenses;

import java.util.Map;

import com.dassault_systemes.i3dx.appsmodel.matrix.admin.Product;

/**
 * A licence of a product for a number of casual hours.
 */
public class License {

    private final String name;
    private final int casualHours;
    private Product product;

    public License(final String name, final int casualHours) {
        this.name = name;
        this.casualHours = casualHours;
    }

    public String getName() {
        return name;
    }

    public int getCasualHours() {
        return casualHours;
    }

    /** The licence's product, once hydrated; null when the product is unknown. */
    public Product getProduct() {
        return product;
    }

    /** Fills the licence from its product in the map of products by name. */
    public void hydrate(final Map<String, Product> products) {
        product = products.get(name);
    }
}
