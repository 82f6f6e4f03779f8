/*
 * Adds a tenant platform from three command-line inputs: a tenant properties file (-i), an OTT
 * (-t) and an optional order XML file (-o). The order file is parsed first, when present, and then
 * the properties are loaded. If the tenant is not an admin and no computing environment with its
 * id exists yet, a platform and its services are created in one read-write transaction and then
 * committed. The order supplies the customer site and the online instance key. The properties
 * supply the tenant ids, the OTT for each service, the URLs and the list of services. Most
 * failures log an error and call System.exit(1), but a missing argument after a flag only returns
 * 1.
 */
import com.dassault_systemes.i3dx.appsmodel.AppsMngtConstants.ServiceName;
import com.dassault_systemes.i3dx.appsmodel.matrix.MQLException;
import com.dassault_systemes.i3dx.appsmodel.matrix.Matrix;
import com.dassault_systemes.i3dx.appsmodel.model.ComputingEnvironment;
import com.dassault_systemes.i3dx.appsservices.AddTenantServices;
import com.dassault_systemes.i3dx.appsservices.order.IOrderService;
import com.dassault_systemes.i3dx.appsservices.order.OrderServices;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * MyApps Add tenant jpo
 *
 *
 */
public class MyAppsAddTenant_mxJPO {

    /**
     * Shared by every instance of this class and used for progress and error messages.
     */
    private static final Logger logger = LoggerFactory.getLogger(MyAppsAddTenant_mxJPO.class);

    /** Order service. */
    private IOrderService orderServices;

    /**
     * These three are static, so a value set by one mxMain call in the same JVM is still there in
     * a later call that omits its flag.
     */
    private static String file;
    private static String myappsOTT;
    private static String myappsOrder;

    public MyAppsAddTenant_mxJPO() {
        super();
    }

