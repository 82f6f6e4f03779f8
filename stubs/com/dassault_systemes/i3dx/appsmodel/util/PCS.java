// Stand-in for the apps model library's timer.
package com.dassault_systemes.i3dx.appsmodel.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Notes the time of named laps and logs them in one line.
 */
public class PCS {

    private static final Logger logger = LoggerFactory.getLogger(PCS.class);

    private final String name;
    private final StringBuilder laps = new StringBuilder();
    private long last = System.nanoTime();

    public PCS(final String name) {
        this.name = name;
    }

    /** Notes the time since the previous lap under that name. */
    public PCS lap(final String lap) {
        final long now = System.nanoTime();
        laps.append(' ').append(lap).append('=').append((now - last) / 1000).append("us");
        last = now;
        return this;
    }

    public void log() {
        logger.info("{}{}", name, laps);
    }
}
