package com.mobvista.msdk.out;

/**
 * Stand-in for Mobvista's Campaign (SDK not served here): one native ad's fields. The type says
 * where the ad comes from; the stand-in's are Mobvista's own (1).
 */
public class Campaign {

    private final int type;
    private final String appName;
    private final String appDesc;
    private final String iconUrl;
    private final String adCall;
    private final String imageUrl;

    public Campaign(int type, String appName, String appDesc, String iconUrl, String adCall, String imageUrl) {
        this.type = type;
        this.appName = appName;
        this.appDesc = appDesc;
        this.iconUrl = iconUrl;
        this.adCall = adCall;
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
