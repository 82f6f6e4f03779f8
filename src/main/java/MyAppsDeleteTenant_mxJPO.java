/*
 * Deletes one tenant, whose id is the only argument, inside a single read-write transaction. Users
 * are first removed from every product licensed on the tenant. For a platform, each authorized
 * application and its product of the same name are deleted, along with the services bound to the
 * tenant. The computing environment itself is deleted last, and commitWithCheck decides success.
 * Failures print to standard error and exit with status 1.
 */
import com.dassault_systemes.i3dx.appsmodel.licenses.License;
import com.dassault_systemes.i3dx.appsmodel.matrix.MQLException;
import com.dassault_systemes.i3dx.appsmodel.matrix.Matrix;
import com.dassault_systemes.i3dx.appsmodel.matrix.admin.Product;
import com.dassault_systemes.i3dx.appsmodel.model.Application;
import com.dassault_systemes.i3dx.appsmodel.model.AuthorizedAppOn;
import com.dassault_systemes.i3dx.appsmodel.model.ComputingEnvironment;
import com.dassault_systemes.i3dx.appsmodel.model.Service;
import com.dassault_systemes.i3dx.appsmodel.model.util.ComputingEnvironmentUtil;
import com.dassault_systemes.i3dx.appsmodel.model.util.ServiceUtil;
import com.dassault_systemes.i3dx.appsmodel.util.UserRoleServices;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

public class MyAppsDeleteTenant_mxJPO {
    /**
     * mxMain sets this to false on entry, and nothing in the shown code sets it to true.
     */
    private boolean verbose = false;

    private void log(String message) {
        if(verbose) {
            System.out.println(message);
        }
    }

    public int mxMain(Context context, String[] argv) {
        verbose = false;
        // Exactly one argument is accepted; zero or two or more end the process.
        if (argv.length != 1) {
            System.err.println("Tenant Id is required");
            System.exit(1);
            return 1;
        }

        String tenantId = argv[0];

        log("Delete tenant "+tenantId);
        try {
            Matrix matrix = new Matrix(context);
            // The transaction is begun before the existence check, so a missing tenant exits with
            // the transaction still open.
            matrix.beginTransactionReadWrite();


            ComputingEnvironment ce = new ComputingEnvironment(tenantId);
            if(!matrix.exists(ce)) {
                System.err.println("Tenant Does not exist");
                System.exit(1);
                return 1;
            }

            // This one-element set holds the tenant id and serves both the product lookup and the
            // service fetch below.
            final Set<String> oids = new HashSet<String>();
            oids.add(tenantId);

            // Users are removed product by product before anything is deleted.
            for (License l : UserRoleServices.getProductsForEnvironment(matrix, oids).getLicenses()) {

                // Remove all users from the product
                UserRoleServices.removeAllUsersFromProduct(matrix, tenantId, l);
            }


            //If it is a Platform, Delete all Services and Application
            if(ce.isPlatform()) {
                // The two null arguments are passed as-is, and every relation returned is
                // processed.
                List<AuthorizedAppOn> aao = ComputingEnvironmentUtil.getAuthorizedAppOnRelations(matrix, ce, null, null);
                for (AuthorizedAppOn authorizedAppOn : aao) {
                    Application app = authorizedAppOn.getApplication();
                    matrix.delete(app);
                    //Delete corresponding Product
                    Product product = new Product(app.getName());
                    if(product.exists(matrix)) {
                        product.delete(matrix);
                    }
                }
                // These fields choose what each fetched Service carries; "Service CEnv" is needed
                // for the environment comparison below.
                final Set<String> fields = new HashSet<String>();
                fields.add("Service CEnv");
                fields.add("Service Name");
                fields.add("Service URL");
                fields.add("Service Version");
                fields.add("Service Credentials");


                Set<Service> services = ServiceUtil.fetchServices(matrix, oids, fields);
                for (Service service : services) {
                    // Only services whose environment name equals this tenant's name are deleted.
                    if(service.getComputingEnvironment().equals(ce.getName())){
                        matrix.delete(service);
                    }
                }

            }

            // The environment goes last, after its users, applications, products and services.
            matrix.delete(ce);

            // A false result means the commit did not go through, so the process exits with status
            // 1.
            if(!matrix.commitWithCheck()) {
                System.err.println("Impossible to delete the tenant");
                System.exit(1);
                return 1;
            }

        } catch (MatrixException | MQLException e) {
            System.err.println("ERROR: cannot delete a tenant");
            System.err.println(e.getClass().getName()+" in MyAppsDeleteTenant: "+e.getMessage());
            System.exit(1);
            return 1;
        }
        log("Successfully deleted tenant "+tenantId);

        return 0;
    }
}
