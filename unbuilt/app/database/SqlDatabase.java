/*
 * Declares a closeable database handle with transaction control, statement compilation, raw and
 * parameterised SQL execution, and cursor queries with optional cancellation. It also reports
 * whether the handle is open, its attached databases and its path.
 */
package app.database;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SqlDatabase extends Closeable {
    void beginTransaction();
    void setTransactionSuccessful();
    void endTransaction();
    boolean inTransaction();
    SqlStatement compileStatement(String sql);
    void execSQL(String sql) throws SQLException;
    void execSQL(String sql, Object[] bindArgs) throws SQLException;
    Cursor query(String sql);
    Cursor query(SqlQuery query);
    Cursor query(SqlQuery query, CancellationSignal cancellationSignal);
    boolean isOpen();
    List<Pair<String, String>> getAttachedDbs();
    String getPath();
}
