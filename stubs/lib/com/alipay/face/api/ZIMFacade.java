// Stand-in for the face-verification client SDK (com.alipay.face.api, ZIM), which no registry here
// serves: only the members the app calls. There is no camera check: verify asks the verification
// service for the result of the certifyId (the backend stand-in plays that service at GET
// zim/verify, on the base_url of the app's setting assets/env.properties) and hands its code to the
// callback on the main thread (1000: the check passed; 1001: the service could not be reached).
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ZIMFacade {
    private final Context context;

    ZIMFacade(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The real SDK loads its native parts here; the stand-in has none. */
    public static void install(Context context) {
    }

    /** What the SDK tells the service about the device, as JSON text. */
    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject().put("deviceType", "android").put("appName", context.getPackageName())
                    .put("osVersion", Build.VERSION.RELEASE).put("deviceModel", Build.MODEL).put("zimVer", "stand-in").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        new Thread(() -> {
            ZIMResponse response = new ZIMResponse();
            try (InputStream settings = context.getAssets().open("env.properties")) {
                Properties p = new Properties();
                p.load(settings);
                String base = p.getProperty("base_url");
                URL url = new URL(base + (base.endsWith("/") ? "" : "/") + "zim/verify?certifyId=" + URLEncoder.encode(certifyId, "UTF-8"));
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                try (InputStream in = c.getInputStream()) {
                    JSONObject result = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("resultObj");
                    response.code = result.getInt("code");
                    response.reason = result.optString("reason");
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                response.code = 1001;
                response.reason = String.valueOf(e.getMessage());
            }
            response.msg = response.reason;
            new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
        }, "zim-verify").start();
    }
}
