/*
 * Uploads local files to OSS object storage with short-lived STS credentials fetched from the app
 * backend. A voucher request (init or uploadFilesAfterVoucher) sends a GET to the backend's
 * voucher endpoint. The response fills the shared singleton fields and builds the one OSS client,
 * and entry points that find that client null ask for a voucher first. Upload methods turn each
 * local path into an object key and hand a PutObjectRequest to the client asynchronously; images
 * are compressed first and sent once every path is ready. Completion callbacks post results
 * through PosterHandler, and an upload failure calls init again to fetch a fresh voucher for later
 * uploads.
 */
package app.upload

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.belletor.kulaims.bean.BaseResponse
import com.belletor.kulaims.bean.UpLoadVoucherBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.config.EnvConfig
import com.valmeren.base.net.ApiManager
import com.valmeren.base.util.PosterHandler
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.io.IOException

/**
 * oss 上传助手类
 */
object OssUploader {
    /**
     * Returns the object itself, so code using OssUploader.instance and code using OssUploader
     * reach the same fields.
     */
    val instance get() = this

    /**
     * These voucher fields start empty and are set only from a parsed voucher's resultObj; each
     * later voucher overwrites them.
     */
    private var ossPath = ""
    private var bucket = ""
    private var accessKeyId = ""
    private var accessKeySecret = ""
    private var securityToken = ""
    private var endpoint = ""
    private var domain = ""
    /**
     * Null until a voucher has been applied; uploadFile, compressAndUpload and ZipCallback test it
     * to decide whether a voucher must be fetched before putting files.
     */
    private var ossClient: OSS? = null
    private var credentialProvider: OSSCredentialProvider? = null

    /**
     * Read once when the object is first used; init may replace it with a non-empty apiUrl. Both
     * voucher requests append "third/file/..." directly, so it has to end with a slash.
     */
    var baseUrl = EnvConfig.ApiUrls.instance.getBaseUrl()

    /**
     * onSuccess receives the public URL, built as domain + object key; onFailure receives the
     * local path that failed. Both are delivered through PosterHandler.
     */
    interface UploadCallback {
        fun onSuccess(url: String)
        fun onFailure(path: String)
    }

    /**
     * 初始化
     */
    fun init(context: Context, apiUrl: String? = "") {
        // A null or empty apiUrl keeps the current baseUrl, so the init(context) calls from the
        // upload failure callbacks reuse the last one set.
        if (!apiUrl.isNullOrEmpty()) {
            baseUrl = apiUrl!!
        }
        val okHttpClient = ApiManager.retrofitInstance.callFactory()   // the backend's client: the voucher is asked with the user's token
        val request: Request = Request.Builder().url(
            baseUrl +
                    "third/file/getUploadVoucher?type=IMAGE"
        ).get().build()

        val call: Call = okHttpClient.newCall(request)
        // enqueue is already asynchronous, so this thread only issues the call; the response is
        // handled on OkHttp's callback thread.
        Thread {
            //异步请求上传凭证
            requestVoucher(call, context)
        }.start()
    }

