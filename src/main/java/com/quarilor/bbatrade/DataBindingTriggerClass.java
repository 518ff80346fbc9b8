/*
 * Declares an empty public class that has no declared members.
 */
package com.quarilor.bbatrade;

public class DataBindingTriggerClass {}
