// Stand-in for the apps model library's product.
package com.dassault_systemes.i3dx.appsmodel.matrix.admin;

import com.dassault_systemes.i3dx.appsmodel.matrix.MQLException;
import com.dassault_systemes.i3dx.appsmodel.matrix.Matrix;
import com.dassault_systemes.i3dx.appsmodel.matrix.MatrixObject;

/**
 * A product that user roles grant.
 */
public class Product extends MatrixObject {

    public static final String TYPE = "product";

    public Product(final String name) {
        super(TYPE, name);
    }

    public boolean exists(final Matrix matrix) throws MQLException {
        return matrix.exists(this);
    }

    public void delete(final Matrix matrix) {
        matrix.delete(this);
    }
}
