/*
 * Pairs a SQL string with optional positional arguments and binds them onto a statement by their
 * runtime type. bindAll numbers the arguments from 1 in array order and sends each to one of
 * SqlBindable's five setters, throwing for unsupported types.
 */
package app.database;

public final class SimpleSqlQuery implements SqlQuery {
    private final String sql;
    private final Object[] args;

    public SimpleSqlQuery(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    /**
     * With no arguments, bind does nothing.
     */
    public SimpleSqlQuery(String sql) {
        this(sql, null);
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bind(SqlBindable statement) {
        bindAll(statement, args);
    }

    public static void bindAll(SqlBindable statement, Object[] args) {
        if (args == null) {
            return;
        }
        // The pre-increment gives the first argument index 1.
        int index = 0;
        for (Object arg : args) {
            bindArgument(statement, ++index, arg);
        }
    }

    private static void bindArgument(SqlBindable statement, int index, Object arg) {
        if (arg == null) {
            statement.bindNull(index);
            return;
        }
        if (arg instanceof byte[]) {
            statement.bindBlob(index, (byte[]) arg);
            return;
        }
        // A Float widens to double. Integral types and Boolean go to bindLong, with true as 1 and
        // false as 0; for example, (short) 7 binds as 7L.
        if (arg instanceof Float) {
            statement.bindDouble(index, (float) arg);
            return;
        }
        if (arg instanceof Double) {
            statement.bindDouble(index, (double) arg);
            return;
        }
        if (arg instanceof Long) {
            statement.bindLong(index, (long) arg);
            return;
        }
        if (arg instanceof Integer) {
            statement.bindLong(index, (int) arg);
            return;
        }
        if (arg instanceof Short) {
            statement.bindLong(index, (short) arg);
            return;
        }
        if (arg instanceof Byte) {
            statement.bindLong(index, (byte) arg);
            return;
        }
        if (arg instanceof String) {
            statement.bindString(index, (String) arg);
            return;
        }
        if (arg instanceof Boolean) {
            statement.bindLong(index, ((boolean) arg) ? 1L : 0L);
            return;
        }
        // Any other type, such as a Character, throws; arguments before it in the array stay
        // bound.
        throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
    }
}
