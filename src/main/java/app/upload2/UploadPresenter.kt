/*
 * Uploads the photos picked in an UploadView to OSS, then reports the order as arrived. upload()
 * reuses the existing OSS client, or first fetches an STS voucher from the server and builds the
 * credential provider and client from it. It then compresses each picked image with Luban and puts
 * each compressed file to OSS asynchronously. The resulting URLs collect in a shared list; when
 * its size matches the number of picked paths, the presenter posts them with the order number and
 * optional remark and finishes the activity. The view must also be an RxAppCompatActivity, because
 * requests are bound to its lifecycle.
 */
package app.upload2

import android.app.Activity
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.UpLoadVoucherBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.UIHelper
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.net.ReceiveOrderApi
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import app.config.EnvConfig
import app.extensions.showHintToast
import java.io.File

class UploadPresenter(val view: UploadView) : BasePresenter {

    private var oss: OSS? = null  //oss服务类
    private var credentialProvider: OSSCredentialProvider? = null   //oss凭证

    /**
     * Voucher fields stay empty until a voucher request succeeds; upload() treats an empty
     * accessKeySecret as "not configured".
     */
    private var ossPath = ""
    private var bucket = ""
    private var accessKeyId = ""
    private var accessKeySecret = ""
    private var securityToken = ""
    private var endpoint = ""
    private var domain = ""

    private var compressedFiles = ArrayList<String>()
    /**
     * Also serves as the lock and completion counter for concurrent upload callbacks.
     */
    private var uploadedUrls = ArrayList<String>()

