// Stand-in for Android_CN_OAID (not served by the registries here): registration with the application.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    static Application application;

    public static void register(Application app) {
        application = app;
    }
}
