/*
 * Holds the network timeouts and the relative names of the app's storage folders and file
 * suffixes.
 */
package com.bralavia.videorecord.congif;

import java.io.File;

/**
 * 常量管理类
 */
public class Constants {
    /**
     * Both timeouts are 12,000 ms, that is 12 seconds.
     */
    public static final int CONNECT_TIMEOUT_MS = 12000;
    public static final int READ_TIMEOUT_MS = 12000;

    // SDcard目录
    public static final String APP_DIR = "ishow";

    // 本地文件后缀名
    public static final String IMAGE_SUFFIX = ".jpg";
    public static final String VIDEO_SUFFIX = ".mp4";

    // 本地文件目录
    public static final String VIDEO_DIR = "ishow" + File.separator + "video";
    public static final String THUMBNAIL_DIR = "ishow" + File.separator + "localvideo_thumbnail";
}
