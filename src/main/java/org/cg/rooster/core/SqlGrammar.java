/*
 * Builds the SQL strings for counting, deleting, selecting and saving rows of a TableDefinition,
 * and names a data type for a parameter value; dynamic column type maps and column selections
 * shape the select text.
 */
package org.cg.rooster.core;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;

public interface SqlGrammar {
    String getParamDataType(final Object param);

    String count(final TableDefinition table);

    String delete(final TableDefinition table);

    String selectById(final TableDefinition table, final Sort sort, final long offset, final int limit, Map<String, String> dynamicColumnsType, List<String> columnSelection);

    String selectByCondition(final TableDefinition table, final Sort sort, final long offset, final List<Condition> conditions, final Map<String, String> dynamicColumnsType, List<String> columnSelection);

    String save(final TableDefinition table, final Map<String, Object> columns, final Map<String, Object> dynamicColumns);
}
