/*
 * Engine calls onImpression with the platform code when a loader reports an impression.
 */
package com.torronia.ads.callback;

public interface ImpressionListener {

    void onImpression(byte adType);

}
