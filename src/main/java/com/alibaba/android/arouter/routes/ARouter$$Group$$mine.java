/*
 * Fills the map with the eighteen activity routes of the "mine" group, from the about screen
 * through the wallet and withdrawal pages. Each put pairs a camel-case key with a RouteMeta whose
 * stored path is the lowercased key and whose group is "mine". All entries share no parameter map,
 * priority -1 and extra Integer.MIN_VALUE, and the entries are put in alphabetical key order.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.valmeren.mine.ui.about.AboutActivity;
import com.valmeren.mine.ui.accountsecurity.AccountSecurityActivity;
import com.valmeren.mine.ui.bind.BindBankCardActivity;
import com.valmeren.mine.ui.bind.BindThirdAccountActivity;
import com.valmeren.mine.ui.checkphone.CheckPhoneActivity;
import com.valmeren.mine.ui.commonproblem.CommonProblemActivity;
import com.valmeren.mine.ui.device.DeviceActivity;
import com.valmeren.mine.ui.feedback.FeedbackActivity;
import com.valmeren.mine.ui.mycertified.MyCertifiedInfoActivity;
import com.valmeren.mine.ui.password.LoginPasswordActivity;
import com.valmeren.mine.ui.password.PaymentPasswordActivity;
import com.valmeren.mine.ui.personalinfo.PersonalInfoActivity;
import com.valmeren.mine.ui.servicecommunity.ServiceCommunityActivity;
import com.valmeren.mine.ui.setting.SettingActivity;
import com.valmeren.mine.ui.wallet.WalletActivity;
import com.valmeren.mine.ui.wallet.WithdrawSuccessActivity;
import com.valmeren.mine.ui.walletrecord.WalletRecordActivity;
import com.valmeren.mine.ui.withdrawdetail.WithdrawDetailActivity;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and class name differ here: "/mine/aboutUs" leads to AboutActivity, so search by key
    // rather than by class name when tracing a route.
    atlas.put("/mine/aboutUs", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/mine/aboutus", "mine", null, -1, Integer.MIN_VALUE));
    // Lowercasing only changes the stored path: a caller passing "/mine/accountsecurity" as the
    // key finds nothing in this map, since String keys compare case-sensitively.
    atlas.put("/mine/accountSecurity", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityActivity.class, "/mine/accountsecurity", "mine", null, -1, Integer.MIN_VALUE));
    // Both bind routes target classes from the same bind package; the bank key drops the "Card"
    // found in BindBankCardActivity.
    atlas.put("/mine/bindBankActivity", RouteMeta.build(RouteType.ACTIVITY, BindBankCardActivity.class, "/mine/bindbankactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/bindThirdAccountActivity", RouteMeta.build(RouteType.ACTIVITY, BindThirdAccountActivity.class, "/mine/bindthirdaccountactivity", "mine", null, -1, Integer.MIN_VALUE));
    // The certification info route targets MyCertifiedInfoActivity, not a class from the auth
    // group's certification screens.
    atlas.put("/mine/certificationInfo", RouteMeta.build(RouteType.ACTIVITY, MyCertifiedInfoActivity.class, "/mine/certificationinfo", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/checkPhone", RouteMeta.build(RouteType.ACTIVITY, CheckPhoneActivity.class, "/mine/checkphone", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/commonProblem", RouteMeta.build(RouteType.ACTIVITY, CommonProblemActivity.class, "/mine/commonproblem", "mine", null, -1, Integer.MIN_VALUE));
    // The key says deviceList, but the target is DeviceActivity.
    atlas.put("/mine/deviceList", RouteMeta.build(RouteType.ACTIVITY, DeviceActivity.class, "/mine/devicelist", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/mine/feedback", "mine", null, -1, Integer.MIN_VALUE));
    // The two password routes share one package but are distinct activities; the payment route is
    // keyed payPasswordActivity.
    atlas.put("/mine/loginPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, LoginPasswordActivity.class, "/mine/loginpasswordactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/payPasswordActivity", RouteMeta.build(RouteType.ACTIVITY, PaymentPasswordActivity.class, "/mine/paypasswordactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/personalInfo", RouteMeta.build(RouteType.ACTIVITY, PersonalInfoActivity.class, "/mine/personalinfo", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/serviceCommunity", RouteMeta.build(RouteType.ACTIVITY, ServiceCommunityActivity.class, "/mine/servicecommunity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/mine/setting", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/wallet", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/mine/wallet", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/withdrawDetail", RouteMeta.build(RouteType.ACTIVITY, WithdrawDetailActivity.class, "/mine/withdrawdetail", "mine", null, -1, Integer.MIN_VALUE));
    // The withdrawal record key leads to WalletRecordActivity from the walletrecord package, not
    // to a withdraw-named class.
    atlas.put("/mine/withdrawRecord", RouteMeta.build(RouteType.ACTIVITY, WalletRecordActivity.class, "/mine/withdrawrecord", "mine", null, -1, Integer.MIN_VALUE));
    // WithdrawSuccessActivity lives in the wallet package alongside WalletActivity, unlike the
    // withdrawal detail screen above.
    atlas.put("/mine/withdrawSuccess", RouteMeta.build(RouteType.ACTIVITY, WithdrawSuccessActivity.class, "/mine/withdrawsuccess", "mine", null, -1, Integer.MIN_VALUE));
  }
}
