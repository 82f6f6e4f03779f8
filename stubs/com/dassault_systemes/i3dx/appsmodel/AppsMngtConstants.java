// Stand-in for the apps model library's constants.
package com.dassault_systemes.i3dx.appsmodel;

/**
 * Constants of the apps model.
 */
public final class AppsMngtConstants {

    /** The services a platform can have. */
    public enum ServiceName {
        SPACE, SWYM, RTC, TAGGER, DRIVE, EBOM, GLOBE, MARKETPLACE, GEOSERVICE, SPACONTENTOPTIMIZER, COMMENT,
        NETVIBES, MYSOLIDWORKS, MYSOLIDWORKSAPI
    }

    private AppsMngtConstants() {
    }
}
