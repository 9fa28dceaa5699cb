/*
 * Integer ids for data-binding variable names, with _all fixed at zero.
 */
package com.chad.library;

public class BR {
  public static final int _all = 0;

  public static final int appoint = 1;

  public static final int confInfo = 3;

  public static final int conference = 4;

  public static final int model = 6;

  public static final int record = 5;

  public static final int user = 2;
}
