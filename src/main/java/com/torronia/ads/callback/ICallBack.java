/*
 * Receives load progress from Engine: start, failure with a message, or the loaded AdData.
 */
package com.torronia.ads.callback;

import com.torronia.ads.entity.AdData;

public interface ICallBack {

    void onStart(byte adType);

    void onFail(byte adType,String msg);

    void onSuccess(AdData adData);

}
