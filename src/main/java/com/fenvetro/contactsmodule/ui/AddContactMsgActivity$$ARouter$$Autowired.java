/*
 * Fills the activity's contact and isContact fields from the launching intent's extras when
 * ARouter injects it.
 */
package com.fenvetro.contactsmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TContact;

/**
 * Fills contact and isContact from the intent extras.
 */
public class AddContactMsgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddContactMsgActivity substitute = (AddContactMsgActivity)target;
    // A missing "contact" extra leaves the field null, and the cast requires the extra to be a
    // TContact.
    substitute.contact = (TContact) substitute.getIntent().getSerializableExtra("contact");
    // Without the extra, isContact keeps its current value.
    substitute.isContact = substitute.getIntent().getBooleanExtra("isContact", substitute.isContact);
  }
}
