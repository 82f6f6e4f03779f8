// Stand-in for the host library's matrix.db.Context: a session on one plain-text store file.
package matrix.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A session on the store, a properties file named by the MX_STORE environment variable
 * (store.properties in the working directory by default). A business object is the key
 * type/name, each of its attributes the key type/name/attribute. The file is read when the
 * context opens; changes stay in this session until commit writes them.
 */
public class Context {

    private final File file;
    private final Properties store = new Properties();

    public Context() throws IOException {
        final String path = System.getenv("MX_STORE");
        file = new File(path == null || path.isEmpty() ? "store.properties" : path);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                store.load(in);
            }
        }
    }

    public String get(final String key) {
        return store.getProperty(key);
    }

    /** Sets a key, or removes it when the value is null. */
    public void set(final String key, final String value) {
        if (value == null) {
            store.remove(key);
        } else {
            store.setProperty(key, value);
        }
    }

    /** Removes an object's key and all its attributes. */
    public void remove(final String key) {
        store.keySet().removeIf(k -> k.equals(key) || ((String) k).startsWith(key + "/"));
    }

    /** The names of the objects of a type. */
    public SortedSet<String> names(final String type) {
        final SortedSet<String> names = new TreeSet<>();
        for (String key : store.stringPropertyNames()) {
            if (key.startsWith(type + "/") && key.indexOf('/', type.length() + 1) < 0) {
                names.add(key.substring(type.length() + 1));
            }
        }
        return names;
    }

    /** The attributes of the object with that key, by name. */
    public SortedMap<String, String> attributes(final String key) {
        final SortedMap<String, String> attributes = new TreeMap<>();
        for (String k : store.stringPropertyNames()) {
            if (k.startsWith(key + "/")) {
                attributes.put(k.substring(key.length() + 1), store.getProperty(k));
            }
        }
        return attributes;
    }

    /** Writes the session's store to the file. */
    public void commit() throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, null);
        }
    }
}
