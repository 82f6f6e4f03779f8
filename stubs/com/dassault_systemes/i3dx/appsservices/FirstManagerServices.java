// Stand-in for the sign-in service that consumes a tenant's one-time token for its first manager.
package com.dassault_systemes.i3dx.appsservices;

import java.io.IOException;

import com.dassault_systemes.i3dx.appsmodel.matrix.MQLException;
import com.dassault_systemes.i3dx.appsmodel.matrix.Matrix;
import com.dassault_systemes.i3dx.appsmodel.model.ComputingEnvironment;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Consumes the OTT of a platform, on a context of its own, for its first manager.
 */
public class FirstManagerServices {

    public static void autoConsumeFirstManager(final String userId, final String tenant) throws IOException {
        final Matrix matrix = new Matrix(new Context());
        final ComputingEnvironment platform = new ComputingEnvironment(tenant);
        try {
            if (!matrix.exists(platform) || platform.get("ott") == null) {
                throw new IOException("No one-time token to consume on tenant " + tenant);
            }
            platform.set("firstManager", userId);
            platform.set("ott", null);
            matrix.save(platform);
            matrix.commit();
        } catch (MQLException | MatrixException e) {
            throw new IOException(e);
        }
    }
}
