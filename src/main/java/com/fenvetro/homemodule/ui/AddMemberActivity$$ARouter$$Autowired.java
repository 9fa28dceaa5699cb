/*
 * Fills AddMemberActivity's fields from its launch intent when ARouter injects it: inject casts
 * the target and reads the "selectedContacts" serializable extra into the activity's set.
 */
package com.fenvetro.homemodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.LinkedHashSet;

public class AddMemberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddMemberActivity substitute = (AddMemberActivity)target;
    // Null when the extra is missing; AddMemberActivity.onCreate then replaces it with an empty
    // LinkedHashSet.
    substitute.selectedContacts = (LinkedHashSet<TContact>) substitute.getIntent().getSerializableExtra("selectedContacts");
  }
}
