/*
 * Migrates casual-hour product grants for all persons. One streamed MQL query lists every person
 * along with their onlineinstance, casualhour and product selectables. For each entry whose user
 * role named product-person-key does not exist yet, a License with those casual hours is built
 * from the cached product map. That license is then granted to the person and afterwards removed.
 * Everything runs in one read-write transaction that is committed before System.exit(0).
 */
import com.dassault_systemes.i3dx.appsmodel.licenses.License;
import com.dassault_systemes.i3dx.appsmodel.matrix.MQLCommand;
import com.dassault_systemes.i3dx.appsmodel.matrix.MQLException;
import com.dassault_systemes.i3dx.appsmodel.matrix.Matrix;
import com.dassault_systemes.i3dx.appsmodel.matrix.mql.factory.MQLFactory;
import com.dassault_systemes.i3dx.appsmodel.matrix.mql.factory.MQLStatement;
import com.dassault_systemes.i3dx.appsmodel.model.UserRole;
import com.dassault_systemes.i3dx.appsmodel.model.util.ProductUtil;
import com.dassault_systemes.i3dx.appsmodel.util.UserRoleServices;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyAppsMigrationProduct_mxJPO { 
    private static final Logger logger = LoggerFactory.getLogger(MyAppsMigrationProduct_mxJPO.class);

    public MyAppsMigrationProduct_mxJPO() {
        super();
    }

    public int mxMain(final Context ctx, final String[] args) {
        logger.debug("Begin Migration");
        final Matrix matrix = new Matrix(ctx);
        try {
            matrix.beginTransactionReadWrite();
            // The cached product map is fetched once and used to hydrate every License built in
            // the loop.
            final Map products = ProductUtil.fetchAllCached(matrix);
            final MQLFactory factory = new MQLFactory();
            String personKeyword="person";
            
            // Lists all persons with pattern "*", selecting each person's online instance
            // casual-hour product values.
            MQLStatement mql = factory.list().person().pattern("*").select(factory.select().add("onlineinstance.casualhour.product")).build();
            BufferedReader reader = new BufferedReader(MQLCommand.executeStreamed(matrix.getContext(), mql));
            String line = reader.readLine();
            String key;
            String casualHour;
            String product;

            while (line != null) {
                // A line starting with "person" starts a block, e.g. "person jdoe" gives the name
                // "jdoe". The next such line ends it.
                if (line.trim().startsWith(personKeyword)) {
                    // The name is what follows "person" with surrounding whitespace trimmed, e.g.
                    // "  person jdoe  " gives "jdoe".
                    String person = line.replaceAll("^\\s*person\\s*(.+[^\\s])\\s*$", "$1");
                    line = reader.readLine();
                    // Lines are consumed until the next person line or end of stream, and that
                    // next person line is left in line for the outer loop.
                    while ((line != null) && !line.trim().startsWith(personKeyword)) {
                        // A line such as "onlineinstance[OI1].casualhour[8].product = P1" becomes
                        // "OI1:8:P1" and splits into three fields; a line that does not match
                        // stays unchanged, so its split may give fewer than three fields.
                        String[] fields = line.replaceAll("^\\s*onlineinstance\\[([^\\]]+)\\]\\.casualhour\\[([^\\]]+)\\].*=\\s*(.+[^\\s])\\s*$", "$1:$2:$3").split(":");
                        logger.debug("OID : {}, casualhour : {}, product : {} ",fields[0], fields[1], fields[2]);
                        key= fields[0];
                        casualHour = fields[1];
                        product=fields[2];
                        if (!key.isEmpty() && !casualHour.isEmpty() && !product.isEmpty()) {
                          // The role name joins product, person and key, e.g. "P1-jdoe-OI1", and
                          // an existing role skips the entry.
                          final UserRole ur = new UserRole(product + "-" + person + "-" + key);
                          if(!matrix.exists(ur)) {
                            // The casual hour must be an integer string; anything else throws
                            // NumberFormatException, which the catch below does not list.
                            final License l = new License(product, Integer.parseInt(casualHour));
                            l.hydrate(products);
                            //Grant to product
                            UserRoleServices.grantProduct(matrix, person, key, l);
                            //revoke product
                            ProductUtil.removeProduct(matrix, person, key, l);
                          }
                        }
                        line = reader.readLine();
                    }
                } else {
                    // Skip lines that precede the first person entry
                    line = reader.readLine();
                }
            }
            reader.close();
            
            matrix.commit();
            // System.exit does not return, so neither the finally block nor the return 0 below
            // runs on this path.
            System.exit(0);


        } catch (MatrixException | IOException | MQLException e) {
            e.printStackTrace();

            // The error path also exits, so "end Migration" is not logged after an error either.
            System.exit(1);
            return 1;
        }finally {
            logger.debug("end Migration");

        }
        return 0;
    }
}
