// Stand-in for the apps model library's relation of an application to an environment it is authorized on.
package com.dassault_systemes.i3dx.appsmodel.model;

/**
 * An application authorized on a computing environment.
 */
public class AuthorizedAppOn {

    private final Application application;

    public AuthorizedAppOn(final Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
