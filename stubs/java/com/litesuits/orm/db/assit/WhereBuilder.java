// Stand-in for LiteOrm's WhereBuilder (a jar from the project's GitHub, served by no registry): a
// where clause with "?" placeholders and its values, bound as parameters.
package com.litesuits.orm.db.assit;

public class WhereBuilder {

    final Class<?> table;
    String where;
    Object[] whereArgs;

    WhereBuilder(Class<?> table) {
        this.table = table;
    }

    public static WhereBuilder create(Class<?> table) {
        return new WhereBuilder(table);
    }

    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public Class<?> getTableClass() {
        return table;
    }

    public String createWhereString() {
        return where;
    }

    /**
     * The values as SQLite binds them: booleans as 1/0, the rest as text.
     */
    public String[] transToStringArray() {
        if (whereArgs == null) {
            return null;
        }
        String[] args = new String[whereArgs.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = whereArgs[i];
            args[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return args;
    }
}
