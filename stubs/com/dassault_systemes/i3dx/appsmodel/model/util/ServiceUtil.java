// Stand-in for the apps model library's service queries.
package com.dassault_systemes.i3dx.appsmodel.model.util;

import java.util.HashSet;
import java.util.Set;

import com.dassault_systemes.i3dx.appsmodel.matrix.Matrix;
import com.dassault_systemes.i3dx.appsmodel.model.Service;

import matrix.db.Context;

/**
 * Queries on services.
 */
public class ServiceUtil {

    /** The services whose Service CEnv is one of ids, with the given fields read. */
    public static Set<Service> fetchServices(final Matrix matrix, final Set<String> ids, final Set<String> fields) {
        final Context context = matrix.getContext();
        final Set<Service> services = new HashSet<>();
        for (String name : context.names(Service.TYPE)) {
            final Service service = new Service(name);
            if (ids.contains(context.get(service.getKey() + "/Service CEnv"))) {
                for (String field : fields) {
                    service.set(field, context.get(service.getKey() + "/" + field));
                }
                services.add(service);
            }
        }
        return services;
    }
}
