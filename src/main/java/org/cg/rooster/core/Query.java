package org.cg.rooster.core;

import java.util.List;

import org.springframework.data.domain.Sort;

/** 查询条件 */
public record Query(List<String> columnSelection, List<Condition> conditions, Sort sort, int limit) {
}
