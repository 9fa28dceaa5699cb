/*
 * Copies launch-intent extras into the fields of a ChoiceContactsActivity when that activity calls
 * ARouter's inject in onCreate. Primitive and string fields keep their current values when the
 * extra is absent, while serializable fields become null.
 */
package com.fenvetro.contactsmodule.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChoiceContactsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up on each inject; without a registered SerializationService, groupContacts is left
    // untouched and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChoiceContactsActivity substitute = (ChoiceContactsActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);

    substitute.checkedContacts = (java.util.LinkedHashSet<com.fenvetro.databasemodule.room.entity.TContact>)substitute.getIntent().getSerializableExtra("selectedContacts");
    substitute.checkedGroups = (java.util.LinkedHashSet<com.fenvetro.databasemodule.room.entity.TGroup>)substitute.getIntent().getSerializableExtra("selectedGroups");
    if (null != serializationService) {
      // Here groupContacts is expected as a JSON string and is parsed back into a contact list
      // through the TypeWrapper's generic type.
      substitute.groupContacts = (java.util.List<com.fenvetro.databasemodule.room.entity.TContact>)serializationService.parseObject(substitute.getIntent().getStringExtra("groupContacts"), new com.alibaba.android.arouter.facade.model.TypeWrapper<java.util.List<com.fenvetro.databasemodule.room.entity.TContact>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'groupContacts' in class 'ChoiceContactsActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.groupId = substitute.getIntent().getLongExtra("groupId", substitute.groupId);
    // The extras Bundle is checked first because getString is called on it directly, and it is
    // null when the intent carries no extras.
    substitute.groupName = substitute.getIntent().getExtras() == null ? substitute.groupName : substitute.getIntent().getExtras().getString("group_name", substitute.groupName);
    substitute.message = (com.fenvetro.databasemodule.room.entity.TGroupChatMessage)substitute.getIntent().getSerializableExtra("msg");
  }
}
