// Stand-in for the apps model library's Application.
package com.dassault_systemes.i3dx.appsmodel.model;

import com.dassault_systemes.i3dx.appsmodel.matrix.MatrixObject;

/**
 * An application, seeded by hand with the environment it is authorized on (attribute authorizedOn).
 */
public class Application extends MatrixObject {

    public static final String TYPE = "application";

    public Application(final String name) {
        super(TYPE, name);
    }
}
