/*
 * Copies the "reportType" string extra from the target activity's launch intent into its
 * reportType field. The field keeps its current value when the intent has no extras or lacks that
 * key. It also fetches a SerializationService through ARouter.
 */
package com.fenvetro.contactsmodule.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReportDetailActivity substitute = (ReportDetailActivity)target;
    substitute.reportType = substitute.getIntent().getExtras() == null ? substitute.reportType : substitute.getIntent().getExtras().getString("reportType", substitute.reportType);
  }
}
