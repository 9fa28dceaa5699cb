/*
 * Copies the launching Intent's "conferenceInfo" and "type" extras straight into an
 * AppointMeetingAct's package-private fields, so those fields cannot be made private.
 */
package com.fenvetro.homemodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.commonmodule.bean.ConferenceInfo;

public class AppointMeetingAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AppointMeetingAct substitute = (AppointMeetingAct)target;
    substitute.conferenceInfo = (ConferenceInfo) substitute.getIntent().getSerializableExtra("conferenceInfo");
    // Without a "type" extra the field keeps its current value, 0 at first injection.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
