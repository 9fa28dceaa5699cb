/*
 * Application class that adds nothing to MeetingApplication's behaviour.
 */
package com.fenvetro.videomoudel.debug;

import com.fenvetro.basemodule.activity.MeetingApplication;

public class VideoApplication extends MeetingApplication {
}
