/*
 * Checks that MyAppsMigrationProduct turns each person's casual-hour product entries into user
 * roles, that a second run changes nothing, and that one unknown product fails the run with no
 * change kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyAppsMigrationProductTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void grantsEachCasualHourProductOnce() throws Exception {
        final Jobs jobs = new Jobs(folder.getRoot());
        jobs.seed("person/jdoe=", "person/jdoe/onlineinstance[R1234].casualhour[8].product=P1",
                "person/jdoe/onlineinstance[R9].casualhour[40].product=P2", "person/asmith=",
                "person/asmith/onlineinstance[R1234].casualhour[4].product=P1", "product/P1=", "product/P2=");
        assertEquals(jobs.output, 0, jobs.run("MyAppsMigrationProduct"));
        final Properties store = jobs.store();
        // Role names are PRODUCT-PERSON-INSTANCE: jdoe's 8 hours of P1 on R1234 give
        // userrole/P1-jdoe-R1234 with hours 8.
        assertEquals("8", store.getProperty("userrole/P1-jdoe-R1234/hours"));
        assertEquals("R9", store.getProperty("userrole/P2-jdoe-R9/onlineinstance"));
        assertEquals("asmith", store.getProperty("userrole/P1-asmith-R1234/person"));
        // Each granted entry is removed, so no casualhour key is left.
        assertFalse(store.toString().contains("casualhour"));

        assertEquals(0, jobs.run("MyAppsMigrationProduct"));
        // The second run finds no entries and leaves the store unchanged.
        assertEquals(store, jobs.store());
    }

    @Test
    public void existingRoleKeepsEntryAndUnknownProductFailsWhole() throws Exception {
        final Jobs jobs = new Jobs(folder.getRoot());
        jobs.seed("person/jdoe=", "person/jdoe/onlineinstance[R1].casualhour[8].product=P1", "product/P1=",
                "userrole/P1-jdoe-R1=");
        assertEquals(0, jobs.run("MyAppsMigrationProduct"));
        // The role already exists, so the run exits 0 but jdoe's entry is kept and not removed.
        assertEquals("P1", jobs.store().getProperty("person/jdoe/onlineinstance[R1].casualhour[8].product"));

        jobs.seed("person/asmith=", "person/asmith/onlineinstance[R2].casualhour[4].product=P1",
                "person/asmith/onlineinstance[R2].casualhour[6].product=P3");
        final Properties store = jobs.store();
        assertEquals(1, jobs.run("MyAppsMigrationProduct"));
        // The run fails on P3, and the unchanged store shows that asmith's valid P1 grant was not
        // kept either.
        assertEquals(store, jobs.store());
    }
}
