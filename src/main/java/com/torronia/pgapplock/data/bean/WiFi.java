package com.torronia.pgapplock.data.bean;

/**
 * A network that SelectWiFiDialog lists by its SSID.
 */
public class WiFi {
    private String ssid;

    public WiFi(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
