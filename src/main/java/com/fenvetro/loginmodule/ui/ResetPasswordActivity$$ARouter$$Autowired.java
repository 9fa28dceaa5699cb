/*
 * Fills ResetPasswordActivity's reqId and phone fields from its intent extras when ARouter injects
 * it.
 */
package com.fenvetro.loginmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ResetPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ResetPasswordActivity substitute = (ResetPasswordActivity)target;
    // A field keeps its current value when the intent has no extras or lacks that key.
    substitute.reqId = substitute.getIntent().getExtras() == null ? substitute.reqId : substitute.getIntent().getExtras().getString("reqId", substitute.reqId);
    substitute.phone = substitute.getIntent().getExtras() == null ? substitute.phone : substitute.getIntent().getExtras().getString("phone", substitute.phone);
  }
}
