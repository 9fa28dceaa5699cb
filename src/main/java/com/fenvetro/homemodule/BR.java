/*
 * Integer ids that name the data-binding variables of this module.
 */
package com.fenvetro.homemodule;

public class BR {
  public static final int _all = 0;

  public static final int appoint = 1;
}
