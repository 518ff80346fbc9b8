/*
 * Declares a class holding one constant, _all, fixed at zero.
 */
package com.lanredor.moneyplant;

public class BR {
  public static final int _all = 0;
}
