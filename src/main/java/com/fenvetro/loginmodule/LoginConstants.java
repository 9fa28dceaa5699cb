/*
 * Login status codes: 0 initial, 2 logged in.
 */
package com.fenvetro.loginmodule;

public class LoginConstants {
  public static final int STATUS_INIT = 0x00;
  public static final int STATUS_LOGGED_IN = 0x02;
}
