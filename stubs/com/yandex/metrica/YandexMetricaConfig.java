// Stand-in for Yandex Metrica's YandexMetricaConfig: the served mobmetricalib 3.8.0 returns null
// from fromJson("") (MyApp's call) and its activate then throws "Config is null", so the app could
// not start. No analytics service and no API key here: any config is accepted.
package com.yandex.metrica;

public class YandexMetricaConfig {

    private YandexMetricaConfig() {
    }

    public static YandexMetricaConfig fromJson(String json) {
        return new YandexMetricaConfig();
    }
}
