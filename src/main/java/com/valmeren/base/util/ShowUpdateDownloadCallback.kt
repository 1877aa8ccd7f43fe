/*
 * On download start, records a download for updateInfo's version through UIHelper.updateDownCount;
 * progress events just pass through.
 */
package com.valmeren.base.util

import com.valmeren.base.bean.UpdateVersionBean
import update.DownloadCallbackAdapter

class ShowUpdateDownloadCallback : DownloadCallbackAdapter() {
    /**
     * Read when the download starts; if it is null or has no version, updateDownCount returns
     * without sending anything.
     */
    var updateInfo: UpdateVersionBean? = null

    override fun start() {
        super.start()
        UIHelper.updateDownCount(updateInfo?.version?.version)
    }

    override fun onProgress(max: Int, progress: Int) {
        super.onProgress(max, progress)
    }
}
