/*
 * Reads settings lazily from env.properties in the app's assets, through one synchronized setting
 * method that falls back to the default given for each key. currentEnv and the AppConstants fields
 * are read once, at class initialization, so the first use of those classes needs BaseAppContext's
 * app instance to be available. The ApiUrls getters look up their settings on every call.
 */
package app.config;

import com.valmeren.base.base.BaseAppContext;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's environment, its constants and the backend address, read from the setting
 * assets/env.properties (keys env and base_url).
 */
public final class EnvConfig {
    public static final EnvConfig instance = new EnvConfig();
    /**
     * Read when EnvConfig is first loaded; a later change to the setting file is not seen.
     */
    public static final String currentEnv = setting("env", AppEnv.RELEASE.value);

    public String getCurrentEnv() {
        return currentEnv;
    }

    public enum AppEnv {
        DEV("dev"), TEST("test"), RELEASE("release");

        public final String value;

        AppEnv(String value) {
            this.value = value;
        }
    }

    public enum TabType {
        PERSONAL("PERSONAL");

        public final String value;

        TabType(String value) {
            this.value = value;
        }
    }

    public static final class ApiUrls {
        public static final ApiUrls instance = new ApiUrls();

        /** The backend's base URL, ending in '/'. */
        public String getBaseUrl() {
            String url = setting("base_url", "http://127.0.0.1:18080/");
            return url.endsWith("/") ? url : url + "/";
        }

        /** The IM server's WebSocket address (setting im_url; else ws on base_url's host, port + 1000, path /ws). */
        public String getImUrl() {
            java.net.URI base = java.net.URI.create(getBaseUrl());
            int port = base.getPort() != -1 ? base.getPort() : ("https".equalsIgnoreCase(base.getScheme()) ? 443 : 80);
            return setting("im_url", "ws://" + base.getHost() + ":" + (port + 1000) + "/ws");
        }

        /** The scheme of the OSS endpoint that the upload voucher's region names. */
        public String getOssScheme() {
            return setting("oss_scheme", "https");
        }
    }

    public static final class AppConstants {
        public static final AppConstants instance = new AppConstants();
        public static final String appId = setting("wechat_app_id", "wx0000000000000000");
        public static final String secretKey = setting("secret_key", "delivery-app");
        public static final String templateId = setting("template_id", "delivery");

        public String getSecretKey() {
            return secretKey;
        }

        public String getTemplateId() {
            return templateId;
        }
    }

    private static Properties settings;

    /**
     * The file is loaded at most once. A failed load is printed and leaves an empty Properties, so
     * every key returns its fallback and the load is not tried again.
     */
    static synchronized String setting(String key, String fallback) {
        if (settings == null) {
            settings = new Properties();
            // Needs the app instance; whatever goes wrong here is caught by the catch below.
            try (InputStream in = BaseAppContext.Companion.getAppInstance().getAssets().open("env.properties")) {
                settings.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return settings.getProperty(key, fallback);
    }
}
