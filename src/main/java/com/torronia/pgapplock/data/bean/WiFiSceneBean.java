package com.torronia.pgapplock.data.bean;

/**
 * A "wifi" scene: the title is the network's name, param_1 and param_2 its SSID.
 */
public class WiFiSceneBean extends SceneBean {

    public String getSceneCode() {
        return getTitle();
    }

    public String getScenePassword() {
        return getParam2();
    }
}
