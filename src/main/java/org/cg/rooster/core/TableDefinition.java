package org.cg.rooster.core;

/** 表名及主键列 */
public record TableDefinition(String name, String primaryKey) {
}
