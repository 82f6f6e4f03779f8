// Stand-in for the apps model library's licences of environments.
package com.dassault_systemes.i3dx.appsmodel.licenses;

import java.util.Collection;

/**
 * The licences found on a set of environments.
 */
public class Licenses {

    private final Collection<License> licenses;

    public Licenses(final Collection<License> licenses) {
        this.licenses = licenses;
    }

    public Collection<License> getLicenses() {
        return licenses;
    }
}
