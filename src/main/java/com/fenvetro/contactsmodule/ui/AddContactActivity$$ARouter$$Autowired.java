package com.fenvetro.contactsmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills viewType from the intent extras; without the extra it keeps its current value.
 */
public class AddContactActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddContactActivity substitute = (AddContactActivity)target;
    substitute.viewType = substitute.getIntent().getIntExtra("viewType", substitute.viewType);
  }
}
