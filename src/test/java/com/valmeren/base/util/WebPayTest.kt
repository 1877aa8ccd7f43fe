package com.valmeren.base.util

import android.os.Bundle
import android.os.Looper
import android.os.Message
import app.config.EnvConfig
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.valmeren.allloveserver.wxapi.WXPayEntryActivity
import com.valmeren.base.base.WebPage
import com.valmeren.login.LoginTestKit.lastToast
import com.valmeren.login.LoginTestKit.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule
import java.time.Duration

/** A page pays by Alipay or WeChat through BasePayUtils; the result comes back as the code hands it on. */
@RunWith(RobolectricTestRunner::class)
class WebPayTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun alipayIsUnpaidUnlessTheAnswerSaysPaid() {
        val page = WebPage.open(app, EnvConfig.ApiUrls.instance.getBaseUrl() + "h5/pay.html")
        // The Alipay SDK takes one order per 3 s of the phone's uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // No Alipay app and no Alipay server here: the served SDK answers that the order was not paid.
        page.call { it.aliAppPay("app_id=2021000000000001&method=alipay.trade.app.pay&biz_content=%7B%22out_trade_no%22%3A%22T1%22%7D&sign=S1") }
        waitFor("the SDK's answer") { lastToast() == "支付失败" }
        assertNotEquals("javascript:aliAppPaySuccess()", page.lastScript())

        // The answer of a paid order, handed on as the pay thread hands on the SDK's answer.
        val paid = mapOf("resultStatus" to "{9000}", "memo" to "{}", "result" to "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"T1\"}}")
        BasePayUtils.resultHandler.sendMessage(Message.obtain(null, 1, paid))
        waitFor("the page told") { page.lastScript() == "javascript:aliAppPaySuccess()" }
        assertEquals("支付成功", lastToast())
    }

    @Test
    fun wechatOrderMeetsNoWechatHereAndItsAnswerIsHandedOn() {
        val page = WebPage.open(app, EnvConfig.ApiUrls.instance.getBaseUrl() + "h5/pay.html")
        page.call { it.wxAppPay("{\"appid\":\"wx0000000000000000\",\"partnerId\":\"1900000109\",\"prepayId\":\"wx2017\",\"nonceStr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"S\"}") }
        assertEquals("您的设备未安装微信客户端", lastToast())

        for ((code, toast) in listOf(BaseResp.ErrCode.ERR_USER_CANCEL to "用户取消", BaseResp.ErrCode.ERR_OK to "支付成功")) {
            val answer = Bundle()
            PayResp().apply { errCode = code; prepayId = "wx2017" }.toBundle(answer)
            answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
            val context = RuntimeEnvironment.getApplication()
            MMessageActV2.send(context, MMessageActV2.Args().apply {
                targetPkgName = context.packageName
                targetClassName = context.packageName + ".wxapi.WXPayEntryActivity"
                content = "weixin://sendresp"
                bundle = answer
            })
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, page.started()).setup().get()
            assertEquals(toast, lastToast())
            assertTrue(entry.isFinishing)
        }
    }
}
