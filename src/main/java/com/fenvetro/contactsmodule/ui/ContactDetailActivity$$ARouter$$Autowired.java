/*
 * Copies the launch extras into a ContactDetailActivity passed to inject. isContact and className
 * keep their current field values when their extra is missing, and className is also kept when the
 * Intent has no extras bundle at all.
 */
package com.fenvetro.contactsmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TContact;

public class ContactDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ContactDetailActivity substitute = (ContactDetailActivity)target;
    substitute.isContact = substitute.getIntent().getBooleanExtra("isContact", substitute.isContact);
    // No default here: a missing extra leaves contact null.
    substitute.contact = (TContact) substitute.getIntent().getSerializableExtra("contact");
    substitute.className = substitute.getIntent().getExtras() == null ? substitute.className : substitute.getIntent().getExtras().getString("className", substitute.className);
  }
}
