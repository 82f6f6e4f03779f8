// Stand-in for the apps model library's MQL failure.
package com.dassault_systemes.i3dx.appsmodel.matrix;

/**
 * A failure of an MQL statement.
 */
public class MQLException extends Exception {

    public MQLException(final String message) {
        super(message);
    }
}
