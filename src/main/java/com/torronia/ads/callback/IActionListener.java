/*
 * Callback that Engine invokes with the platform code when an ad is clicked.
 */
package com.torronia.ads.callback;

public interface IActionListener {

    void onAction(Byte adType);

}
