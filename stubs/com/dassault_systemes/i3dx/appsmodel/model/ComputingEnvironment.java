// Stand-in for the apps model library's ComputingEnvironment.
package com.dassault_systemes.i3dx.appsmodel.model;

import com.dassault_systemes.i3dx.appsmodel.matrix.MatrixObject;

/**
 * A computing environment: a platform, or an environment seeded by hand.
 */
public class ComputingEnvironment extends MatrixObject {

    public static final String TYPE = "environment";

    public ComputingEnvironment(final String name) {
        super(TYPE, name);
    }

    public boolean isPlatform() {
        return "platform".equals(get("kind"));
    }

    @Override
    public String toString() {
        return getName();
    }
}
