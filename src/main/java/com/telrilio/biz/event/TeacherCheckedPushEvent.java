package com.telrilio.biz.event;

/** The user tapped the profile-review notification. */
public class TeacherCheckedPushEvent {

}
