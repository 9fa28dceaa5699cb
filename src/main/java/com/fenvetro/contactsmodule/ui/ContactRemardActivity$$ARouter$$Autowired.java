/*
 * Copies the launch extras from the activity's intent into its fields when ARouter injects it. If
 * an int extra is absent, type and groupId keep their current values.
 */
package com.fenvetro.contactsmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TContact;

public class ContactRemardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ContactRemardActivity substitute = (ContactRemardActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.groupId = substitute.getIntent().getIntExtra("groupId", substitute.groupId);
    // This field has no default: if the extra is missing, contact is null, and initView then
    // closes the screen in remark mode.
    substitute.contact = (TContact) substitute.getIntent().getSerializableExtra("contact");
  }
}
