// Stand-in for the database server's part: it loads a JPO by its program name and runs it.

import java.util.Arrays;

import matrix.db.Context;

/**
 * Opens a context on the store, loads NAME_mxJPO for the program name given first, calls its
 * mxMain with the remaining words and exits with the status it returns.
 */
public class ExecuteProgram {

    public static void main(final String[] args) throws Exception {
        final Context context = new Context();
        final Object jpo = Class.forName(args[0] + "_mxJPO").getDeclaredConstructor().newInstance();
        final Object status = jpo.getClass().getMethod("mxMain", Context.class, String[].class)
                .invoke(jpo, context, Arrays.copyOfRange(args, 1, args.length));
        System.exit((Integer) status);
    }
}
