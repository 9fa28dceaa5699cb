/*
 * Copies launch-Intent extras into a GroupDetailActivity's fields when the router calls inject
 * with that activity as its target. The int and the two Serializable extras are read straight from
 * the Intent. The two strings are read from the extras Bundle and keep their current field values
 * when the Bundle is absent or lacks the key.
 */
package com.fenvetro.contactsmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TGroup;

import java.util.LinkedHashSet;

public class GroupDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GroupDetailActivity substitute = (GroupDetailActivity)target;
    // The field's current value is the default, so a missing "type" extra leaves it unchanged.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    // getSerializableExtra returns null for a missing key, so these two fields become null rather
    // than keeping earlier values.
    substitute.checkedContacts = (LinkedHashSet<com.fenvetro.databasemodule.room.entity.TContact>)substitute.getIntent().getSerializableExtra("selectedContacts");
    substitute.contactGroup = (TGroup)substitute.getIntent().getSerializableExtra("contactGroup");
    substitute.groupName = substitute.getIntent().getExtras() == null ? substitute.groupName : substitute.getIntent().getExtras().getString("group_name", substitute.groupName);
    substitute.className = substitute.getIntent().getExtras() == null ? substitute.className : substitute.getIntent().getExtras().getString("className", substitute.className);
  }
}
