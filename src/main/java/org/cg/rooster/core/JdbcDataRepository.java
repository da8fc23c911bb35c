/*
 * Stores and loads entities in one table through Spring's named-parameter JDBC template. A
 * SqlGrammar builds all SQL text and a RowColumnMapper converts between entities and rows. Writes
 * merge the mapper's fixed and dynamic columns into one parameter map. Id lookups go through
 * selectById, and exists and get reduce to them; condition queries go through selectByCondition,
 * and findAll reduces to one.
 */
package org.cg.rooster.core;

import com.google.common.collect.Iterables;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.cg.rooster.DataRepository;
import org.springframework.data.domain.Persistable;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/** 基于Spring JDBC的{@link DataRepository}实现 */
public class JdbcDataRepository<T extends Persistable<ID>, ID extends Serializable> implements DataRepository<T, ID> {
    private final NamedParameterJdbcTemplate jdbcTemplate;
    private final TableDefinition table;
    /**
     * Converts entities to column maps for writes and result rows to entities for reads.
     */
    private final RowColumnMapper<T> rowColumnMapper;
    private final SqlGrammar sqlGrammar;

    public JdbcDataRepository(final DataSource dataSource, final TableDefinition table, final RowColumnMapper<T> rowColumnMapper, final SqlGrammar sqlGrammar) {
        this.jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
        this.table = table;
        this.rowColumnMapper = rowColumnMapper;
        this.sqlGrammar = sqlGrammar;
    }

    public <S extends T> S save(final S entity) {
        Map<String, Object> columns = rowColumnMapper.mapColumns(entity);
        Map<String, Object> dynamicColumns = rowColumnMapper.mapDynamicColumns(entity);
        // Parameter names equal column names, matching the grammar's placeholders; a key in both
        // maps takes the dynamic value.
        Map<String, Object> params = new HashMap<>(columns);
        params.putAll(dynamicColumns);
        jdbcTemplate.update(sqlGrammar.save(table, columns, dynamicColumns), params);
        return entity;
    }

    public <S extends T> Iterable<S> save(final Iterable<S> entities) {
        // Saves one entity at a time in iteration order and returns the iterable it was given.
        entities.forEach(this::save);
        return entities;
    }

    public boolean exists(final ID id) {
        return get(id) != null;
    }

    public long count() {
        return jdbcTemplate.queryForObject(sqlGrammar.count(table), Map.of(), Long.class);
    }

    public boolean delete(final ID id) {
        return jdbcTemplate.update(sqlGrammar.delete(table), Map.of("id", id)) > 0;
    }

    public boolean delete(final Iterable<ID> ids) {
        // &= does not short-circuit, so every id is deleted even after a miss; the result is true
        // only if each delete hit a row, and true for no ids. Example: with ids 1 and 9, where
        // only 1 exists, 1 is deleted and the result is false.
        boolean deleted = true;
        for (ID id : ids) {
            deleted &= delete(id);
        }
        return deleted;
    }

    public T get(final ID id) {
        // Yields the single matching row, or null when the id has no row.
        return Iterables.getFirst(find(List.of(id)), null);
    }

    public Iterable<T> findAll() {
        return find(new Query(null, null, null, Integer.MAX_VALUE));
    }

    public Iterable<T> find(final Query query) {
        Map<String, Object> params = new HashMap<>();
        // Binds each condition value as c<i>, the same index the grammar uses for :c<i>.
        for (int i = 0; query.conditions() != null && i < query.conditions().size(); i++) {
            params.put("c" + i, query.conditions().get(i).value());
        }
        String sql = sqlGrammar.selectByCondition(table, query.sort(), 0, query.conditions(), rowColumnMapper.mapDynamicColumnsType(), columnSelection(query));
        return jdbcTemplate.query(sql, params, rs -> {
            List<T> entities = new ArrayList<>();
            // The condition SQL has no LIMIT, so the limit is applied by stopping the read; with
            // limit 1, only the first sorted row is mapped.
            while (entities.size() < query.limit() && rs.next()) {
                entities.add(rowColumnMapper.mapRow(rs, entities.size()));
            }
            return entities;
        });
    }

    public Iterable<T> find(final Iterable<ID> ids) {
        return find(ids, QueryBuilder.newBuilder().build());
    }

    public Iterable<T> find(final Iterable<ID> ids, final Query query) {
        // Here the limit goes into the SQL itself.
        String sql = sqlGrammar.selectById(table, query.sort(), 0, query.limit(), rowColumnMapper.mapDynamicColumnsType(), columnSelection(query));
        return jdbcTemplate.query(sql, Map.of("ids", ids), rowColumnMapper);
    }

    private List<String> columnSelection(final Query query) {
        // An explicit selection wins; with no selection and a mapper that is not selectable, null
        // is returned, which selects every column.
        if (query.columnSelection() != null || !(rowColumnMapper instanceof SelectableRowColumnMapper<T> mapper)) {
            return query.columnSelection();
        }
        try {
            return List.copyOf(mapper.mapRows().keySet());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
