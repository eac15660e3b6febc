// Stand-in for LiteOrm's QueryBuilder (a jar from the project's GitHub, served by no registry): a
// SELECT over one table, its where values bound as parameters.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {

    private final WhereBuilder whereBuilder;
    private String groupBy;
    private final StringBuilder orderBy = new StringBuilder();

    QueryBuilder(Class<T> table) {
        whereBuilder = new WhereBuilder(table);
    }

    public static <T> QueryBuilder<T> create(Class<T> table) {
        return new QueryBuilder<>(table);
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        whereBuilder.where(where, whereArgs);
        return this;
    }

    public QueryBuilder<T> groupBy(String column) {
        groupBy = column;
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrderBy(column + " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrderBy(column + " DESC");
    }

    private QueryBuilder<T> appendOrderBy(String order) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(order);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Class<T> getQueryClass() {
        return (Class<T>) whereBuilder.getTableClass();
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /**
     * @param table the table's name in the database
     */
    public String createSql(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        if (whereBuilder.where != null) {
            sql.append(" WHERE ").append(whereBuilder.where);
        }
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }
}
