/*
 * Fills ChoiceGroupContactActivity's fields from the extras of the Intent that launched it, when
 * ARouter injection runs. The member list arrives as a JSON string. It is parsed only if a
 * SerializationService is registered; otherwise an error is logged and the field is left alone.
 */
package com.fenvetro.contactsmodule.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TGroup;

public class ChoiceGroupContactActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChoiceGroupContactActivity substitute = (ChoiceGroupContactActivity)target;
    // getIntExtra falls back to the field's own value, so a missing extra leaves type unchanged.
    // groupId at the end works the same way.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.checkedContacts = (java.util.LinkedHashSet<com.fenvetro.databasemodule.room.entity.TContact>) substitute.getIntent().getSerializableExtra("selectedContacts");
    substitute.group = (TGroup) substitute.getIntent().getSerializableExtra("group");
    if (null != serializationService) {
      substitute.groupContacts = serializationService.parseObject(substitute.getIntent().getStringExtra("groupContacts"), new com.alibaba.android.arouter.facade.model.TypeWrapper<java.util.List<com.fenvetro.databasemodule.room.entity.TContact>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'groupContacts' in class 'ChoiceGroupContactActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.groupId = substitute.getIntent().getLongExtra("groupId", substitute.groupId);
  }
}
