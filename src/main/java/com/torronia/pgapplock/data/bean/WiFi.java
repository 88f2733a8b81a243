package com.torronia.pgapplock.data.bean;

/**
 * A network that SelectWiFiDialog lists; getPassword() holds its SSID, which the list shows.
 */
public class WiFi {
    private String password;

    public WiFi(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