    private fun uploadToOss(path: String) {

        // Key is ossPath, a slash, the user id, the current millis and the file's extension, so
        // the path must contain a dot. Example: ossPath "p", user 7, millis 1000, "/c/x.jpg" gives
        // "p/71000.jpg".
        val objKey = ossPath + "/" + DataManager.getUserId() + System.currentTimeMillis() + path.substring(path.lastIndexOf(".", path.length))

        val put = PutObjectRequest(bucket, objKey, path)

        oss!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // The domain is prefixed directly, with no separator added.
                val ossFilePath = domain + objKey
                LogUtils.d("OSS", "ossFilePath:$ossFilePath")
                // The add and the size check run under one lock, so only the callback whose add
                // brings the count to the number of picked paths sees true. Example: 3 paths, and
                // the third success makes 3 == 3.
                val allUploaded = synchronized(uploadedUrls) {
                    uploadedUrls.add(ossFilePath)
                    // submit once every picked photo has been uploaded
                    uploadedUrls.size == view.getImagePaths().size
                }
                if (allUploaded) {
                    submitOrder()
                }
            }

            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                ToastUtils.showShort("上传失败，请稍后再试")
                LogUtils.d("OSS", "OSS clientException:${clientException?.message}")
                LogUtils.d("OSS", "OSS serviceException:${serviceException?.message}")
                UIHelper.dismissLoadingOnUiThread()
                // Refreshes the voucher and client without restarting compression, so a later
                // upload() call uses the new credentials; other uploads already in flight keep
                // running.
                fetchOssConfig()
            }
        })
    }

    fun upload() {
        // reuse the OSS client only while credentials are present
        if (oss == null || credentialProvider == null || accessKeySecret.isEmpty()) {
            fetchOssConfigAndCompress()
            return
        }
        // A client already exists, so compression starts without another voucher request.
        compressImages()
    }

    private fun compressImages() {
        UIHelper.showLoadingOnUiThread()
        // Both lists are cleared so that counts from an earlier attempt do not reach the
        // completion check.
        compressedFiles.clear()
        uploadedUrls.clear()
        // Starts one Luban job per picked path; ignoreBy(500) skips compression for files under
        // 500 KB.
        view.getImagePaths().forEach { path ->
            Luban.with(view.getContext())
                    .load(path)
                    .ignoreBy(500)
                    .setTargetDir(PathUtils.getInternalAppCachePath())
                    .setCompressListener(object : OnCompressListener {
                        override fun onError(index: Int, throwable: Throwable) {
                            view.getContext().resources.getString(R.string.hint_file_can_not_use).showHintToast()
                            LogUtils.d("zip error :${throwable.message}")
                            // Only the loading dialog is dismissed; the other files keep going,
                            // but this run's URL count can then never reach the number of paths,
                            // so no submit follows.
                            UIHelper.dismissLoadingOnUiThread()
                        }

                        override fun onStart() {
                            LogUtils.d("zip start")
                        }

                        override fun onSuccess(index: Int, file: File) {
                            LogUtils.d("文件路径处理：${file.absolutePath}")
                            compressedFiles?.add(file.absolutePath)
                            // Each compressed file is uploaded as soon as it is ready, so URLs
                            // arrive in completion order.
                            uploadToOss(file.absolutePath)
                        }
                    })
                    .launch()
        }
    }

    /**
     * Fetches a voucher without starting compression. The !! calls throw if the response lacks a
     * field, and the endpoint joins the configured scheme, region and suffix.
     */
    private fun fetchOssConfig() {
        RxRequest
                .bindLifecycle(ApiManager.createService(BaseApi::class.java).getUploadVoucher(), view as RxAppCompatActivity)
                .subscribe(object : HttpObserver<UpLoadVoucherBean>() {
                    override fun onSuccess(response: BaseResponse<UpLoadVoucherBean>?) {
                        response?.resultObj?.let {
                            ossPath = it.ossPath!!
                            bucket = it.bucket!!
                            accessKeyId = it.accessKeyId!!
                            accessKeySecret = it.accessKeySecret!!
                            securityToken = it.securityToken!!
                            endpoint = EnvConfig.ApiUrls.instance.getOssScheme() + "://" + it.region + it.regionSuffix
                            domain = it.domain!!
                            credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
                            oss = OSSClient((view as RxAppCompatActivity).baseContext, endpoint, credentialProvider)
                        }
                    }
                })
    }

    /**
     * Same voucher handling as fetchOssConfig, followed by compression once the client exists. A
     * null response or result leaves everything unchanged and shows no loading.
     */
    fun fetchOssConfigAndCompress() {
        RxRequest
                .bindLifecycle(ApiManager.createService(BaseApi::class.java).getUploadVoucher(), view as RxAppCompatActivity)
                .subscribe(object : HttpObserver<UpLoadVoucherBean>() {
                    override fun onSuccess(response: BaseResponse<UpLoadVoucherBean>?) {
                        response?.resultObj?.let {
                            ossPath = it.ossPath!!
                            bucket = it.bucket!!
                            accessKeyId = it.accessKeyId!!
                            accessKeySecret = it.accessKeySecret!!
                            securityToken = it.securityToken!!
                            endpoint = EnvConfig.ApiUrls.instance.getOssScheme() + "://" + it.region + it.regionSuffix
                            domain = it.domain!!
                            credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
                            oss = OSSClient((view as RxAppCompatActivity).baseContext, endpoint, credentialProvider)
                            compressImages()
                        }
                    }
                })
    }

    private fun submitOrder() {
        val params = HashMap<String, Any>()
        params["deliveryMethod"] = 0
        // URLs are comma-joined in upload completion order, not in the order the images were
        // picked.
        params["images"] = uploadedUrls.joinToString(",")
        params["orderNo"] = view.getOrderNo()
        // The remark is sent only when the input is non-empty.
        if (!view.getInput().isNullOrEmpty()) {
            params["deliveryRemake"] = view.getInput()!!
        }

        RxRequest
                .bindLifecycle(ApiManager.createService(ReceiveOrderApi::class.java).markArrived(params), view as LifecycleProvider<Any>)
                .subscribe(object : HttpObserver<Any>() {
                    // Closes the screen once the server accepts the arrival.
                    override fun onSuccess(response: BaseResponse<Any>?) {
                        (view as Activity).finish()
                    }
                })
    }

    /**
     * Starts the upload immediately when the presenter starts.
     */
    override fun start() {
        upload()
    }

}
