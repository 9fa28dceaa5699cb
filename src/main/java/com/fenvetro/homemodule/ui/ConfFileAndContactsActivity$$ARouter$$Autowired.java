/*
 * Fills a ConfFileAndContactsActivity's fields from its launching Intent when ARouter.inject is
 * called on it. viewType and cf_id come from primitive extras, while contacts and files are parsed
 * from String extras by the SerializationService that ARouter provides.
 */
package com.fenvetro.homemodule.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TFileInfo;

import java.util.List;

public class ConfFileAndContactsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up on every inject; when no service is registered, the two lists are left as they
    // were and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfFileAndContactsActivity substitute = (ConfFileAndContactsActivity)target;
    // The field's current value is the default, so a missing extra leaves viewType or cf_id
    // unchanged.
    substitute.viewType = substitute.getIntent().getByteExtra("viewType", substitute.viewType);
    if (null != serializationService) {
      substitute.contacts = serializationService.<List<TContact>> parseObject(substitute.getIntent().getStringExtra("contacts"), new TypeWrapper<List<TContact>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'contacts' in class 'ConfFileAndContactsActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.files = serializationService.<List<TFileInfo>> parseObject(substitute.getIntent().getStringExtra("files"), new TypeWrapper<List<TFileInfo>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'files' in class 'ConfFileAndContactsActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.cf_id = substitute.getIntent().getLongExtra("cf_id", substitute.cf_id);
  }
}
