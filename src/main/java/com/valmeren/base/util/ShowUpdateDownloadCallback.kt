package com.valmeren.base.util

import com.valmeren.base.bean.UpdateVersionBean
import update.d_2

class ShowUpdateDownloadCallback : d_2() {
    var updateInfo: UpdateVersionBean? = null

    /**
     * Reports the download at start; a null version is skipped.
     */
    override fun start() {
        super.start()
        UIHelper.updateDownCount(updateInfo?.version?.version)
    }

    override fun b(max: Int, progress: Int) {
        super.b(max, progress)
    }
}
