/*
 * Uploads a local file to OSS storage. It first fetches a temporary STS voucher from the backend,
 * then builds a new OSS client from it and puts the file asynchronously. The object key is built
 * from the voucher's path, the stored user id, the current millisecond time and the file's
 * extension. Success (with the public URL) or failure is posted through PosterHandler so CallBack
 * runs on the main looper.
 */
package com.valmeren.base.util

import android.content.Context
import app.config.EnvConfig
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.UpLoadVoucherBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest

object OSSUploader {

    /**
     * Replaced on every upload; only the client from the latest voucher is kept.
     */
    private var ossClient: OSS? = null
    private var credentialProvider: OSSCredentialProvider? = null

    fun uploadImage(context: Context, filePath: String, back: CallBack?) {
        RxRequest.instance.handleResult(
            ApiManager.createService(BaseApi::class.java)
                .getUploadVoucher())
            .subscribe(object : HttpObserver<UpLoadVoucherBean>(true) {
                // Only success is handled. If the voucher request fails or returns no result, back
                // is never called.
                override fun onSuccess(response: BaseResponse<UpLoadVoucherBean>?) {
                    response?.resultObj?.let {
                        credentialProvider = OSSStsTokenCredentialProvider(
                            it.accessKeyId,
                            it.accessKeySecret,
                            it.securityToken
                        )
                        // The endpoint is scheme + "://" + region + regionSuffix, all taken from
                        // config and the voucher.
                        ossClient = OSSClient(
                            context,
                            EnvConfig.ApiUrls.instance.getOssScheme() + "://" + it.region + it.regionSuffix,
                            credentialProvider
                        )

                        val path = it.ossPath
                        // An empty id when no user is stored makes the key "path//time.ext".
                        val userId = DataManager.getUserId()
                        val timeStamp = System.currentTimeMillis()
                        // Takes the extension with its dot, so "/a/pic.jpg" gives ".jpg". A path
                        // with no dot makes lastIndexOf return -1, and substring(-1) throws.
                        val fileName = filePath.substring(filePath.lastIndexOf("."))
                        // For example, path "img", user "42", time 1000 and ".jpg" give
                        // "img/42/1000.jpg".
                        val ossFilePath = "$path/$userId/$timeStamp$fileName"
                        val put = PutObjectRequest(it.bucket, ossFilePath, filePath)
                        ossClient!!.asyncPutObject(put, object :
                            OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onFailure(
                                request: PutObjectRequest?,
                                clientException: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                // The exceptions are not passed on, so callers only learn that the
                                // upload failed.
                                PosterHandler.getInstance()?.post { back?.onFailure() }
                            }

                            override fun onSuccess(
                                request: PutObjectRequest?,
                                result: PutObjectResult?
                            ) {
                                // domain and the key are joined with no separator added.
                                val url = it.domain + ossFilePath
                                PosterHandler.getInstance()?.post {
                                    back?.onSuccess(url)
                                }
                            }

                        })
                    }
                }
            })
    }

    /**
     * Receives the upload result on the main looper: onSuccess with the file URL, onFailure with
     * no details.
     */
    interface CallBack {
        fun onFailure()
        fun onSuccess(url: String?)
    }

}
