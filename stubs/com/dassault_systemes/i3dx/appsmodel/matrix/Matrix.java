// Stand-in for the apps model library's access to the database, working on the store of a Context.
package com.dassault_systemes.i3dx.appsmodel.matrix;

import java.io.IOException;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Reads, writes and deletes business objects in a context's store.
 */
public class Matrix {

    private final Context context;

    public Matrix(final Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** True when the store holds the object, whose attributes are then read into it. */
    public boolean exists(final MatrixObject object) throws MQLException {
        if (context.get(object.getKey()) == null) {
            return false;
        }
        object.attributes.putAll(context.attributes(object.getKey()));
        return true;
    }

    /** Writes the object and the attributes set on it. */
    public void save(final MatrixObject object) {
        context.set(object.getKey(), "");
        object.attributes.forEach((attribute, value) -> context.set(object.getKey() + "/" + attribute, value));
    }

    public void delete(final MatrixObject object) {
        context.remove(object.getKey());
    }

    /** Changes stay in the context until commit, so a transaction needs nothing to start. */
    public void beginTransactionReadWrite() throws MatrixException {
    }

    public void commit() throws MatrixException {
        try {
            context.commit();
        } catch (IOException e) {
            throw new MatrixException("Commit failed: " + e.getMessage());
        }
    }

    /** Commits, and tells whether the commit was written. */
    public boolean commitWithCheck() {
        try {
            commit();
            return true;
        } catch (MatrixException e) {
            return false;
        }
    }
}