    @SuppressWarnings("static-access")
    public int mxMain(final Context context, final String[] args) {

        // Each flag takes the next argument as its value, unknown arguments are skipped, and a
        // repeated flag keeps its last value; e.g. {"-i","t.properties","-x","-t","abc"} sets file
        // to "t.properties" and myappsOTT to "abc" and ignores "-x".
        int i = 0;
        while (i < args.length) {
            switch (args[i++]) {
                case "-i":
                    // A flag that is the last argument has no value, so the method returns 1 right
                    // away without calling System.exit.
                    if (i >= args.length) {
                        logger.error("Parameter -i requires one argument");
                        return 1;
                    }
                    file = args[i++].trim();
                    break;
                case "-t":
                    if (i >= args.length) {
                        logger.error("Parameter -t requires one argument");
                        return 1;
                    }
                    myappsOTT = args[i++].trim();
                    break;
                case "-o":
                    if (i >= args.length) {
                        logger.error("Parameter -o requires one argument");
                        return 1;
                    }
                    myappsOrder = args[i++].trim();
                    break;
            	default:
            		break;
            }
        }

        logger.info("MyApps add tenant JPO");
        logger.info("Input file is {}", file);
        logger.info("MyApps OTT is {}", myappsOTT);
        logger.info("MyApps Order is {}", myappsOrder);

        try {
            // No -o, an empty order file or one whose first line, trimmed, is "empty" skips order
            // parsing. orderServices then stays null, so customerSite stays "DS" and oin stays tenantWa.
            String firstLine = "empty";
            // Only the first line is read here; readLine gives null for an empty file, which
            // Objects.toString turns into "empty".
            if (myappsOrder != null) {
                try (BufferedReader myappsBufferedReader = new BufferedReader(new FileReader(myappsOrder))) {
                    firstLine = Objects.toString(myappsBufferedReader.readLine(), "empty").trim();
                }
            }
            if (!"empty".equals(firstLine)) {
                orderServices = new OrderServices();
                // The whole file is parsed again by domParse; a false result ends the process with
                // status 1.
                if (!orderServices.domParse(new File(myappsOrder))) {
                    logger.error("Error: parsing error");
                    System.exit(1);
                    return 1;
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            logger.error("Cannot read order file " + myappsOrder, e);
            System.exit(1);
            return 1;
        }

        // This is checked only after the order file has been handled, so an unreadable order file
        // is reported before a missing -i.
        if (file == null) {
            logger.error("Parameter -i is required");
            return 1;
        }
        Properties properties = new Properties();
        try (FileInputStream propertiesStream = new FileInputStream(file)) {

            properties.load(propertiesStream);
        } catch (IOException e) {
            logger.error("Cannot read properties file " + file, e);
            System.exit(1);
            return 1;
        }

        // The OTT is checked after the properties load, so a bad properties path fails first; an
        // empty string counts as missing.
        if (myappsOTT == null || myappsOTT.isEmpty()) {
            logger.error("MyApps OTT is missing");
            System.exit(1);
            return 1;
        }   

        // The order XML file has been parsed above
        // The mapping is done here

        String userType = properties.getProperty("tenant.type", "");
        logger.info("tenant type is {}", userType);
        String admin = properties.getProperty("tenant.isAdmin", "");
        // Only the exact lowercase string "true" marks an admin; "TRUE" or an absent key count as
        // false.
        boolean isAdmin = admin.equals("true");
        String tenantWa = properties.getProperty("tenant.id.wa", "");
        String tenantWu = properties.getProperty("tenant.id.wu", "");
        String spaceOtt = properties.getProperty("space.ott", "");
        String driveOtt = properties.getProperty("drive.ott", "");
        String swymOtt = properties.getProperty("swym.ott", "");
        String ebomOtt = properties.getProperty("ebom.ott", "");
        String tagOtt = properties.getProperty("tag.ott", "");
        String rtcOtt = properties.getProperty("rtc.ott", "");
        String netVibesOtt = properties.getProperty("netvibes.ott", "");
        String passportOtt = properties.getProperty("passport.ott", "");
        String commentOtt = properties.getProperty("comment.ott", "");
        String tenantVersion = properties.getProperty("tenant.version", "");

        // This value picks one of two services further down: empty or "publicCloud" creates
        // 3DMESSAGING and skips 3DPASSPORT, and any other value does the opposite.
        String iaaSTenancy = properties.getProperty("deployedIn.iaaSTenancy","");
        logger.debug("deployedIn.iaaSTenancy = {}",iaaSTenancy);

        // An admin tenant ends the process with status 0 before the tenant id is checked, so an
        // admin with an empty tenant.id.wa still succeeds.
        if (isAdmin) {
            logger.warn("Skip addTenant for admin tenant {}", tenantWa);
            System.exit(0);
            return 0;
        }

        logger.info("Add tenant {}", tenantWa);

        
        // Stop if there is no Tenant Id
        if (tenantWa.isEmpty()) {
            logger.error("Tenant id cannot be empty");
            System.exit(1);
            return 1;
        }

        // Unlike the tenant id, an empty space OTT only logs a warning, and 3DSPACE is still
        // created with an empty OTT suffix.
        if (spaceOtt.isEmpty()) {
            logger.warn("Space OTT is empty, could be Academia scenario");
        }

        try {

            // All later reads and writes go through this wrapper built on the caller's context.
            final Matrix matrix = new Matrix(context);

            // Create Platform, take org from order
            String customerSite = "DS";

            // The site comes from the first order only; an absent, null or empty customer site
            // leaves the default "DS".
            if ((orderServices != null) && (orderServices.getOrders() != null)) {
                if ((!orderServices.getOrders().isEmpty())
                        && (orderServices.getOrders().get(0).getCustomerSite() != null)
                        && !(orderServices.getOrders().get(0).getCustomerSite().isEmpty())) {
                    customerSite = orderServices.getOrders().get(0).getCustomerSite();
                }
            }
            String oin= tenantWa;
            if ((orderServices != null) && (orderServices.getOrders() != null)) {
                if ((!orderServices.getOrders().isEmpty())
                        && (!orderServices.getOrders().get(0).getLicenses().isEmpty())) {
                    // The loop breaks after one entry, so oin is the first license key the map's
                    // iterator yields; with no order or no licenses it stays tenantWa.
                    for (Iterator<? extends Map.Entry<String, ?>> it = orderServices.getOrders().get(0).getLicenses().entrySet().iterator(); it.hasNext();) {
                        Map.Entry<String, ?> item = it.next();
                        oin = item.getKey();
                        logger.debug("onlineInstance found in Order : {} ",oin);
                        break;
                    }
                }
            }
            // In devops mode the online instance from the order replaces the wu tenant id
            String platformTenantWu = tenantWu;
            // Both conditions are needed: devops must be exactly "true" and the first order must
            // have licenses, otherwise tenantWu from the properties is used.
            if (properties.getProperty("devops", "").equals("true") && (orderServices != null) && (orderServices.getOrders() != null)) {
                if ((!orderServices.getOrders().isEmpty()) && (!orderServices.getOrders().get(0).getLicenses().isEmpty())) {
                    platformTenantWu = oin;
                }
            }

            final ComputingEnvironment computingEnvironment = new ComputingEnvironment(tenantWa);

            // When the platform already exists, nothing is created, no transaction is begun, and
            // the method returns 0.
            if (matrix.exists(computingEnvironment)) {
                logger.debug("Platform {} already exists", computingEnvironment);
            } else {

                // The transaction begun here covers the platform and every service below, up to
                // the commit at the end of this branch.
                matrix.beginTransactionReadWrite();

                // Any non-empty DSTenant value, including "false", sets the flag.
                boolean isDSTenant = false;
                String DSTenant = properties.getProperty("DSTenant", "");
                if (!DSTenant.isEmpty()) {
                    isDSTenant = true;
                }

                // Both the raw tenantWu and platformTenantWu are passed, so in devops mode the
                // call receives the properties value and the order's online instance side by side.
                AddTenantServices.createPlatform(matrix, tenantWa, tenantWu, customerSite, oin,platformTenantWu, isDSTenant, tenantVersion, myappsOTT);

                // The list is split on commas and each name is trimmed, e.g. "3dspace, 3dswym"
                // gives "3dspace" and "3dswym"; an empty property yields one empty name, which
                // falls through to the default case.
                final String[] services = properties.getProperty("services", "").split(",");

                for (String s : services) {

                    final String serviceName = s.trim();

                    // The URL key is the trimmed name as written, not its upper-case form, so
                    // "3dspace" looks up the property "3dspace" while the switch matches it
                    // case-insensitively.
                    final String url = properties.getProperty(serviceName, "");

                    switch (serviceName.toUpperCase()) {
                        case "3DSPACE":
                            if (url.isEmpty()) {
                                logger.warn("Space URL is empty, could be Academia scenario");
                            }
                            AddTenantServices.createService(matrix, computingEnvironment, ServiceName.SPACE.name(), url,
                                    "resources/ENOCsm/usermgmt/synchro", "resources/ENOCsm/usermgmt/ticket", tenantVersion,
                                    "ev6ott:space.ott:" + spaceOtt, "2", "MYAPPS_URL", "IFW");
                            break;
                        // A missing SWYM URL ends the process inside the open transaction, so the
                        // commit below is never reached.
                        case "3DSWYM":
                            if (url.isEmpty()) {
                                logger.error("Missing swym URL");
                                System.exit(1);
                                return 1;
                            }
                            AddTenantServices.createService(matrix, computingEnvironment, ServiceName.SWYM.name(), url, "synchro",
                                    "ticket", tenantVersion, "swymott:swym.ott:" + swymOtt, "2", "SWYM_URL", "IFW");

                            break;
                        // When the tenancy is neither empty nor "publicCloud", listing this
                        // service creates nothing.
                        case "3DMESSAGING":
                            if ((iaaSTenancy.equals("publicCloud") || iaaSTenancy.isEmpty())){
                                AddTenantServices.createService(matrix, computingEnvironment, ServiceName.RTC.name(), url, "synchro",
                                        "ticket", tenantVersion, "rtcott:rtc.ott:" + rtcOtt, "1", "RTC_REST", "IFW");
                            }
                            break;
                        case "3DPASSPORT":
                            if (!(iaaSTenancy.isEmpty() || iaaSTenancy.equals("publicCloud"))) {
                                AddTenantServices.createService(matrix, computingEnvironment, "3DPASSPORT", url, "synchronize",
                                        "ticket", tenantVersion, "passportott:passport.ott:" + passportOtt, "1", "PASSPORT_URL", "IFW");
                            }
                            break;

                        // As with 3DSWYM, a missing URL exits before the commit.
                        case "6WTAG":
                            if (url.isEmpty()) {
                                logger.error("Missing tag URL");
                                System.exit(1);
                                return 1;
                            }
                            AddTenantServices.createService(matrix, computingEnvironment, ServiceName.TAGGER.name(), url,
                                    "resources/People/synchro", "resources/People/ticket", tenantVersion,
                                    "taggerott:tagger.ott:" + tagOtt, "2", "", "IFW");
                            break;
                        case "3DDRIVE":
                            AddTenantServices.createService(matrix, computingEnvironment, ServiceName.DRIVE.name(), url,
                                    "resources/ENOCsm/3ddriveusr/synchro", "resources/ENOCsm/3ddriveusr/ticket", tenantVersion,
                                    "driveott:drive.ott:" + driveOtt, "2", "", "IFW");
                            break;
                        case "3DEBOM":
                            AddTenantServices.createService(matrix, computingEnvironment, ServiceName.EBOM.name(), url,
                                    "resources/ENOCsm/3ddriveusr/synchro", "resources/ENOCsm/3ddriveusr/ticket", tenantVersion,
                                    "ebomott:ebom.ott:" + ebomOtt, "2", "", "WXD,InternalDS");
                            break;
                        // Unlike the OTT-backed services above, this credential string and the
                        // next two get no properties value appended.
                        case "GLOBE":
                            AddTenantServices.createService(matrix, computingEnvironment, ServiceName.GLOBE.name(), url, "", "", tenantVersion,
                                    "globeott:globe.ott:", "3", "GLOBE_URL", "");
                            break;
                        case "MPDATAMGT":
                            AddTenantServices.createService(matrix, computingEnvironment, ServiceName.MARKETPLACE.name(), url,
                                    "resources/mdpeople/people/synchro", "resources/mdpeople/people/ticket", tenantVersion,
                                    "mpott:mp.ott:", "2", "MP_URL", "PRS,PRB,PRA");
                            break;
                        case "GEOSERVICE":
                            AddTenantServices.createService(matrix, computingEnvironment, ServiceName.GEOSERVICE.name(), url, "", "",
                                    tenantVersion, "geoott:geo.ott:", "3", "GEO_URL", "");
                            break;
                        case "SPACONTENTOPTIMIZER":
                            AddTenantServices.createService(matrix, computingEnvironment, ServiceName.SPACONTENTOPTIMIZER.name(), url, "",
                                    "", tenantVersion, "spacoott:spaco.ott:", "3", "SPACO_URL", "");
                            break;
                        case "3DCOMMENT":
                            AddTenantServices.createService(matrix, computingEnvironment, ServiceName.COMMENT.name(), url, "social/synchro",
                                    "social/ticket", tenantVersion, "commentott:comment.ott:" + commentOtt, "1", "COMM_URL", "IFW");
                            break;
                        // Any other name is created only when its URL property is non-empty, with
                        // null credentials and a key made from the upper-cased name plus "_URL",
                        // e.g. "myapp" gives "MYAPP_URL".
                        default:
                            if (!url.isEmpty()) {
                                AddTenantServices.createService(matrix, computingEnvironment, serviceName, url,
                                        "synchro", "ticket", tenantVersion, null, "3", serviceName.toUpperCase() + "_URL", "");
                            }
                            break;
                    }

                }

                // The NETVIBES, MYSOLIDWORKS and MYSOLIDWORKSAPI services are created for every
                // new platform, whatever the services property lists; NETVIBES takes its URL from
                // the netvibes.url property.
                AddTenantServices.createService(matrix, computingEnvironment, ServiceName.NETVIBES.name(),
                        properties.getProperty("netvibes.url", ""), "api/compass/synchro", "api/compass/ticket", tenantVersion,
                        "netvibesott:netvibes.ott:" + netVibesOtt, "1", "NETVIBES_URL", "IFW");

                AddTenantServices.createService(matrix, computingEnvironment, ServiceName.MYSOLIDWORKS.name(), "","", "", tenantVersion,
                        "myswkott:myswk.ott:", "3", "MYSOLIDWORKS", "");

                AddTenantServices.createService(matrix, computingEnvironment, ServiceName.MYSOLIDWORKSAPI.name(), "", "3dx/v1/synchro",
                        "3dx/v1/ticket", tenantVersion, "myswkott:myswk.ott:", "1", "MYSOLIDWORKS_API", "WXX,WXO");
                
                // Reached only if every service call above returned without an exception or an
                // exit.
                matrix.commit();
                
                logger.info("Platform {} successfully created", computingEnvironment);

            } // end if tenant does not exist

        } catch (final MQLException | MatrixException e) {
            // Errors thrown by the platform and service calls end up here and end the process with
            // status 1.
            logger.error("Add Tenant error", e);
            System.exit(1);
            return 1;
        }

        return 0;

    }

}// end class
