// Stand-in for the apps model library's UserRole.
package com.dassault_systemes.i3dx.appsmodel.model;

import com.dassault_systemes.i3dx.appsmodel.matrix.MatrixObject;

/**
 * A user role, PRODUCT-PERSON-ONLINEINSTANCE, granting a product to a person on an online instance.
 */
public class UserRole extends MatrixObject {

    public static final String TYPE = "userrole";

    public UserRole(final String name) {
        super(TYPE, name);
    }
}
