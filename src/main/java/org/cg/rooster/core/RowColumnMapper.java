package org.cg.rooster.core;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

/** 定义如何把SQL行数据映射到实体及列和实体属性值的映射关系 */
public abstract class RowColumnMapper<T> implements RowMapper<T> {

    /**
     * 普通列和实体属性值的映射关系
     *
     * <p>执行INSERT或UPDATE时使用
     *
     * @param entity 实体
     * @return 普通列和实体属性值的映射关系
     */
    public Map<String, Object> mapColumns(T entity) {
        // The default is a new empty map, so an entity contributes no columns. LinkedHashMap keeps
        // overrides' column order stable.
        return new LinkedHashMap<>();
    }

    /**
     * 特定列和实体属性值的映射关系
     *
     * <p>执行INSERT或UPDATE时使用
     *
     * @param entity 实体
     * @return 特定列和实体属性值的映射关系
     */
    public Map<String, Object> mapDynamicColumns(T entity) {
        return new LinkedHashMap<>();
    }

    /**
     * 特定列和类型的映射关系
     *
     * <p>执行INSERT或UPDATE时使用
     *
     * @return 特定列和类型的映射关系
     */
    public Map<String, String> mapDynamicColumnsType() {
        // A fresh map on each call, so changing one result never affects another call.
        return new LinkedHashMap<>();
    }
}
