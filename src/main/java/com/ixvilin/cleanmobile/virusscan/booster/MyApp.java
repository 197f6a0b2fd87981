/*
 * Activates the YandexMetrica analytics library when the application process starts and turns on
 * automatic tracking of activity lifecycle events.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import androidx.multidex.MultiDexApplication;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class MyApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        YandexMetrica.activate(getApplicationContext(), YandexMetricaConfig.fromJson(""));
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
