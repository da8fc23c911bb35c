package org.cg.rooster.core;

/** 列的过滤条件 */
public record Condition(String column, ConditionOperator operator, Object value) {
}
