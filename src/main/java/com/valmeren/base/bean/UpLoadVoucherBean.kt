package com.valmeren.base.bean

class UpLoadVoucherBean {
    /**
     * accessKeyId : <ACCESS_KEY_ID>
     * accessKeySecret : <ACCESS_KEY_SECRET>
     * securityToken : <SECURITY_TOKEN>
     * expiration : <EXPIRATION>
     * requestId : <REQUEST_ID>
     * arn : null
     * assumedRoleUserId : <ASSUMED_ROLE_USER_ID>
     * region : oss-cn-hangzhou
     * bucket : <BUCKET>
     * regionSuffix : aliyuncs.com
     * domain : https://<BUCKET>.oss-cn-hangzhou.aliyuncs.com/
     * ossPath : oss-cn-hangzhou.aliyuncs.com
     */
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var expiration: String? = null
    var requestId: String? = null
    /**
     * Typed Any? since the sample value is null; check the runtime type before casting.
     */
    var arn: Any? = null
    var assumedRoleUserId: String? = null
    var region: String? = null
    var bucket: String? = null
    var regionSuffix: String? = null
    var domain: String? = null
    var ossPath: String? = null
}
