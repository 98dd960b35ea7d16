/*
 * Receives typed values for numbered statement parameters, which SimpleSqlQuery numbers from 1;
 * instances can be closed.
 */
package app.database;

import java.io.Closeable;

public interface SqlBindable extends Closeable {
    void bindString(int index, String value);
    void bindLong(int index, long value);
    void bindBlob(int index, byte[] value);
    void bindNull(int index);
    void bindDouble(int index, double value);
}
