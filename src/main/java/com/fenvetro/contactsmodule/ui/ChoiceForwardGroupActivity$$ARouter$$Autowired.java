/*
 * Fills ChoiceForwardGroupActivity's selection sets and single-choice flag from its launching
 * Intent when ARouter.inject is called in that activity's onCreate. The sets stay null when their
 * extras are absent.
 */
package com.fenvetro.contactsmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChoiceForwardGroupActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChoiceForwardGroupActivity substitute = (ChoiceForwardGroupActivity)target;
    substitute.checkedContacts = (java.util.LinkedHashSet<com.fenvetro.databasemodule.room.entity.TContact>)substitute.getIntent().getSerializableExtra("selectedContacts");
    substitute.checkedGroups = (java.util.LinkedHashSet<com.fenvetro.databasemodule.room.entity.TGroup>)substitute.getIntent().getSerializableExtra("selectedGroups");
    // A missing "isSingle" extra falls back to the field's current value, so the default of true
    // stands.
    substitute.isSingleChoice = substitute.getIntent().getBooleanExtra("isSingle", substitute.isSingleChoice);
  }
}
