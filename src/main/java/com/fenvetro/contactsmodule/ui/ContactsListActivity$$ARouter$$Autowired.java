/*
 * Fills ContactsListActivity's fields from its launch intent during ARouter injection. cf_id and
 * viewType keep their current values when their extras are absent. groupContactList is parsed from
 * a JSON string extra into a list of TContact.
 */
package com.fenvetro.contactsmodule.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.List;

public class ContactsListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ContactsListActivity substitute = (ContactsListActivity)target;
    substitute.cf_id = substitute.getIntent().getLongExtra("cf_id", substitute.cf_id);
    // The list is parsed only when a SerializationService implementation is registered with
    // ARouter; otherwise an error is logged and the field is left as it was.
    if (null != serializationService) {
      substitute.groupContactList = (List) serializationService.parseObject(substitute.getIntent().getStringExtra("groupContactList"), new TypeWrapper<List<TContact>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'groupContactList' in class 'ContactsListActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // viewType is read as a byte extra, so it must be sent as a byte to be picked up.
    substitute.viewType = substitute.getIntent().getByteExtra("viewType", substitute.viewType);
  }
}
