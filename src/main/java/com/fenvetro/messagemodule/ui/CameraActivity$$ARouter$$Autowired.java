/*
 * ARouter's injector for CameraActivity, run by ARouter.getInstance().inject. It copies the
 * "surebtntext" string extra into sureText and keeps the field's current value when there are no
 * extras or the key is absent.
 */
package com.fenvetro.messagemodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CameraActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CameraActivity substitute = (CameraActivity)target;
    substitute.sureText = substitute.getIntent().getExtras() == null ? substitute.sureText : substitute.getIntent().getExtras().getString("surebtntext", substitute.sureText);
  }
}
