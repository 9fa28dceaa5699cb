package com.fenvetro.contactsmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.commonmodule.bean.ContactRequest;
import com.fenvetro.databasemodule.room.entity.TContact;

/**
 * Fills invitation and contact from the intent extras; a missing extra gives null, and onCreate
 * then finishes the screen.
 */
public class ContactRequestDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ContactRequestDetailActivity substitute = (ContactRequestDetailActivity)target;
    substitute.invitation = (ContactRequest) substitute.getIntent().getSerializableExtra("invitation");
    substitute.contact = (TContact) substitute.getIntent().getSerializableExtra("contact");
  }
}
