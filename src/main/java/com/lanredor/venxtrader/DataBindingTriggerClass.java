/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanredor.venxtrader;

public class DataBindingTriggerClass {}
