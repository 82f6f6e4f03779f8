// Stand-in for the apps model library's MQL statement.
package com.dassault_systemes.i3dx.appsmodel.matrix.mql.factory;

/**
 * An MQL statement, as its text.
 */
public class MQLStatement {

    private final String text;

    public MQLStatement(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
