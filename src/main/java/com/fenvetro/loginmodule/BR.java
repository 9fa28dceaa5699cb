package com.fenvetro.loginmodule;

/**
 * Data binding variable ids of this module. They must stay in step with InnerBrLookup in
 * DataBinderMapperImpl.
 */
public class BR {
  public static final int _all = 0;

  public static final int user = 2;
}
