/*
 * Mutable holder for upload credential, bucket, region, domain and path fields; every field is
 * nullable and starts null, so readers must check each.
 */
package com.belletor.kulaims.bean

class UpLoadVoucherBean {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var arn: Any? = null
    var assumedRoleUserId: String? = null
    var bucket: String? = null
    var domain: String? = null
    var expiration: String? = null
    var ossPath: String? = null
    var region: String? = null
    var regionSuffix: String? = null
    var requestId: String? = null
    var securityToken: String? = null
}
