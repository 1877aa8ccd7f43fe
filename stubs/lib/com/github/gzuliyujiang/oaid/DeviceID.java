// Stand-in for Android_CN_OAID (not served by the registries here). OAIDs come from phone makers'
// identifier services; this stand-in knows none, so no device here supports the OAID.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID provider on this device"));
    }
}
