/*
 * Registers the login-module screens under the "loginmodule" group. loadInto writes nine RouteMeta
 * entries into the caller's map, each pointing a mixed-case path at an Activity class with
 * RouteType.ACTIVITY, priority -1 and extra -2147483648. RegisterPasswordActivity,
 * RegisterPhoneActivity and ResetPasswordActivity declare code 8 extras, and VerificationActivity
 * declares one code 0 extra. The find-password, guide, login, invitation and start screens pass
 * null and declare none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvetro.loginmodule.ui.FindPasswordActivity;
import com.fenvetro.loginmodule.ui.GuideActivity;
import com.fenvetro.loginmodule.ui.LoginActivity;
import com.fenvetro.loginmodule.ui.RegisterInvitationActivity;
import com.fenvetro.loginmodule.ui.RegisterPasswordActivity;
import com.fenvetro.loginmodule.ui.RegisterPhoneActivity;
import com.fenvetro.loginmodule.ui.ResetPasswordActivity;
import com.fenvetro.loginmodule.ui.StartActivity;
import com.fenvetro.loginmodule.ui.VerificationActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$loginmodule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/loginmodule/ui/FindPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, FindPasswordActivity.class, "/loginmodule/ui/findpasswordactivity", "loginmodule", null, -1, -2147483648));
    atlas.put("/loginmodule/ui/GuideActivity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/loginmodule/ui/guideactivity", "loginmodule", null, -1, -2147483648));
    atlas.put("/loginmodule/ui/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/loginmodule/ui/loginactivity", "loginmodule", null, -1, -2147483648));
    atlas.put("/loginmodule/ui/RegisterInvitationActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterInvitationActivity.class, "/loginmodule/ui/registerinvitationactivity", "loginmodule", null, -1, -2147483648));
    // RegisterPasswordActivity and ResetPasswordActivity both read "phone" with code 8, so a
    // caller can pass the same key to either.
    atlas.put("/loginmodule/ui/RegisterPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterPasswordActivity.class, "/loginmodule/ui/registerpasswordactivity", "loginmodule", new HashMap<String, Integer>() {{put("phone", 8); }}, -1, -2147483648));
    // RegisterPhoneActivity takes only "invitationCode", code 8. RegisterInvitationActivity above
    // declares no extras.
    atlas.put("/loginmodule/ui/RegisterPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterPhoneActivity.class, "/loginmodule/ui/registerphoneactivity", "loginmodule", new HashMap<String, Integer>() {{put("invitationCode", 8); }}, -1, -2147483648));
    // ResetPasswordActivity needs two extras, "phone" and "reqId", both with code 8.
    atlas.put("/loginmodule/ui/ResetPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, ResetPasswordActivity.class, "/loginmodule/ui/resetpasswordactivity", "loginmodule", new HashMap<String, Integer>() {{put("phone", 8); put("reqId", 8); }}, -1, -2147483648));
    atlas.put("/loginmodule/ui/StartActivity", RouteMeta.build(RouteType.ACTIVITY, StartActivity.class, "/loginmodule/ui/startactivity", "loginmodule", null, -1, -2147483648));
    // "isShowAgree" has code 0, the same code "isContact" and "isSingle" carry in the
    // contactmodule group.
    atlas.put("/loginmodule/ui/VerificationActivity", RouteMeta.build(RouteType.ACTIVITY, VerificationActivity.class, "/loginmodule/ui/verificationactivity", "loginmodule", new HashMap<String, Integer>() {{put("isShowAgree", 0); }}, -1, -2147483648));
  }
}
