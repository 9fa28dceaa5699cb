/*
 * Fills RegisterPhoneActivity.invitationCode from the launching intent's "invitationCode" extra,
 * which the invitation screen sets, when ARouter injects the activity. Without an extras bundle or
 * that key, the field keeps its current value.
 */
package com.fenvetro.loginmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RegisterPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RegisterPhoneActivity substitute = (RegisterPhoneActivity)target;
    substitute.invitationCode = substitute.getIntent().getExtras() == null ? substitute.invitationCode : substitute.getIntent().getExtras().getString("invitationCode", substitute.invitationCode);
  }
}
