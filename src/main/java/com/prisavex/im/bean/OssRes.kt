/*
 * Carries short-lived STS credentials and bucket details for Alibaba Cloud OSS. It turns the
 * expiration text into epoch milliseconds and wraps the key id, secret and token in a token
 * credential provider.
 */
package com.prisavex.im.bean

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import java.text.SimpleDateFormat
import java.util.Locale

data class OssRes(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val bucketName: String,
    val expiration: String, // yyyy-MM-dd HH:mm:ss
    val pathPrefix: String,
    val region: String,
    val ossAccessUrl: String,
    /** The endpoint the token answer names; the region's Aliyun host when none is named. */
    val endpoint: String = "https://$region.aliyuncs.com"
) {

    /**
     * Parses in the device's default time zone and returns 0L when parsing gives null or throws.
     */
    fun getExpirationMs(): Long {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        try {
            return format.parse(expiration)?.time ?: 0L
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return 0L
    }

    /**
     * This is a getter, so each read builds a new provider.
     */
    val provider: OSSCredentialProvider get() = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
}