    /**
     * 批量上传文件
     */
    fun putFiles(
        context: Context,
        filePathList: ArrayList<String>,
        callBack: UploadCallback?
    ) {
        // Each path gets the key ossPath/<userId><currentMillis><extension>, where the extension
        // starts at the last "." and keeps it. For example, ossPath "img", userId 42, millis 5000
        // and path a/b.png give img/425000.png.
        for (filePath in filePathList) {
            val objectKey = "$ossPath/${ImsPrefs.userId}${System.currentTimeMillis()}${
                filePath.substring(
                    filePath.lastIndexOf(
                        "."
                    )
                )
            }"
            val ossRequest = PutObjectRequest(bucket, objectKey, filePath)
            val ossFilePath = domain + objectKey
            LogUtils.d("OSS", "ossFilePath:$ossFilePath")
            // Progress is only logged; callers learn nothing until completion.
            ossRequest.progressCallback =
                ProgressLogger()
            // Every caller reaches this only after ossClient was found or made non-null. Puts run
            // concurrently, so callBack results arrive in completion order, not list order.
            ossClient?.asyncPutObject(
                ossRequest,
                RefUploadCallback(
                    objectKey,
                    callBack,
                    context,
                    filePath
                )
            )
        }
    }

    /**
     * 授权申请后直接上传文件
     */
    fun uploadFilesAfterVoucher(
        context: Context,
        filePathList: ArrayList<String>,
        callBack: UploadCallback?
    ) {
        val okHttpClient = ApiManager.retrofitInstance.callFactory()   // the backend's client: the voucher is asked with the user's token
        val request: Request = Request.Builder().url(
            baseUrl +
                    "third/file/getUploadVoucher?type=IMAGE"
        ).get().build()

        val call: Call = okHttpClient.newCall(request)
        // The voucher response drives the upload: once credentials are stored,
        // requestVoucherAndUpload passes this same list to putFiles.
        Thread {
            //异步请求上传凭证
            requestVoucherAndUpload(call, context, filePathList, callBack)
        }.start()
    }

    /**
     * 单文件上传
     */
    fun uploadFile(context: Context, filePath: String, callBack: UploadCallback?) {
        // A null client means no voucher has been loaded, so the voucher is fetched before the
        // file is put.
        if (ossClient == null) return uploadFilesAfterVoucher(context, arrayListOf(filePath), callBack)
        // Same key rule as putFiles, one file only, so callBack fires once for this path.
        val objectKey = "$ossPath/${ImsPrefs.userId}${System.currentTimeMillis()}${
            filePath.substring(
                filePath.lastIndexOf(
                    "."
                )
            )
        }"
        val ossRequest = PutObjectRequest(bucket, objectKey, filePath)
        val ossFilePath = domain + objectKey
        LogUtils.d("OSS", "ossFilePath:$ossFilePath")
        // The early return above leaves a non-null client here; PathUploadCallback reports through
        // callBack exactly as RefUploadCallback does.
        ossClient!!.asyncPutObject(
            ossRequest,
            PathUploadCallback(
                objectKey,
                callBack,
                context,
                filePath
            )
        )
    }

    /**
     * 视频上传，存在两个文件，所以使用此方法
     */
    fun uploadVideo(
        context: Context,
        videoFilePath: String,
        frameImgFilePath: String,
        onVideoUploadListener: VideoUploadListener
    ) {
        // If either path is empty, nothing is uploaded and the listener is never called.
        if (videoFilePath.isNotEmpty() && frameImgFilePath.isNotEmpty()) {
            var videoPath = ""
            var framePath = ""
            // Two independent uploads write into the shared locals. Whichever upload finishes
            // second sees both URLs set and calls onSuccess once with video first, frame second.
            // Each failure calls onFailure on its own, so two failures give two calls.
            uploadFile(context, videoFilePath, object : UploadCallback {
                override fun onSuccess(url: String) {
                    videoPath = url
                    if (videoPath.isNotEmpty() && framePath.isNotEmpty()) {
                        onVideoUploadListener.onSuccess(videoPath, framePath)
                    }
                }

                override fun onFailure(path: String) {
                    onVideoUploadListener.onFailure()
                }

            })
            uploadFile(context, frameImgFilePath, object : UploadCallback {
                override fun onSuccess(url: String) {
                    framePath = url
                    if (videoPath.isNotEmpty() && framePath.isNotEmpty()) {
                        onVideoUploadListener.onSuccess(videoPath, framePath)
                    }
                }

                override fun onFailure(path: String) {
                    onVideoUploadListener.onFailure()
                }

            })
        }
    }

    /**
     * Reports the pair of uploaded URLs for a video and its frame image, or a failure.
     */
    interface VideoUploadListener {
        fun onSuccess(ossVideoPath: String, ossFramePath: String)
        fun onFailure()
    }

    /**
     * 开始压缩图片, 批量压缩
     */
    fun uploadImages(context: Context, filePathList: ArrayList<String>, callBack: UploadCallback?) =
        compressAndUpload(context, filePathList, callBack)

    /**
     * results is shared between this loop and every ZipCallback made here, and the upload starts
     * when its size equals the input count. For [a.jpg, b.mp4], b.mp4 is added at once (1 of 2),
     * and a.jpg's compressed file makes it 2 and triggers the upload. Extension matching is
     * case-sensitive, so ".JPG" is not compressed, and results follow completion order.
     */
    fun compressAndUpload(
        context: Context,
        filePathList: ArrayList<String>,
        callBack: UploadCallback?
    ) {
        var results: ArrayList<String> = ArrayList()
        for (filePath in filePathList) {
            val type = filePath.substring(filePath.lastIndexOf("."))
            when (type) {
                ".jpg", ".jpeg", ".png" -> {
                    // Compressed outputs go to the app's internal cache directory, and ZipCallback
                    // appends each output path to results.
                    Luban.with(context)
                        .load(filePath)
                        .ignoreBy(1024)
                        .setTargetDir(PathUtils.getInternalAppCachePath())
                        .setCompressListener(
                            ZipCallback(
                                results,
                                filePathList,
                                context,
                                callBack
                            )
                        )
                        .launch()
                }
                else -> {
                    // Non-image paths are sent as they are; if this is the last path counted, the
                    // whole results list is uploaded from here.
                    results.add(filePath)
                    if (results.size == filePathList.size) {
                        if (ossClient == null) {
                            uploadFilesAfterVoucher(context, results, callBack)
                        } else {
                            putFiles(context, results, callBack)
                        }
                    }

                }
            }
        }
    }

    /**
     * Applies a voucher without uploading anything; an IO failure is ignored, and a null resultObj
     * leaves every field unchanged. Parse errors and null fields from !! are caught and printed.
     */
    private fun requestVoucher(call: Call, context: Context) {
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val responseStr = response.body?.string()
                    LogUtils.i("oss授权")
                    val voucher: BaseResponse<UpLoadVoucherBean> =
                        Gson().fromJson(responseStr, VoucherResponseType().getType())
                    val voucherBean = voucher.resultObj
                    voucherBean?.let { vb ->
                        ossPath = vb.ossPath!!
                        bucket = vb.bucket!!
                        accessKeyId = vb.accessKeyId!!
                        accessKeySecret = vb.accessKeySecret!!
                        securityToken = vb.securityToken!!
                        endpoint = EnvConfig.ApiUrls.instance.getOssScheme() + "://" + vb.region + vb.regionSuffix
                        domain = vb.domain!!
                        credentialProvider =
                            OSSStsTokenCredentialProvider(
                                vb.accessKeyId,
                                vb.accessKeySecret,
                                vb.securityToken
                            )

                        // The client is always replaced here, so a voucher fetched by init after
                        // an upload failure is used by later uploads.
                        ossClient = OSSClient(
                            context,
                            EnvConfig.ApiUrls.instance.getOssScheme() + "://" + vb.region + vb.regionSuffix,
                            credentialProvider
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The TypeToken subclass keeps the generic type, so Gson builds resultObj as UpLoadVoucherBean
     * rather than a map.
     */
    class VoucherResponseType : TypeToken<BaseResponse<UpLoadVoucherBean>>()

    private fun requestVoucherAndUpload(
        call: Call,
        context: Context,
        filePathList: ArrayList<String>,
        callBack: UploadCallback?
    ) {
        call.enqueue(object : Callback {
            // A failed voucher request reports every pending path: one toast, then onFailure once
            // for each path, all posted through PosterHandler.
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.i("oss授权:${e.message}")
                PosterHandler.getInstance()?.post {
                    ToastUtils.showShort("上传失败，请稍后再试")
                    filePathList.forEach { callBack?.onFailure(it) }
                }
            }

            // Parsing and field assignment follow requestVoucher; after that the given list is
            // uploaded.
            override fun onResponse(call: Call, response: Response) {
                try {
                    val responseStr = response.body?.string()
                    LogUtils.i("oss授权")
                    val voucher: BaseResponse<UpLoadVoucherBean> =
                        Gson().fromJson(responseStr, VoucherResponseType().getType())
                    val voucherBean = voucher.resultObj
                    voucherBean?.let { vb ->
                        ossPath = vb.ossPath!!
                        bucket = vb.bucket!!
                        accessKeyId = vb.accessKeyId!!
                        accessKeySecret = vb.accessKeySecret!!
                        securityToken = vb.securityToken!!
                        endpoint = EnvConfig.ApiUrls.instance.getOssScheme() + "://" + vb.region + vb.regionSuffix
                        domain = vb.domain!!


                        // The client and provider are built only when one is missing; otherwise
                        // the existing client and its credentials are reused, while the fields
                        // above still take the new voucher values.
                        if (ossClient == null || credentialProvider == null) {
                            credentialProvider =
                                OSSStsTokenCredentialProvider(
                                    vb.accessKeyId,
                                    vb.accessKeySecret,
                                    vb.securityToken
                                )

                            ossClient = OSSClient(
                                context,
                                EnvConfig.ApiUrls.instance.getOssScheme() + "://" + vb.region + vb.regionSuffix,
                                credentialProvider
                            )
                        }
                        // This runs on the HTTP callback thread. Each upload result is then posted
                        // through PosterHandler.
                        putFiles(context, filePathList, callBack)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Logs bytes sent against total size for each put; it has no effect on the upload.
     */
    class ProgressLogger : OSSProgressCallback<PutObjectRequest> {
        override fun onProgress(
            request: PutObjectRequest?,
            currentSize: Long,
            totalSize: Long
        ) {
            LogUtils.i("上传进度 $currentSize / $totalSize")
        }
    }

    /**
     * Holds the same results list as compressAndUpload. Each successful compression adds its
     * output path, and the one that brings the count to filePathList.size starts the upload.
     * onError shows a toast and logs, and adds nothing to results.
     */
    class ZipCallback(
        private val results: ArrayList<String>,
        private val filePathList: ArrayList<String>,
        private val context: Context,
        private val callBack: UploadCallback?
    ) :
        OnCompressListener {
        override fun onStart() {
            LogUtils.d("zip start")
        }

        /**
         * index is not used; the output path is appended whatever its position in the input.
         */
        override fun onSuccess(index: Int, file: File) {
            LogUtils.d("文件路径处理：${file.absolutePath}")
            results.add(file.absolutePath)
            if (results.size == filePathList.size) {
                if (ossClient == null) {
                    uploadFilesAfterVoucher(context, results, callBack)
                } else {
                    putFiles(context, results, callBack)
                }
            }
        }

        override fun onError(index: Int, e: Throwable) {
            ToastUtils.showShort("文件不可用，请重新选择")
            LogUtils.d("zip error :" + e.message)
        }
    }

    /**
     * Completion callback for putFiles. On success it builds the URL from domain as it stands when
     * the put completes.
     */
    class RefUploadCallback(
        private val objectKey: String,
        private val callBack: UploadCallback?,
        private val context: Context,
        private val filePath: String
    ) :
        OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
            val ossFilePath = domain + objectKey
            LogUtils.d("OSS", "ossFilePath:$ossFilePath")
            // Posting through PosterHandler delivers callBack on PosterHandler's thread rather
            // than the SDK's callback thread.
            PosterHandler.getInstance()?.post {
                callBack?.onSuccess(ossFilePath)
            }
        }

        /**
         * Either exception may be null, depending on whether the failure was local or came from
         * the service, so both are logged.
         */
        override fun onFailure(
            request: PutObjectRequest?,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            //请求异常
            //本地异常如网络异常等
            LogUtils.d("OSS", "OSS clientException:${clientException?.message}")
            //服务异常
            LogUtils.d("OSS", "OSS serviceException:${serviceException?.message}")
            // Fetches a fresh voucher and replaces the client for later uploads; this upload is
            // not retried.
            init(context)

            PosterHandler.getInstance()?.post {
                ToastUtils.showShort("上传失败，请稍后再试")
                callBack?.onFailure(filePath)
            }
        }

    }

    /**
     * Completion callback used by uploadFile. It behaves like RefUploadCallback: the URL is built
     * on success, init is called on failure, and results are posted through PosterHandler.
     */
    class PathUploadCallback(
        private val objectKey: String,
        private val callBack: UploadCallback?,
        private val context: Context,
        private val filePath: String
    ) :
        OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
            val ossFilePath = domain + objectKey
            LogUtils.d("OSS", "ossFilePath:$ossFilePath")
            PosterHandler.getInstance()?.post {
                callBack?.onSuccess(ossFilePath)
            }
        }

        override fun onFailure(
            request: PutObjectRequest?,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            //请求异常
            //本地异常如网络异常等
            LogUtils.d("OSS", "OSS clientException:${clientException?.message}")
            //服务异常
            LogUtils.d("OSS", "OSS serviceException:${serviceException?.message}")
            // As in RefUploadCallback, the voucher is fetched again for later uploads; the failed
            // path is only reported.
            init(context)

            PosterHandler.getInstance()?.post {
                ToastUtils.showShort("上传失败，请稍后再试")
                callBack?.onFailure(filePath)
            }
        }

    }
}
