// Stand-in for the apps services library's tenant creation.
package com.dassault_systemes.i3dx.appsservices;

import com.dassault_systemes.i3dx.appsmodel.matrix.Matrix;
import com.dassault_systemes.i3dx.appsmodel.model.ComputingEnvironment;
import com.dassault_systemes.i3dx.appsmodel.model.Service;

/**
 * Stores a tenant's platform and its services.
 */
public class AddTenantServices {

    public static void createPlatform(final Matrix matrix, final String tenantWa, final String tenantWu,
            final String customerSite, final String onlineInstance, final String platformTenantWu,
            final boolean isDSTenant, final String version, final String ott) {
        final ComputingEnvironment platform = new ComputingEnvironment(tenantWa);
        platform.set("kind", "platform");
        platform.set("tenantWu", tenantWu);
        platform.set("customerSite", customerSite);
        platform.set("onlineInstance", onlineInstance);
        platform.set("platformWu", platformTenantWu);
        platform.set("dsTenant", String.valueOf(isDSTenant));
        platform.set("version", version);
        platform.set("ott", ott);
        matrix.save(platform);
    }

    /** Stores the service PLATFORM.NAME; null credentials are left out. */
    public static void createService(final Matrix matrix, final ComputingEnvironment platform, final String name,
            final String url, final String synchroPath, final String ticketPath, final String version,
            final String credentials, final String level, final String urlKey, final String roles) {
        final Service service = new Service(platform.getName() + "." + name);
        service.set("Service CEnv", platform.getName());
        service.set("Service Name", name);
        service.set("Service URL", url);
        service.set("Service Synchro", synchroPath);
        service.set("Service Ticket", ticketPath);
        service.set("Service Version", version);
        service.set("Service Credentials", credentials);
        service.set("Service Level", level);
        service.set("Service URL Key", urlKey);
        service.set("Service Roles", roles);
        matrix.save(service);
    }
}
