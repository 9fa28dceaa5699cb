package com.fenvetro.homemodule.debug;

import com.fenvetro.basemodule.activity.MeetingApplication;

//组件单独调试时的Application
public class HomeApplication extends MeetingApplication {

}
