// Stand-in for the apps model library's business objects: what they share in the store.
package com.dassault_systemes.i3dx.appsmodel.matrix;

import java.util.Map;
import java.util.TreeMap;

/**
 * A business object of the store: its type, its name and the attributes read or set on it.
 */
public class MatrixObject {

    private final String type;
    private final String name;
    final Map<String, String> attributes = new TreeMap<>();

    public MatrixObject(final String type, final String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The object's key in the store, type/name. */
    public String getKey() {
        return type + "/" + name;
    }

    public String get(final String attribute) {
        return attributes.get(attribute);
    }

    /** Sets an attribute; null removes it from the store when the object is saved. */
    public void set(final String attribute, final String value) {
        attributes.put(attribute, value);
    }
}
