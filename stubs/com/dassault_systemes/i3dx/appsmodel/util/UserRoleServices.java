// Stand-in for the apps model library's user role services.
package com.dassault_systemes.i3dx.appsmodel.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.dassault_systemes.i3dx.appsmodel.licenses.License;
import com.dassault_systemes.i3dx.appsmodel.licenses.Licenses;
import com.dassault_systemes.i3dx.appsmodel.matrix.MQLException;
import com.dassault_systemes.i3dx.appsmodel.matrix.Matrix;
import com.dassault_systemes.i3dx.appsmodel.model.UserRole;

import matrix.util.MatrixException;

/**
 * Grants products to persons through user roles, and finds and removes those roles.
 */
public class UserRoleServices {

    /** The licences, one per product, of the user roles on those environments. */
    public static Licenses getProductsForEnvironment(final Matrix matrix, final Set<String> ids) throws MQLException {
        final Map<String, License> licenses = new LinkedHashMap<>();
        for (UserRole role : userRoles(matrix)) {
            if (ids.contains(role.get("onlineinstance"))) {
                licenses.putIfAbsent(role.get("product"),
                        new License(role.get("product"), Integer.parseInt(role.get("hours"))));
            }
        }
        return new Licenses(licenses.values());
    }

    /** Deletes the user roles of the licence's product on that environment. */
    public static void removeAllUsersFromProduct(final Matrix matrix, final String environment, final License licence)
            throws MQLException {
        for (UserRole role : userRoles(matrix)) {
            if (environment.equals(role.get("onlineinstance")) && licence.getName().equals(role.get("product"))) {
                matrix.delete(role);
            }
        }
    }

    /** Stores the user role PRODUCT-PERSON-ONLINEINSTANCE; the licence's product must be in the store. */
    public static void grantProduct(final Matrix matrix, final String person, final String onlineInstance,
            final License licence) throws MatrixException {
        if (licence.getProduct() == null) {
            throw new MatrixException("Product " + licence.getName() + " does not exist");
        }
        final UserRole role = new UserRole(licence.getName() + "-" + person + "-" + onlineInstance);
        role.set("person", person);
        role.set("product", licence.getName());
        role.set("onlineinstance", onlineInstance);
        role.set("hours", String.valueOf(licence.getCasualHours()));
        matrix.save(role);
    }

    private static List<UserRole> userRoles(final Matrix matrix) throws MQLException {
        final List<UserRole> roles = new ArrayList<>();
        for (String name : matrix.getContext().names(UserRole.TYPE)) {
            final UserRole role = new UserRole(name);
            matrix.exists(role);
            roles.add(role);
        }
        return roles;
    }
}
