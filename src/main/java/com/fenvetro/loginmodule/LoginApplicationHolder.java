/*
 * Keeps the MeetingApplication in a static field, set through a lazily created singleton.
 */
package com.fenvetro.loginmodule;

import com.fenvetro.basemodule.activity.MeetingApplication;

public final class LoginApplicationHolder {

  private static MeetingApplication application;

  private LoginApplicationHolder() {}

  /**
   * Class initialisation creates INSTANCE on the first getInstance call, without explicit locking.
   */
  private static class InstanceHolder {
    private static final LoginApplicationHolder INSTANCE = new LoginApplicationHolder();
  }

  public static LoginApplicationHolder getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void setApplication(MeetingApplication applicationIns) {
    application = applicationIns;
  }
}
