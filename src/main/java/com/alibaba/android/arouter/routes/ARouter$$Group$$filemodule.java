/*
 * Registers the two file-module screens in the "filemodule" group by writing RouteMeta entries
 * into the map the router supplies.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvetro.filemodule.ui.TBSFileActivity;
import com.fenvetro.filemodule.ui.UserAgreement;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$filemodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/filemodule/ui/TBSFileActivity", RouteMeta.build(RouteType.ACTIVITY, TBSFileActivity.class, "/filemodule/ui/tbsfileactivity", "filemodule", null, -1, -2147483648));
    // The "/filemodule/ui/WebViewFileActivity" path opens the UserAgreement class, so renaming
    // either side means updating this entry. It declares "viewType" (code 1) and "title" (code 8).
    atlas.put("/filemodule/ui/WebViewFileActivity", RouteMeta.build(RouteType.ACTIVITY, UserAgreement.class, "/filemodule/ui/webviewfileactivity", "filemodule", new HashMap<String, Integer>() {{put("viewType", 1); put("title", 8); }}, -1, -2147483648));
  }
}
