/*
 * Checks that MyAppsDeleteTenant removes a tenant and everything that names it, while another
 * tenant and shared products stay. The store is first filled with two tenants, hand-seeded entries
 * and the user roles that MyAppsMigrationProduct makes from them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyAppsDeleteTenantTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletesTenantAndAllThatHangsOnIt() throws Exception {
        final Jobs jobs = new Jobs(folder.getRoot());
        jobs.addTenant("R1234");
        jobs.addTenant("R5678");
        // APP1 is authorized on R1234; jdoe has APP1 on R1234 and P1 on R5678, and asmith has P1
        // on R1234.
        jobs.seed("application/APP1=", "application/APP1/authorizedOn=R1234", "product/APP1=", "product/P1=",
                "person/jdoe=", "person/jdoe/onlineinstance[R1234].casualhour[8].product=APP1",
                "person/jdoe/onlineinstance[R5678].casualhour[8].product=P1", "person/asmith=",
                "person/asmith/onlineinstance[R1234].casualhour[4].product=P1");
        // The migration runs first so that the casual-hour entries become userrole objects, which
        // the delete must then clean up.
        assertEquals(jobs.output, 0, jobs.run("MyAppsMigrationProduct"));
        final Properties before = jobs.store();

        assertEquals(jobs.output, 0, jobs.run("MyAppsDeleteTenant", "R1234"));
        final Properties store = jobs.store();
        // Checks the whole store text, keys and values alike, for any trace of R1234.
        assertFalse(store.toString(), store.toString().contains("R1234"));
        assertNull(store.getProperty("application/APP1"));
        assertNull(store.getProperty("product/APP1"));
        // P1 stays after the delete, although asmith held it on R1234.
        assertNotNull(store.getProperty("product/P1"));
        // Removing keys from keySet removes those entries from before, leaving what should remain,
        // so the equality proves nothing else was touched.
        before.keySet().removeIf(key -> key.toString().contains("R1234") || key.toString().contains("APP1"));
        assertEquals(before, store);
        assertTrue(store.containsKey("service/R5678.SPACE/Service URL"));
    }

    @Test
    public void refusesUnknownOrMissingTenant() throws Exception {
        final Jobs jobs = new Jobs(folder.getRoot());
        // With an empty store the tenant is unknown and the run fails; without a tenant argument
        // it fails as well.
        assertEquals(1, jobs.run("MyAppsDeleteTenant", "R1234"));
        assertTrue(jobs.output, jobs.output.contains("Tenant Does not exist"));
        assertEquals(1, jobs.run("MyAppsDeleteTenant"));
    }
}
