package com.fenvetro.usermodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills reqId from the "req_id" extra; without extras or that key it keeps its current value.
 */
public class PasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PasswordActivity substitute = (PasswordActivity)target;
    substitute.reqId = substitute.getIntent().getExtras() == null ? substitute.reqId : substitute.getIntent().getExtras().getString("req_id", substitute.reqId);
  }
}
