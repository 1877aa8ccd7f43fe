/*
 * Holds an ad configuration: a global on/off switch plus a list of ad entries. Each entry has
 * names, sites, a type, an integer weight and a logging flag.
 */
package com.valmeren.base.bean

class AdWeightDto {
    var adSwitch: Boolean? = null
    var ads: List<AdsDTO>? = null

    class AdsDTO {
        var adLog: Boolean? = null
        var adName: String? = null
        var adNameTag: String? = null
        var adSite: String? = null
        var adSiteTag: String? = null
        var adType: String? = null
        /**
         * Defaults to 0 rather than null, unlike every other field here.
         */
        var adWeight: Int = 0

        override fun toString(): String {
            // Null fields print as the text null inside the quotes, e.g. adName='null'.
            return "广告展示配置{" +
                    "adName='" + adName + '\'' +
                    ", adNameTag='" + adNameTag + '\'' +
                    ", adSite='" + adSite + '\'' +
                    ", adSiteTag='" + adSiteTag + '\'' +
                    ", adType='" + adType + '\'' +
                    ", adWeight=" + adWeight +
                    ", adLog=" + adLog +
                    '}'
        }
    }
}
