/*
 * Fills UserAgreement's routed fields from its intent when ARouter.inject runs on it.
 */
package com.fenvetro.filemodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills title and viewType from the intent extras; a missing extra keeps the field's current value.
 */
public class UserAgreement$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserAgreement substitute = (UserAgreement)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    // getByteExtra keeps the field's current value, 1, when the extra is absent, and also when it
    // was put as an int rather than a byte.
    substitute.viewType = substitute.getIntent().getByteExtra("viewType", substitute.viewType);
  }
}
