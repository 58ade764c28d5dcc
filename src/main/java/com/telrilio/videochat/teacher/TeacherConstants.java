/*
 * Shared constants: one string key and a reusable zero-length String array.
 */
package com.telrilio.videochat.teacher;

public final class TeacherConstants
{
	public static final String REFERENCE = "refernece";
	public static final String[] EMPTY_ARRAY = new String[0];
}
