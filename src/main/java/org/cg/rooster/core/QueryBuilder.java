/*
 * Collects column selection, conditions, sort and a row limit through chained setters that may be
 * called in any order, then build hands them unchanged to a new Query; setters never called leave
 * their field null, except limit.
 */
package org.cg.rooster.core;

import com.google.common.base.Preconditions;

import java.util.List;

import org.springframework.data.domain.Sort;

public class QueryBuilder {
    private List<String> columnSelection = null;
    private List<Condition> conditions = null;
    private Sort sort = null;
    private int limit = 5000;

    public static QueryBuilder newBuilder() {
        return new QueryBuilder();
    }

    public QueryBuilder columnSelection(List<String> columnSelection) {
        this.columnSelection = columnSelection;
        return this;
    }

    public QueryBuilder conditions(List<Condition> conditions) {
        this.conditions = conditions;
        return this;
    }

    public QueryBuilder sort(Sort sort) {
        this.sort = sort;
        return this;
    }

    public QueryBuilder limit(int limit) {
        // The default and the ceiling are both 5000, so zero, negatives or 5001 throw
        // IllegalArgumentException.
        Preconditions.checkArgument(limit > 0 && limit <= 5000, "limit out of supported range");
        this.limit = limit;
        return this;
    }

    public Query build() {
        return new Query(columnSelection, conditions, sort, limit);
    }
}
