/*
 * Fills RegisterPasswordActivity.phone from the launching intent's "phone" extra when ARouter
 * injects the activity. If the intent has no extras bundle or no such key, the field keeps its
 * current value.
 */
package com.fenvetro.loginmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RegisterPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RegisterPasswordActivity substitute = (RegisterPasswordActivity)target;
    substitute.phone = substitute.getIntent().getExtras() == null ? substitute.phone : substitute.getIntent().getExtras().getString("phone", substitute.phone);
  }
}
