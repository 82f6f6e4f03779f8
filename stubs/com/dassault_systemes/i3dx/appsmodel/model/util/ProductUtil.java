// Stand-in for the apps model library's product queries.
package com.dassault_systemes.i3dx.appsmodel.model.util;

import java.util.HashMap;
import java.util.Map;

import com.dassault_systemes.i3dx.appsmodel.licenses.License;
import com.dassault_systemes.i3dx.appsmodel.matrix.Matrix;
import com.dassault_systemes.i3dx.appsmodel.matrix.admin.Product;

/**
 * Queries on products and on the casual-hour products of persons.
 */
public class ProductUtil {

    /** All products in the store, by name. */
    public static Map<String, Product> fetchAllCached(final Matrix matrix) {
        final Map<String, Product> products = new HashMap<>();
        for (String name : matrix.getContext().names(Product.TYPE)) {
            products.put(name, new Product(name));
        }
        return products;
    }

    /** Removes the person's casual-hour entry of the licence's product on the online instance. */
    public static void removeProduct(final Matrix matrix, final String person, final String onlineInstance,
            final License licence) {
        matrix.getContext().set("person/" + person + "/onlineinstance[" + onlineInstance + "].casualhour["
                + licence.getCasualHours() + "].product", null);
    }
}
