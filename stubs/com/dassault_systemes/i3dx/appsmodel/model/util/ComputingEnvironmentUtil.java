// Stand-in for the apps model library's computing environment queries.
package com.dassault_systemes.i3dx.appsmodel.model.util;

import java.util.ArrayList;
import java.util.List;

import com.dassault_systemes.i3dx.appsmodel.matrix.MQLException;
import com.dassault_systemes.i3dx.appsmodel.matrix.Matrix;
import com.dassault_systemes.i3dx.appsmodel.model.Application;
import com.dassault_systemes.i3dx.appsmodel.model.AuthorizedAppOn;
import com.dassault_systemes.i3dx.appsmodel.model.ComputingEnvironment;

/**
 * Queries on computing environments.
 */
public class ComputingEnvironmentUtil {

    /**
     * The applications authorized on the environment. The two filters are not applied by this
     * stand-in: its caller passes null, which means all.
     */
    public static List<AuthorizedAppOn> getAuthorizedAppOnRelations(final Matrix matrix, final ComputingEnvironment ce,
            final String applicationFilter, final String relationFilter) throws MQLException {
        final List<AuthorizedAppOn> relations = new ArrayList<>();
        for (String name : matrix.getContext().names(Application.TYPE)) {
            final Application application = new Application(name);
            matrix.exists(application);
            if (ce.getName().equals(application.get("authorizedOn"))) {
                relations.add(new AuthorizedAppOn(application));
            }
        }
        return relations;
    }
}
