/*
 * Deletes a file or a whole directory tree depth first, with a flag that keeps the top directory
 * while emptying it.
 */
package com.valsano.qgb.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 删除文件/目录
 */
public class ClearUtils {

    private ClearUtils() {
    }

    /**
     * 删除 filePath 指向的文件，或目录下的全部内容
     *
     * @param deleteThisPath 为 true 时连同 filePath 本身（文件或目录）一起删除；
     *                       为 false 时目录本身保留，只清空内容
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        deleteFile(file, deleteThisPath);
    }

    private static void deleteFile(File file, boolean deleteThis) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles gives null when the directory cannot be listed, and then only the
            // directory itself is tried.
            if (files != null) {
                for (File child : files) {
                    // Everything below the top path is removed regardless of the flag, because a
                    // directory must be empty before delete can succeed on it.
                    deleteFile(child, true);
                }
            }
            if (deleteThis) {
                file.delete();
            }
        } else if (deleteThis) {
            file.delete();
        }
    }
}
