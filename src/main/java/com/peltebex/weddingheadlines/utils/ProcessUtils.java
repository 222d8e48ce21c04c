/*
 * Finds a process name in one of two ways: from the /proc cmdline file of a given pid, or by
 * matching the current pid against the ActivityManager's list of running processes.
 */
package com.peltebex.weddingheadlines.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ProcessUtils {

    public static String getProcessNameByPid(int pid) {
        BufferedReader reader = null;
        String processName = null;
        try {
            // cmdline holds the arguments separated by NUL characters, so readLine returns them as
            // one line; trim strips the trailing NULs because String.trim removes every character
            // up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            // Stays null when the file is empty or a read fails; the exception is only printed.
            processName = line;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception){
                exception.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * Returns null for a null context, when the system gives no running process list, or when
     * this pid is not in it.
     */
    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            // Matching on myPid means the result names the calling process.
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

}
