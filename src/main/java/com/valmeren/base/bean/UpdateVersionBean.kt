/*
 * Holds the response of an update check: a flag saying whether to update, plus the version details
 * in the nested VersionDTO. Both classes are plain mutable holders with no logic. They keep their
 * default values (false, 0 or null) until something assigns them. Nothing in the code checks that
 * version is set when inUpdate is true.
 */
package com.valmeren.base.bean

import java.io.Serializable

/**
 *
 * @1 InUpdate：是否需要更新（true需要更新 false不需要更新
 * @2 Version：版本信息，如果inUpdate为true 则此对象不能为null（{}表示）
 *
 *{"inUpdate":true,"version":{"id":1,"version":"1.1","versionCode":10,"size":122128,"packages":"111","describes":"111","resourcesUrl":"111","spareUrl":"111","updateType":1,"updateAmount":1,"status":2,"terminalType":1,"publishTime":"2020/7/2 11:26:54","lastUpdateBy":"user","lastUpdateByDate":"2020/7/2 11:26:54","createById":"123","createByName":"admin","createByDate":"2020/7/2 11:26:54","lastUpdateByName":"name","updateTypeName":"string","terminalTypeName":"IOS"}}
 */
class UpdateVersionBean : Serializable {
    //是否需要更新（true需要更新 false不需要更新）
    var inUpdate: Boolean = false

    //版本信息，如果inUpdate为true 则此对象不能为null（{}表示）
    var version: VersionDTO? = null

    /**
     * Also implements Serializable, because Java serialization of the outer bean would throw
     * NotSerializableException on a non-serializable version field.
     */
    class VersionDTO : Serializable {
        var id: Int = 0
        var version: String? = null

        /**
         * id and versionCode are non-null Ints that default to 0, unlike the nullable fields
         * around them.
         */
        var versionCode: Int = 0

        /**
         * An Int of bytes tops out at 2,147,483,647; the sample payload's 122128 is about 119 KiB.
         */
        var size: Int? = null//文件大小，单位byte

        var packages: String? = null

        var describes: String? = null

        var resourcesUrl: String? = null

        var spareUrl: String? = null

        var updateType: Int? = null

        var updateAmount: Int? = null

        var status: Int? = null

        var terminalType: Int? = null

        /**
         * Timestamps stay as plain strings; nothing here parses them.
         */
        var publishTime: String? = null

        var lastUpdateBy: String? = null

        var lastUpdateByDate: String? = null

        var createById: String? = null

        var createByName: String? = null

        var createByDate: String? = null

        var lastUpdateByName: String? = null

        var updateTypeName: String? = null

        var terminalTypeName: String? = null
    }
}
