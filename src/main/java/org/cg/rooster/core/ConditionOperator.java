/*
 * Each implementation supplies the SQL text of one condition operator.
 */
package org.cg.rooster.core;

public interface ConditionOperator {
    String getOperatorSQLStr();
}
