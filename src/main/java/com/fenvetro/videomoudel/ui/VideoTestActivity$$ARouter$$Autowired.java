/*
 * Fills VideoTestActivity's code and addPacket from the extras of the Intent that started it, when
 * inject is called with that activity as target.
 */
package com.fenvetro.videomoudel.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvetro.httpmodule.packet.ConferenceInfoPacket;

public class VideoTestActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoTestActivity substitute = (VideoTestActivity)target;
    // code keeps its current value when the Intent has no extras bundle or no "code" key;
    // addPacket is null when the "addPacket" Serializable extra is absent.
    substitute.code = substitute.getIntent().getExtras() == null ? substitute.code : substitute.getIntent().getExtras().getString("code", substitute.code);
    substitute.addPacket = (ConferenceInfoPacket) substitute.getIntent().getSerializableExtra("addPacket");
  }
}
