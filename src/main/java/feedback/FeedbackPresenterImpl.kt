/*
 * Runs the feedback screen's logic: it loads problem categories, submits a report built from the
 * view's fields plus device details, and uploads attachment files to Alibaba OSS. upload first
 * fetches a temporary upload voucher when no OSS client exists or no secret is cached. It stores
 * the voucher values in fields, builds the client once, then calls ossUpload3. Every request casts
 * the view to RxAppCompatActivity to bind to its lifecycle, so the view must be that activity.
 * Results return through the view's submit and upload callbacks.
 */
package feedback

import app.extensions.showCustomToast
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.UpLoadVoucherBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.PosterHandler
import com.valmeren.mine.entity.ProblemTypeInfo
import com.valmeren.mine.net.MineApi
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import app.config.EnvConfig

/**
 * Keeps the OSS client and voucher values per instance; the strings start empty, so the first
 * upload always fetches a voucher.
 */
class FeedbackPresenterImpl(val view: FeedbackView) : FeedbackPresenter {

    private var oss: OSS? = null
    private var credentialProvider: OSSCredentialProvider? = null

    /**
     * Overwritten on each voucher response; ossPath, bucket and domain feed ossUpload3's object
     * key, request and result URL.
     */
    private var ossPath: String? = ""
    private var bucket: String? = ""
    private var accessKeyId: String? = ""
    private var accessKeySecret: String? = ""
    private var securityToken: String? = ""
    private var endpoint: String? = ""
    private var domain: String? = ""

    override fun upload(filePath: String) {
        // Fetches a voucher when the client or provider is missing or the secret is empty;
        // otherwise it reuses the cached client and uploads straight away.
        if ((oss == null || credentialProvider == null) || accessKeySecret.isNullOrEmpty()) {
            fetchUploadVoucher(filePath)
        } else {
            ossUpload3(filePath)
        }
    }

    override fun loadProblemTypes() {
        // A null response or null resultObj leaves the view untouched.
        RxRequest
            .bindLifecycle(ApiManager.createService(MineApi::class.java).listProblemTypes(), view as RxAppCompatActivity)!!
            .subscribe(object : HttpObserver<ArrayList<ProblemTypeInfo>>() {
                override fun onSuccess(response: BaseResponse<ArrayList<ProblemTypeInfo>>?) {
                    response?.resultObj?.let { view.showProblemTypes(it) }
                }
            })
    }

    override fun submit() {
        val params = HashMap<String, Any?>()
        params["problem"] = view.problem
        params["problemContent"] = view.input
        // Images are sent as one string joined with ", ", e.g. [a, b] becomes "a, b"; the key is
        // left out when the list is empty.
        if (view.imagePaths.size > 0) params["problemImages"] = view.imagePaths.joinToString()
        params["appVersion"] = "V" + AppUtils.getAppVersionName()
        params["phoneModel"] = DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel()
        // Produces text like "Android <version name>, level <API code>".
        params["systemVersion"] = "Android " + DeviceUtils.getSDKVersionName() + ", level " + DeviceUtils.getSDKVersionCode()
        params["platform"] = 1
        RxRequest
            .bindLifecycle(ApiManager.createService(MineApi::class.java).addProblem(params), view as RxAppCompatActivity)!!
            .subscribe(object : HttpObserver<Any>() {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    // The response body is ignored; any success notifies the view.
                    view.onSubmitSuccess()
                }
            })
    }

    private fun fetchUploadVoucher(filePath: String) {
        RxRequest
            .bindLifecycle(ApiManager.createService(BaseApi::class.java).getUploadVoucher(), view as RxAppCompatActivity)!!
            .subscribe(object : HttpObserver<UpLoadVoucherBean>() {
                override fun onSuccess(response: BaseResponse<UpLoadVoucherBean>?) {
                    // A null response or resultObj stops here without calling onUploadFailed, so
                    // the view gets no result for this file.
                    response?.resultObj?.let {
                        ossPath = it.ossPath
                        bucket = it.bucket
                        accessKeyId = it.accessKeyId
                        accessKeySecret = it.accessKeySecret
                        securityToken = it.securityToken
                        endpoint = EnvConfig.ApiUrls.instance.getOssScheme() + "://" + it.region + it.regionSuffix
                        domain = it.domain
                        // The client and provider are built only when absent; an existing client
                        // keeps the credentials it was built with, while the other fields take the
                        // new values.
                        if (oss == null || credentialProvider == null) {
                            // Each of the five credential fields must be non-empty; the first
                            // empty one shows a toast, reports the file as failed and returns from
                            // onSuccess, since let is inline. endpoint and domain are not checked.
                            if (ossPath.isNullOrEmpty()) {
                                showCustomToast("上传失败")
                                view.onUploadFailed(filePath)
                                return
                            }
                            if (bucket.isNullOrEmpty()) {
                                showCustomToast("上传失败")
                                view.onUploadFailed(filePath)
                                return
                            }
                            if (accessKeyId.isNullOrEmpty()) {
                                showCustomToast("上传失败")
                                view.onUploadFailed(filePath)
                                return
                            }
                            if (accessKeySecret.isNullOrEmpty()) {
                                showCustomToast("上传失败")
                                view.onUploadFailed(filePath)
                                return
                            }
                            if (securityToken.isNullOrEmpty()) {
                                showCustomToast("上传失败")
                                view.onUploadFailed(filePath)
                                return
                            }

                            credentialProvider = OSSStsTokenCredentialProvider(
                                accessKeyId,
                                accessKeySecret,
                                securityToken
                            )
                            oss =
                                OSSClient((view as RxAppCompatActivity).baseContext, endpoint, credentialProvider)
                        }
                        // Reached both after building the client and when one already existed.
                        ossUpload3(filePath)
                    }
                }

            })
    }

    private fun ossUpload3(filePath: String) {
        // Searching back from the string's length scans the whole path, so "/a/img.jpg" yields
        // ".jpg"; a path with no dot gives -1 and substring throws.
        val ext = filePath.substring(filePath.lastIndexOf(".", filePath.length))
        // The user id and timestamp are joined without a separator; e.g. ossPath fb, user 42, time
        // 1000 and .jpg give fb/421000.jpg.
        val fileKey = ossPath + "/" + DataManager.getUserId() + System.currentTimeMillis() + ext
        val put = PutObjectRequest(bucket, fileKey, filePath)

        // oss must be non-null here; upload and fetchUploadVoucher reach this call only after it
        // is set.
        oss!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // The public URL is domain followed directly by the key, with no separator added.
                val url = domain + fileKey
                LogUtils.d("OSS", "ossFilePath:" + url)
                // 上传成功
                PosterHandler.getInstance()!!.post {
                    view.onUploadSuccess(url)
                }
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                showCustomToast("上传失败，请稍后再试")
                // Either exception may be null, so both are logged through safe calls.
                LogUtils.d("OSS", "OSS clientException:" + clientException?.message)
                LogUtils.d("OSS", "OSS serviceException:" + serviceException?.message)
                view.onUploadFailed(filePath)
            }
        })
    }
}
