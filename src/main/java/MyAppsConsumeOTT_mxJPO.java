/*
 * Consumes the first-manager OTT for a tenant named in an order file's name. The -f flag gives the
 * file path, and the tenant is taken from that path's name. The file is then parsed, and if the
 * first order carries a non-empty user id, that user and tenant are passed to
 * FirstManagerServices. The pcs object records laps at each stage and logs them when processing
 * completes.
 */
import com.dassault_systemes.i3dx.appsmodel.util.PCS;
import com.dassault_systemes.i3dx.appsservices.FirstManagerServices;
import com.dassault_systemes.i3dx.appsservices.order.IOrderService;
import com.dassault_systemes.i3dx.appsservices.order.OrderServices;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * MyApps consume OTT jpo
 *
 *
 */
public class MyAppsConsumeOTT_mxJPO {

    /** Order service. */
    private IOrderService orderServices;
    private final Logger logger = LoggerFactory.getLogger(MyAppsConsumeOTT_mxJPO.class);
    /**
     * Laps named "mxMain", "parse", "consumeOTT" and "done" are recorded here, and log is called
     * only on the successful path.
     */
    private final PCS pcs = new PCS("jpo-consumeOTT");

    public MyAppsConsumeOTT_mxJPO() {
        super();

    }

    public int mxMain(final Context context, final String[] inputArgs) {

        pcs.lap("mxMain");

        int i = 0;
        String file = null;
        // Arguments other than -f are skipped, and a repeated -f keeps its last value.
        while (i < inputArgs.length) {
            switch (inputArgs[i++]) {
                case "-f":
                    if (i >= inputArgs.length) {
                        System.err.println("Parameter -f requires one argument");
                        return 1;
                    }
                    file = inputArgs[i++].trim();
                    break;
                default:
                	break;
                
            }
        }
        if (file == null) {
            System.err.println("Parameter -f is required");
            return 1;
        }

        // The tenant is the second "_"-separated piece of the file's name, e.g. "order_R1234_1.xml"
        // gives "R1234".
        String tenant = new File(file).getName().split("_")[1];

        logger.debug("Consume OTT on tenant [{}]", tenant);

        try {
            orderServices = new OrderServices();

            if (!orderServices.domParse(new File(file))) {
                logger.error("Error: parsing error");
                System.exit(1);
                return 1;
            }
            pcs.lap("parse");

            // An empty order list, or a null or empty user id, skips the consume step, and the
            // method still returns 0.
            if (!orderServices.getOrders().isEmpty() && (orderServices.getOrders().get(0).getUserid() != null)
                    && !orderServices.getOrders().get(0).getUserid().isEmpty()) {
                logger.debug("Consume OTT with adminID [{}]", orderServices.getOrders().get(0).getUserid());
                FirstManagerServices.autoConsumeFirstManager(orderServices.getOrders().get(0).getUserid(), tenant);
            }
            pcs.lap("consumeOTT");
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // A parser or I/O error returns 1 without System.exit, unlike a false domParse result
            // above.
            logger.error("ERROR: parsing error {}", e);
            return 1;
        }
        
        pcs.lap("done").log();
        // Process ok, return 0
        return 0;
    }

}// end class
