/*
 * Fills a ChoiceGroupActivity's fields from its launching Intent when ARouter injects it. Type and
 * groupId fall back to their current field values when absent. The selected contacts are read as a
 * Serializable extra. The group member list is parsed from a JSON string through ARouter's
 * SerializationService, which is looked up on each inject call.
 */
package com.fenvetro.contactsmodule.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.LinkedHashSet;
import java.util.List;

public class ChoiceGroupActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    // Looked up on every inject; if no SerializationService is registered this is null and
    // groupContacts is left as it was.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChoiceGroupActivity substitute = (ChoiceGroupActivity)target;
    // The field's current value is the default, so a missing extra keeps whatever the field
    // already holds.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    // Null when the Intent carries no "selectedContacts"; the activity replaces null with an empty
    // set afterwards.
    substitute.checkedContacts = (LinkedHashSet<TContact>)substitute.getIntent().getSerializableExtra("selectedContacts");
    if (null != serializationService) {
      // Expects "groupContacts" as a JSON string and rebuilds it as List<TContact> through the
      // TypeWrapper's generic type.
      substitute.groupContacts = (List<TContact>)serializationService.parseObject(substitute.getIntent().getStringExtra("groupContacts"), new TypeWrapper<List<TContact>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'groupContacts' in class 'ChoiceGroupActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.groupId = substitute.getIntent().getLongExtra("groupId", substitute.groupId);
  }
}
