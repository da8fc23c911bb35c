/*
 * Adds the read side to the write-side column mapping: turning a result row into an entity, and
 * mapping result columns to entity fields.
 */
package org.cg.rooster.core;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public abstract class SelectableRowColumnMapper<T> extends RowColumnMapper<T> {

    public abstract T mapRow(ResultSet rs, int rowNum);

    /**
     * 结果集里的列和实体属性{@link Field}的映射关系
     *
     * <p>执行SELECT时使用
     *
     * @return 结果集里的列和实体属性{@link Field}的映射关系
     */
    public abstract Map<String, Field> mapRows() throws SQLException;
}
