/*
 * Checks MyAppsConsumeOTT on order files named after a tenant that MyAppsAddTenant has already
 * stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyAppsConsumeOTTTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void consumesOttOnceForFirstManager() throws Exception {
        final Jobs jobs = new Jobs(folder.getRoot());
        jobs.addTenant("R1234");
        // Files.write does not create parent folders, so my_orders has to exist first.
        new File(folder.getRoot(), "my_orders").mkdir();
        jobs.write("my_orders/order_R1234_1.xml", "<orders><order userid=\"admin1\"/></orders>");
        assertEquals(jobs.output, 0, jobs.run("MyAppsConsumeOTT", "-f", "my_orders/order_R1234_1.xml"));
        // The child's output must include this mxMain log line.
        assertTrue(jobs.output, jobs.output.contains("jpo-consumeOTT mxMain="));
        // The order's userid becomes the first manager, and the ott is removed.
        assertEquals("admin1", jobs.store().getProperty("environment/R1234/firstManager"));
        assertNull(jobs.store().getProperty("environment/R1234/ott"));

        // Consuming the same order a second time fails, so an ott is used only once.
        assertEquals(1, jobs.run("MyAppsConsumeOTT", "-f", "my_orders/order_R1234_1.xml"));
    }

    /**
     * An order with no userid exits 0, a root that is not orders exits 1, and neither changes the
     * store.
     */
    @Test
    public void orderWithoutUserIdOrNotAnOrderChangesNothing() throws Exception {
        final Jobs jobs = new Jobs(folder.getRoot());
        jobs.addTenant("R1234");
        final Properties store = jobs.store();
        jobs.write("order_R1234_1.xml", "<orders><order customerSite=\"ACME\"/></orders>");
        assertEquals(0, jobs.run("MyAppsConsumeOTT", "-f", "order_R1234_1.xml"));
        jobs.write("order_R1234_2.xml", "<order userid=\"admin1\"/>");
        assertEquals(1, jobs.run("MyAppsConsumeOTT", "-f", "order_R1234_2.xml"));
        assertEquals(store, jobs.store());
    }
}
