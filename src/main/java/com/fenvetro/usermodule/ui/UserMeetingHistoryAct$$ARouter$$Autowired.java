/*
 * Copies the "title" string extra from the launching intent into the target activity's title field
 * when the router injects it; with no extras, or no such key, the field keeps its current value.
 */
package com.fenvetro.usermodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserMeetingHistoryAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserMeetingHistoryAct substitute = (UserMeetingHistoryAct)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
  }
}
