/*
 * Registers the single route of the "hefumeeting" group, mapping its MainActivity path to
 * com.fenvetro.hefumeeting.ui.MainActivity with no declared extras, priority -1 and extra
 * -2147483648.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvetro.hefumeeting.ui.MainActivity;

import java.util.Map;

public class ARouter$$Group$$hefumeeting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hefumeeting/ui/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/hefumeeting/ui/mainactivity", "hefumeeting", null, -1, -2147483648));
  }
}
