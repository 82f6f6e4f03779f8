// Stand-in for the apps model library's MQL statement builder.
package com.dassault_systemes.i3dx.appsmodel.matrix.mql.factory;

/**
 * Builds an MQL statement word by word, e.g. list().person().pattern("*").select(select().add("x")).
 */
public class MQLFactory {

    private final String text;

    public MQLFactory() {
        this("");
    }

    private MQLFactory(final String text) {
        this.text = text;
    }

    private MQLFactory append(final String word) {
        return new MQLFactory(text.isEmpty() ? word : text + " " + word);
    }

    public MQLFactory list() {
        return append("list");
    }

    public MQLFactory person() {
        return append("person");
    }

    public MQLFactory pattern(final String pattern) {
        return append(pattern);
    }

    /** A new list of selectables. */
    public MQLFactory select() {
        return new MQLFactory();
    }

    public MQLFactory add(final String selectable) {
        return append(selectable);
    }

    public MQLFactory select(final MQLFactory selectables) {
        return append("select").append(selectables.text);
    }

    public MQLStatement build() {
        return new MQLStatement(text);
    }
}
