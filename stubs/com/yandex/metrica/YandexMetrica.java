// Stand-in for Yandex Metrica's YandexMetrica: the served mobmetricalib 3.8.0 throws "Config is
// null" at activate with MyApp's empty config, so the app could not start. No analytics service
// here: the stand-in accepts the config and writes the events to the log.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YandexMetrica {

    private static final String TAG = "YandexMetrica";

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i(TAG, "activated");
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i(TAG, "activity auto-tracking enabled");
    }

    public static void reportEvent(String eventName) {
        Log.i(TAG, "event: " + eventName);
    }
}
