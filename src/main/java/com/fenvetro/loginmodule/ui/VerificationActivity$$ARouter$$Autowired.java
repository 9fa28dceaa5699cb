/*
 * Called by ARouter's inject, it fetches the serialization service and sets
 * VerificationActivity.isShowAgree from the intent's "isShowAgree" extra, keeping the field's
 * current value when that extra is absent.
 */
package com.fenvetro.loginmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VerificationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VerificationActivity substitute = (VerificationActivity)target;
    substitute.isShowAgree = substitute.getIntent().getBooleanExtra("isShowAgree", substitute.isShowAgree);
  }
}
