/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.lanredor.moneyplant;

public class DataBindingTriggerClass {
}
