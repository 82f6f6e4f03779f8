// Stand-in for the apps model library's Service.
package com.dassault_systemes.i3dx.appsmodel.model;

import com.dassault_systemes.i3dx.appsmodel.matrix.MatrixObject;

/**
 * A service of a platform, stored as PLATFORM.NAME.
 */
public class Service extends MatrixObject {

    public static final String TYPE = "service";

    public Service(final String name) {
        super(TYPE, name);
    }

    /** The name of the platform the service belongs to. */
    public String getComputingEnvironment() {
        return get("Service CEnv");
    }
}
