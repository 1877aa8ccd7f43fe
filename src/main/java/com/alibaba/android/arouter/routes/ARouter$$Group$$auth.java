/*
 * Adds the seven activity routes of the "auth" group to the caller's map. Each put stores a
 * RouteMeta built from the target class, path and group name, with the same trailing values on
 * every route: no parameter map, priority -1 and extra Integer.MIN_VALUE. The keys are distinct,
 * so all seven survive, but a key already present in the map would be replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.valmelor.auth.ui.certification.CertificationActivity;
import com.valmelor.auth.ui.certificationappeal.CertificationAppealActivity;
import com.valmelor.auth.ui.certificationfail.CertificationFailActivity;
import com.valmelor.auth.ui.certificationresult.CertificationAppealResultActivity;
import com.valmelor.auth.ui.certificationsuccess.CertificationSuccessActivity;
import com.valmelor.auth.ui.guide.AuthGuideActivity;
import com.valmelor.auth.ui.registerauth.RegisterAuthActivity;

import java.util.Map;

public class ARouter$$Group$$auth implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/auth/certification", RouteMeta.build(RouteType.ACTIVITY, CertificationActivity.class, "/auth/certification", "auth", null, -1, Integer.MIN_VALUE));
    // The map key keeps the camel-case spelling while the path stored in the RouteMeta is
    // lowercased, so a lookup on the map must use "/auth/certificationAppeal" exactly; the same
    // split applies to the next three entries.
    atlas.put("/auth/certificationAppeal", RouteMeta.build(RouteType.ACTIVITY, CertificationAppealActivity.class, "/auth/certificationappeal", "auth", null, -1, Integer.MIN_VALUE));
    atlas.put("/auth/certificationAppealResult", RouteMeta.build(RouteType.ACTIVITY, CertificationAppealResultActivity.class, "/auth/certificationappealresult", "auth", null, -1, Integer.MIN_VALUE));
    atlas.put("/auth/certificationFail", RouteMeta.build(RouteType.ACTIVITY, CertificationFailActivity.class, "/auth/certificationfail", "auth", null, -1, Integer.MIN_VALUE));
    atlas.put("/auth/certificationSuccess", RouteMeta.build(RouteType.ACTIVITY, CertificationSuccessActivity.class, "/auth/certificationsuccess", "auth", null, -1, Integer.MIN_VALUE));
    atlas.put("/auth/guide", RouteMeta.build(RouteType.ACTIVITY, AuthGuideActivity.class, "/auth/guide", "auth", null, -1, Integer.MIN_VALUE));
    atlas.put("/auth/register", RouteMeta.build(RouteType.ACTIVITY, RegisterAuthActivity.class, "/auth/register", "auth", null, -1, Integer.MIN_VALUE));
  }
}
