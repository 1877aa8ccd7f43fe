/*
 * Formats byte counts as B/KB/MB/GB strings and measures files or whole directory trees.
 * getFileSize picks between a single file's length and a recursive directory sum, then passes the
 * total to formatSize. Reading a missing file creates it empty.
 */
package com.valmeren.base.util

import java.io.File
import java.text.DecimalFormat

/**
 * @desc 文件大小计算的工具类
 */
object FileSizeUtil {
    const val UNIT_LEVEL_1 = 1
    const val UNIT_LEVEL_2 = 2
    const val UNIT_LEVEL_3 = 3
    const val UNIT_LEVEL_4 = 4

    /**
     * @desc 转换
     */
    fun formatSize(fileS: Long): String {
        // The "#.00" pattern always prints two decimals, so 1536 bytes gives 1536/1024 = 1.5,
        // shown as "1.50KB", and 500 gives "500.00B".
        val df = DecimalFormat("#.00")
        val fileSizeString: String = when {
            // Zero returns early, because "#.00" would turn 0 into ".00".
            fileS == 0L -> {
                return "0B"
            }

            fileS < 1024 -> {
                df.format(fileS.toDouble()) + "B"
            }

            fileS < 1048576 -> {
                df.format(fileS.toDouble() / 1024) + "KB"
            }

            fileS < 1073741824 -> {
                df.format(fileS.toDouble() / 1048576) + "MB"
            }

            else -> {
                df.format(fileS.toDouble() / 1073741824) + "GB"
            }
        }
        return fileSizeString
    }

    /**
     * @param filePath 文件或文件夹的完整路径
     */
    fun getFileSize(filePath: String): String {
        val f = File(filePath)
        var size: Long = 0
        // If measuring throws, size stays 0 and the result is "0B".
        try {
            size = if (f.isDirectory) {
                getDirectorySize(f)
            } else {
                getFileLength(f)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "获取失败! " + e.message
        }
        return formatSize(size)
    }

    /**
     * @desc 获取文件大小，文件不存在时创建
     */
    fun getFileLength(file: File): Long = if (file.exists()) {
        file.length()
    } else {
        file.createNewFile()
        0L
    }


    /**
     * @desc 获取文件夹大小
     */
    fun getDirectorySize(f: File): Long {
        var size: Long = 0
        // listFiles returns null for an unreadable path, and iterating it then throws. Through
        // getFileSize this is caught and ends as "0B".
        for (file in f.listFiles()) {
            size += if (file.isDirectory) {
                getDirectorySize(file)
            } else {
                getFileLength(file)
            }
        }
        return size
    }
}
