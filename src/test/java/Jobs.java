/*
 * Runs each program in its own child JVM, the way a user would start it, against a store file kept
 * in a given folder, and reads back what the program did. The child starts in that folder and gets
 * the store's path in MX_STORE. run builds the command from this JVM's own java executable and
 * class path so that ExecuteProgram and the program classes resolve, and it keeps the child's
 * combined output in output. write and seed prepare input files and store lines, store reads the
 * store back as Properties, and addTenant puts a tenant file and an order file together before
 * running MyAppsAddTenant.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Runs programs as a user would, through the start in a child JVM, on a store in a folder of their own.
 */
final class Jobs {

    /**
     * Working folder of every child, and the base for the relative names given to write.
     */
    private final File folder;
    private final File store;
    /**
     * Combined stdout and stderr of the latest run, decoded as UTF-8; null before the first run.
     */
    String output;

    Jobs(final File folder) {
        this.folder = folder;
        this.store = new File(folder, "store.properties");
    }

    int run(final String... words) throws Exception {
        // The first of words must be the program name, because ExecuteProgram loads NAME_mxJPO
        // from it and passes on the remaining words.
        final List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "ExecuteProgram"));
        command.addAll(Arrays.asList(words));
        // Merging stderr into stdout lets a single read collect everything, and no unread error
        // pipe can fill up and stall the child.
        final ProcessBuilder builder = new ProcessBuilder(command).directory(folder).redirectErrorStream(true);
        builder.environment().put("MX_STORE", store.getPath());
        final Process process = builder.start();
        // Draining the output before waitFor matters: if the child fills its pipe while nobody
        // reads it, it blocks and waitFor never returns.
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Exit status of the child, which ExecuteProgram sets from the value mxMain returns.
        return process.waitFor();
    }

    /** Writes a file of the folder. */
    String write(final String name, final String... lines) throws IOException {
        // With no open options, Files.write creates the file or truncates it, so each call
        // replaces the earlier content; zero lines give an empty file.
        Files.write(new File(folder, name).toPath(), Arrays.asList(lines));
        return name;
    }

    /** Adds lines to the store by hand. */
    void seed(final String... lines) throws IOException {
        // CREATE with APPEND adds to an existing store rather than overwriting it, and creates the
        // store on the first seed.
        Files.write(store.toPath(), Arrays.asList(lines), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    Properties store() throws IOException {
        final Properties properties = new Properties();
        // A missing store reads as empty Properties, which tests use to check that a refused run
        // wrote nothing.
        if (store.exists()) {
            try (InputStream in = new FileInputStream(store)) {
                properties.load(in);
            }
        }
        return properties;
    }

    /** Adds tenant with services 3DSpace, 3DSwym and foo, an order of ACME on OI7, devops, and more properties. */
    int addTenant(final String tenant, final String... more) throws Exception {
        // The wu id is "WU" plus the tenant, e.g. R1234 gives tenant.id.wu=WUR1234.
        final List<String> lines = new ArrayList<>(List.of("tenant.id.wa=" + tenant, "tenant.id.wu=WU" + tenant,
                "tenant.version=V1", "space.ott=S1", "devops=true", "services=3DSpace, 3DSwym, foo",
                "3DSpace=https://space", "3DSwym=https://swym", "foo=https://foo", "netvibes.url=https://nv"));
        // Extra lines come after the defaults, so a repeated key such as tenant.version=V2 appears
        // later in the file than V1.
        lines.addAll(Arrays.asList(more));
        write("tenant.properties", lines.toArray(new String[0]));
        write("order.xml", "<orders><order customerSite=\"ACME\" userid=\"admin1\">",
                "<license onlineInstance=\"OI7\" product=\"P1\"/></order></orders>");
        // The ott passed is "OTT-" plus the tenant, e.g. OTT-R1234, which the add test expects
        // back under environment/R1234/ott.
        return run("MyAppsAddTenant", "-i", "tenant.properties", "-t", "OTT-" + tenant, "-o", "order.xml");
    }
}
