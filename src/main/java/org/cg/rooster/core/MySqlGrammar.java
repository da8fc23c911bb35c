/*
 * Builds MySQL-dialect SQL strings for the repository, using named placeholders that the caller
 * binds. Table and column names are concatenated in as given, and values are bound as :id, :ids,
 * :c<i> or by column name. Saves are upserts, so one statement both inserts and replaces rows.
 */
package org.cg.rooster.core;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Sort;

/** MySQL/MariaDB的SQL语法 */
public class MySqlGrammar implements SqlGrammar {

    public String getParamDataType(final Object param) {
        // Integer or Long gives BIGINT, any other Number gives DOUBLE, and everything else, null
        // included, gives VARCHAR.
        return param instanceof Integer || param instanceof Long ? "BIGINT" : param instanceof Number ? "DOUBLE" : "VARCHAR";
    }

    public String count(final TableDefinition table) {
        return "SELECT COUNT(*) FROM " + table.name();
    }

    public String delete(final TableDefinition table) {
        return "DELETE FROM " + table.name() + " WHERE " + table.primaryKey() + " = :id";
    }

    public String selectById(final TableDefinition table, final Sort sort, final long offset, final int limit, final Map<String, String> dynamicColumnsType, final List<String> columnSelection) {
        return select(table, columnSelection) + " WHERE " + table.primaryKey() + " IN (:ids)" + orderBy(sort) + " LIMIT " + limit + " OFFSET " + offset;
    }

    public String selectByCondition(final TableDefinition table, final Sort sort, final long offset, final List<Condition> conditions, final Map<String, String> dynamicColumnsType, final List<String> columnSelection) {
        String sql = select(table, columnSelection);
        for (int i = 0; conditions != null && i < conditions.size(); i++) {
            // Conditions are joined with AND. Example: age > 20 and age < 60 give "WHERE age > :c0
            // AND age < :c1".
            sql += (i == 0 ? " WHERE " : " AND ") + conditions.get(i).column() + " " + conditions.get(i).operator().getOperatorSQLStr() + " :c" + i;
        }
        return sql + orderBy(sort);
    }

    public String save(final TableDefinition table, final Map<String, Object> columns, final Map<String, Object> dynamicColumns) {
        Set<String> names = Sets.union(columns.keySet(), dynamicColumns.keySet());
        // Each name is used as both the column and the placeholder, e.g. "(id, age) VALUES (:id,
        // :age) ON DUPLICATE KEY UPDATE id = VALUES(id), age = VALUES(age)", so an existing key is
        // overwritten instead of failing.
        return "INSERT INTO " + table.name() + " (" + String.join(", ", names) + ") VALUES (:" + String.join(", :", names)
                + ") ON DUPLICATE KEY UPDATE "
                + names.stream().map(name -> name + " = VALUES(" + name + ")").collect(Collectors.joining(", "));
    }

    private static String select(final TableDefinition table, final List<String> columnSelection) {
        return "SELECT " + (columnSelection == null ? "*" : String.join(", ", columnSelection)) + " FROM " + table.name();
    }

    private static String orderBy(final Sort sort) {
        // Null or unsorted gives no clause; otherwise each order becomes "property DIRECTION",
        // e.g. "ORDER BY age DESC".
        return sort == null || sort.isUnsorted() ? "" : " ORDER BY " + sort.stream()
                .map(order -> order.getProperty() + " " + order.getDirection()).collect(Collectors.joining(", "));
    }
}
