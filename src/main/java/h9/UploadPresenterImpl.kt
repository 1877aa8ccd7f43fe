/*
 * Uploads files through the OSS SDK and submits identity card images via AuthApi. uploadFile
 * reuses the cached client when it is ready. Otherwise fetchUploadVoucher first requests temporary
 * credentials, builds the client and then uploads. Each success reaches the view through
 * onUploadSuccess with the request code and the file URL. view must also be an
 * RxAppCompatActivity, because requests bind to it and the client uses its context.
 */
package h9

import android.os.Handler
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import app.config.EnvConfig
import com.blankj.utilcode.util.ToastUtils
import com.valmelor.auth.net.AuthApi
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.UpLoadVoucherBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.blankj.utilcode.util.LogUtils
import com.valmeren.base.util.PosterHandler
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class UploadPresenterImpl(val view: UploadView) : UploadPresenter {

    /**
     * Both stay null until the first voucher arrives. After that they are built once and reused
     * for every later upload.
     */
    private var oss: OSS? = null
    private var credentialProvider: OSSCredentialProvider? = null

    /**
     * Voucher values, empty until fetchUploadVoucher fills them. ossPath and domain shape each
     * object key and the resulting URL.
     */
    private var ossPath = ""
    private var bucket = ""
    private var accessKeyId = ""
    private var accessKeySecret = ""
    private var securityToken = ""
    private var endpoint = ""
    private var domain = ""

    override fun submitCards(cardForward: String, cardBackend: String, cardWithFace: String) {
        val map = HashMap<String, Any>()
        map["cardForward"] = cardForward
        map["cardBackend"] = cardBackend
        map["cardWithFace"] = cardWithFace
        map["idCard"] = view.getIdCard()
        map["realName"] = view.getRealName()
        // The cast throws ClassCastException if view is not an RxAppCompatActivity.
        // onCardsSubmitted runs on any success response, without looking at its body.
        RxRequest.instance.bindLifecycle(
            ApiManager.instance.createService(AuthApi::class.java).postBackendAuth(map),
            view as RxAppCompatActivity
        )!!.subscribe(object : HttpObserver<Any>() {
            override fun onSuccess(response: BaseResponse<Any>?) {
                view.onCardsSubmitted()
            }
        })
    }

    override fun uploadFile(requestCode: Int, filePath: String) {
        // An empty accessKeySecret also counts as not ready, so uploads go straight to OSS only
        // after a voucher has filled the fields.
        if (this.credentialProvider == null || this.oss == null || this.accessKeySecret.isNullOrEmpty()) {
            fetchUploadVoucher(requestCode, filePath)
        } else {
            ossUpload2(requestCode, filePath)
        }
    }

    private fun fetchUploadVoucher(requestCode: Int, filePath: String) {
        RxRequest.instance.bindLifecycle(
            ApiManager.instance.createService(AuthApi::class.java).getUploadVoucher(),
            view as RxAppCompatActivity
        )!!.subscribe(object : HttpObserver<UpLoadVoucherBean>() {
            override fun onSuccess(response: BaseResponse<UpLoadVoucherBean>?) {
                response?.resultObj?.let {
                    // Each !! throws NullPointerException if that voucher field is missing, and
                    // any fields assigned before it stay updated.
                    ossPath = it.ossPath!!
                    bucket = it.bucket!!
                    accessKeyId = it.accessKeyId!!
                    accessKeySecret = it.accessKeySecret!!
                    securityToken = it.securityToken!!

                    endpoint = EnvConfig.ApiUrls.instance.getOssScheme() + "://" + it.region + it.regionSuffix
                    domain = it.domain!!

                    // An existing client keeps the credentials it was built with, even though the
                    // fields above were just refreshed.
                    if (oss == null || credentialProvider == null) {
                        credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
                        oss = OSSClient((view as RxAppCompatActivity).baseContext, endpoint, credentialProvider)
                    }
                    ossUpload2(requestCode, filePath)
                }
            }
        })
    }

    private fun ossUpload2(requestCode: Int, filePath: String) {
        val userId = DataManager.instance.userId
        val dataStr = System.currentTimeMillis()
        // The extension includes the dot, so /x/a.jpg gives .jpg. A path with no dot makes
        // lastIndexOf return -1, and substring then throws.
        val extension = filePath.substring(filePath.lastIndexOf(".", filePath.length))
        // ossPath p, user 42, time 1000 and .jpg give the key p/421000.jpg.
        val objectKey = "$ossPath/$userId$dataStr$extension"
        val put = PutObjectRequest(bucket, objectKey, filePath)

        oss!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // Domain and key are joined directly, so any slash between them has to come from
                // domain.
                val ossFilePath = domain + objectKey
                LogUtils.d("OSS", "ossFilePath:$ossFilePath")
                // The view is called through PosterHandler's handler rather than from inside the
                // OSS callback, and handler!! throws if the handler is unset.
                val handler: Handler = PosterHandler.instance.handler!!
                handler.post { view.onUploadSuccess(requestCode, ossFilePath) }
            }

            // A failure only shows a toast and logs both exceptions; the view gets no callback for
            // this request code.
            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                ToastUtils.showShort("上传失败，请稍后再试")
                LogUtils.d("OSS", "OSS clientException:${clientException?.message}")
                LogUtils.d("OSS", "OSS serviceException:${serviceException?.message}")
            }
        })
    }
}
