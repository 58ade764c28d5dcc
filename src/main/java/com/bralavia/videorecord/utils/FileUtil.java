/*
 * Finds storage folders and reads the durations of local videos, deleting files that turn out not
 * to be readable videos.
 */
package com.bralavia.videorecord.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作相关方法类
 */
public class FileUtil {

    /**
     * 功能：返回sd卡上指定的文件夹，并保证已创建；sd卡未挂载时返回缓存目录
     */
    public static File getStorageDir(Context context, String dir) {
        File storageDir;

        // When external storage is not mounted, the dir argument is ignored and the app cache
        // folder is returned instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = new File(Environment.getExternalStorageDirectory(), dir);

            if (!storageDir.isDirectory()) {
                // Creates any missing parent folders as well.
                storageDir.mkdirs();
            }
        } else {
            storageDir = context.getCacheDir();
        }

        return storageDir;
    }

    /**
     * 功能：获取视频时长（秒） - 本地视频；没有视频轨或无法读取的文件会被删除并返回0
     */
    public static int getVideoDuration(File file) {
        int videoDuration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());

            String hasVideo = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            if (hasVideo == null) { // 有的本地视频文件不正确
                file.delete();
                videoDuration = 0;
            } else {
                // The duration metadata is in milliseconds and integer division truncates, so 2999
                // ms gives 2. A missing value makes parseInt throw, and the catch below handles
                // that by deleting the file.
                videoDuration = Integer.parseInt(retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            }
        } catch (RuntimeException e) {
            // A file the retriever cannot read, such as a recording stopped before it held any
            // data, is bad in the same way.
            file.delete();
            videoDuration = 0;
        } finally {
            // Released on every path, including after a delete, so the retriever's resources are
            // freed.
            try {
                retriever.release();
            } catch (IOException ignored) {
                // the retriever is given up either way
            }
        }

        return videoDuration;
    }

}
