/*
 * Checks MyAppsAddTenant end to end through Jobs, starting from an empty store. One test checks
 * the platform's environment and service entries, and checks that a second add of the same tenant
 * leaves the store exactly as it was. Another checks which values the platform takes when the
 * order file is missing, empty, not XML or not given at all. The last checks that refused inputs
 * leave no trace in the store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyAppsAddTenantTest {

    /**
     * Each test gets a fresh folder, so its store starts empty and nothing carries over between
     * tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void createsPlatformAndServicesOnce() throws Exception {
        final Jobs jobs = new Jobs(folder.getRoot());
        assertEquals(jobs.output, 0, jobs.addTenant("R1234"));
        final Properties store = jobs.store();
        assertEquals("platform", store.getProperty("environment/R1234/kind"));
        assertEquals("ACME", store.getProperty("environment/R1234/customerSite"));
        assertEquals("OI7", store.getProperty("environment/R1234/onlineInstance"));
        // platformWu comes from the order's onlineInstance here, whereas without an order it falls
        // back to tenant.id.wu.
        assertEquals("OI7", store.getProperty("environment/R1234/platformWu"));
        assertEquals("OTT-R1234", store.getProperty("environment/R1234/ott"));
        assertEquals("V1", store.getProperty("environment/R1234/version"));
        final Set<String> services = new TreeSet<>();
        // Every key of the form service/NAME/Service CEnv marks one service. Its platform must be
        // R1234, and replacing CEnv with Name gives that service's name key, e.g.
        // service/R1234.SWYM/Service Name.
        for (String key : store.stringPropertyNames()) {
            if (key.startsWith("service/") && key.endsWith("/Service CEnv")) {
                assertEquals("R1234", store.getProperty(key));
                services.add(store.getProperty(key.replace("CEnv", "Name")));
            }
        }
        // Three names come from the services property (foo keeps its own spelling) and three more
        // are added without being listed there.
        assertEquals(Set.of("SPACE", "SWYM", "foo", "NETVIBES", "MYSOLIDWORKS", "MYSOLIDWORKSAPI"), services);
        assertEquals("https://swym", store.getProperty("service/R1234.SWYM/Service URL"));
        // The URL key is the service name in upper case plus _URL: foo gives FOO_URL.
        assertEquals("FOO_URL", store.getProperty("service/R1234.foo/Service URL Key"));
        // The credentials join the prefix ev6ott, the property key space.ott and its value S1 with
        // colons.
        assertEquals("ev6ott:space.ott:S1", store.getProperty("service/R1234.SPACE/Service Credentials"));

        // A repeated add with a different version still exits 0, and the equality below shows it
        // changed nothing, not even the version.
        assertEquals(0, jobs.addTenant("R1234", "tenant.version=V2"));
        assertEquals(store, jobs.store());
    }

    @Test
    public void withoutOrderPlatformKeepsTenantIds() throws Exception {
        final Jobs jobs = new Jobs(folder.getRoot());
        jobs.write("tenant.properties", "tenant.id.wa=R1", "tenant.id.wu=WU1", "devops=true");
        // A missing order file fails the whole run before anything is written.
        assertEquals(1, jobs.run("MyAppsAddTenant", "-i", "tenant.properties", "-t", "T", "-o", "missing.xml"));
        assertTrue(jobs.store().isEmpty());
        // An order file with no lines is accepted.
        jobs.write("order.xml");
        assertEquals(jobs.output, 0, jobs.run("MyAppsAddTenant", "-i", "tenant.properties", "-t", "T", "-o", "order.xml"));
        // Content that is not XML is accepted too.
        jobs.write("order.xml", "empty");
        assertEquals(0, jobs.run("MyAppsAddTenant", "-i", "tenant.properties", "-t", "T", "-o", "order.xml"));
        assertEquals(0, jobs.run("MyAppsAddTenant", "-i", "tenant.properties", "-t", "T"));
        // With no usable order, the platform falls back to customerSite DS, to tenant.id.wa as
        // online instance and to tenant.id.wu as platformWu.
        assertEquals("DS", jobs.store().getProperty("environment/R1/customerSite"));
        assertEquals("R1", jobs.store().getProperty("environment/R1/onlineInstance"));
        assertEquals("WU1", jobs.store().getProperty("environment/R1/platformWu"));
    }

    @Test
    public void refusedTenantsLeaveStoreAsItWas() throws Exception {
        final Jobs jobs = new Jobs(folder.getRoot());
        // An admin tenant exits 0 yet leaves the store empty, as the final check shows.
        assertEquals(0, jobs.addTenant("R1", "tenant.isAdmin=true"));
        // An empty tenant id is refused, even with isAdmin written as True.
        assertEquals(1, jobs.addTenant("", "tenant.isAdmin=True"));
        // A service whose URL is empty is refused with a message naming it.
        assertEquals(1, jobs.addTenant("R1", "3DSwym="));
        assertTrue(jobs.output, jobs.output.contains("Missing swym URL"));
        // Leaving out -t is refused.
        assertEquals(1, jobs.run("MyAppsAddTenant", "-i", "tenant.properties", "-o", "order.xml"));
        assertTrue(jobs.store().isEmpty());
    }
}
