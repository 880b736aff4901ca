package app.db.sqlite;

public final class SimpleSQLiteQuery implements SupportSQLiteQuery {
    public final String sql;
    /**
     * May be null, meaning the query has no arguments; bindTo then binds nothing.
     */
    public final Object[] bindArgs;

    /**
     * Creates an SQLiteQuery.
     *
     * @param query    The query string.
     * @param bindArgs The array of bind args.
     */
    public SimpleSQLiteQuery(String query, Object[] bindArgs) {
        this.sql = query;
        // The caller's array is kept as given, not copied.
        this.bindArgs = bindArgs;
    }

    /**
     * Creates an SQLiteQuery.
     *
     * @param query The query string.
     */
    public SimpleSQLiteQuery(String query) {
        this(query, null);
    }

    /**
     * Picks the typed bind call for a Java value; position is 1-based.
     */
    public static void bind(SupportSQLiteProgram program, int position, Object bindArg) {
        if (bindArg == null) {
            program.bindNull(position);
        } else if (bindArg instanceof byte[]) {
            program.bindBlob(position, (byte[]) bindArg);
        } else if (bindArg instanceof Float) {
            // A float is widened to double, since only a double binding exists.
            program.bindDouble(position, (float) bindArg);
        } else if (bindArg instanceof Double) {
            program.bindDouble(position, (double) bindArg);
        } else if (bindArg instanceof Long) {
            program.bindLong(position, (long) bindArg);
        } else if (bindArg instanceof Integer) {
            // Integer, Short and Byte all widen to long.
            program.bindLong(position, (int) bindArg);
        } else if (bindArg instanceof Short) {
            program.bindLong(position, (short) bindArg);
        } else if (bindArg instanceof Byte) {
            program.bindLong(position, (byte) bindArg);
        } else if (bindArg instanceof String) {
            program.bindString(position, (String) bindArg);
        } else if (bindArg instanceof Boolean) {
            boolean b = (boolean) bindArg;
            // A Boolean is stored as 1 for true and 0 for false.
            program.bindLong(position, b ? 1 : 0);
        } else {
            // Any other type, such as Character or a collection, is rejected here.
            throw new IllegalArgumentException("Cannot bind " + bindArg + " at index" + " " + position
                    + " Supported types: null, byte[], float, double, long, int, short, byte," + " string");
        }
    }

    /**
     * Binds all of the given arguments into the given program.
     *
     * @param program    The program to bind the args into.
     * @param bindArgs The list of bind args.
     */
    public static void bindAll(SupportSQLiteProgram program, Object[] bindArgs) {
        // A null array binds nothing, which is what the single-argument constructor relies on.
        if (bindArgs == null) {
            return;
        }
        for (int i = 0, count = bindArgs.length; i < count; i++) {
            final Object arg = bindArgs[i];
            // Array index 0 binds to position 1, the first placeholder.
            bind(program, i + 1, arg);
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        bindAll(statement, bindArgs);
    }
}
