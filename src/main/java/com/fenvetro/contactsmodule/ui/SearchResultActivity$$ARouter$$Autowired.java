/*
 * Fills SearchResultActivity fields from the extras of the intent that launched it, when ARouter
 * injects the activity. Each string, number and flag field keeps its current value if its extra is
 * missing. The message and the two selection sets are replaced outright, so they become null when
 * their extras are absent.
 */
package com.fenvetro.contactsmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.databasemodule.room.entity.TGroupChatMessage;

import java.util.LinkedHashSet;

public class SearchResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchResultActivity substitute = (SearchResultActivity)target;
    substitute.message = (TGroupChatMessage) substitute.getIntent().getSerializableExtra("msg");
    // The extras bundle is checked for null first because getString is called on it; with no
    // extras the field keeps its earlier value.
    substitute.key = substitute.getIntent().getExtras() == null ? substitute.key : substitute.getIntent().getExtras().getString("key", substitute.key);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.groupId = substitute.getIntent().getLongExtra("groupId", substitute.groupId);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.isSingleChoice = substitute.getIntent().getBooleanExtra("isSingleChoice", substitute.isSingleChoice);
    substitute.checkedContacts = (LinkedHashSet) substitute.getIntent().getSerializableExtra("selectedContacts");
    substitute.checkedGroups = (LinkedHashSet) substitute.getIntent().getSerializableExtra("selectedGroups");
  }
}
