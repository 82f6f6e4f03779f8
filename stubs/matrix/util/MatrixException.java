// Stand-in for the host library's matrix.util.MatrixException.
package matrix.util;

/**
 * A failure of the database.
 */
public class MatrixException extends Exception {

    public MatrixException(final String message) {
        super(message);
    }
}
