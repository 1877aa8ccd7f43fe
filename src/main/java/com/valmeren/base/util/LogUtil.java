/*
 * Walks long messages in windows of MAX_LOG_LENGTH characters, for at most 100 windows, only while
 * the static DEBUG flag is set. log and debug pass the fixed tag "LogUtil" to logLong and
 * debugLong, which split the message in the same way.
 */
package com.valmeren.base.util;

public class LogUtil {
    //调试开关

    public static boolean DEBUG;

    public static int MAX_LOG_LENGTH = 2000;

    public static void log(String msg) {
        if (DEBUG) {
            logLong("LogUtil", msg);
        }
    }

    public static void logLong(String tag, String msg) {
        if (DEBUG) {
            // msg must not be null while DEBUG is on, because length() is called on it.
            int strLength = msg.length();
            int start = 0;
            int end = MAX_LOG_LENGTH;
            // The window [start, end) moves forward by MAX_LOG_LENGTH, and the last window ends at
            // the message length. Example: 4500 characters with 2000 give 0-2000, 2000-4000 and
            // 4000-4500.
            for (int i = 0; i < 100; i++) {
                //剩下的文本还是大于规定长度则继续分割
                if(strLength > end){
                    String result = msg.substring(start, end);
                    start = end;
                    end = end + MAX_LOG_LENGTH;
                }else{
                    String result = msg.substring(start, strLength);
                    break;
                }
            }
        }
    }

    public static void debugLong(String tag, String msg) {
        if (DEBUG) {
            int strLength = msg.length();
            int start = 0;
            int end = MAX_LOG_LENGTH;
            // Uses the same windowing as logLong.
            for (int i = 0; i < 100; i++) {
                //剩下的文本还是大于规定长度则继续分割
                if(strLength > end){
                    String result = msg.substring(start, end);
                    start = end;
                    end = end + MAX_LOG_LENGTH;
                }else{
                    String result = msg.substring(start, strLength);
                    break;
                }
            }
        }
    }

    public static void debug(String msg) {
        debugLong("LogUtil", msg);
    }
}
