/*
 * Empty event that BasicCourseFragment posts just before it requests a course's slides.
 */
package com.telrilio.videochat.teacher.event;

public class onPreLoadPPTEvent {
		public onPreLoadPPTEvent() {
		}

}
