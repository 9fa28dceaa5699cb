/*
 * Copies the launching Intent's extras into a ChoiceSearchActivity when ARouter injects it: the
 * forwarded message, the search key, the type and the two selection sets. For key and type, the
 * field's current value is kept when the extra is absent.
 */
package com.fenvetro.contactsmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TContact;
import com.fenvetro.databasemodule.room.entity.TGroup;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;

import java.util.LinkedHashSet;

public class ChoiceSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChoiceSearchActivity substitute = (ChoiceSearchActivity)target;
    substitute.message = (TGroupChatMessage)substitute.getIntent().getSerializableExtra("msg");
    // getExtras() is checked first, so a launch with no extras keeps the existing key and does not
    // read from a missing bundle.
    substitute.key = substitute.getIntent().getExtras() == null ? substitute.key : substitute.getIntent().getExtras().getString("key", substitute.key);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    // Missing selection extras leave these fields null, and onCreate replaces null with empty
    // sets.
    substitute.checkedContacts = (LinkedHashSet<TContact>)substitute.getIntent().getSerializableExtra("selectedContacts");
    substitute.checkedGroups = (LinkedHashSet<TGroup>)substitute.getIntent().getSerializableExtra("selectedGroups");
  }
}
