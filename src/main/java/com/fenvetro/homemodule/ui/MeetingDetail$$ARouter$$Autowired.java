/*
 * Copies the Serializable intent extra "conferenceInfo" into MeetingDetail's package-visible
 * field, cast to ConferenceInfo, when that activity's onCreate calls ARouter.inject; a missing
 * extra leaves the field null.
 */
package com.fenvetro.homemodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.commonmodule.bean.ConferenceInfo;

public class MeetingDetail$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MeetingDetail substitute = (MeetingDetail)target;
    substitute.conferenceInfo = (ConferenceInfo)substitute.getIntent().getSerializableExtra("conferenceInfo");
  }
}
