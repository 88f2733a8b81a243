/*
 * Singleton around FingerprintManagerCompat that reports whether fingerprint login can be used and
 * starts and stops authentication. One CancellationSignal is shared between startListening and
 * stopListening, so a stop cancels whatever the last start began. release stops listening and
 * drops the compat manager, which the next call re-creates.
 */
package com.torronia.pgapplock.controller;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.LogUtils;

public class FingerprintManager {

    /**
     * Created on the first getInstance call.
     */
    private static FingerprintManager instance;
    private FingerprintManagerCompat managerCompat;
    private CancellationSignal cancellationSignal;

    public static FingerprintManager getInstance() {
        if (instance == null) {
            synchronized (FingerprintManager.class) {
                if (instance == null) {
                    instance = new FingerprintManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only when hardware exists and at least one fingerprint is enrolled.
     */
    public boolean isFingerprintAvailable() {
        byte state = getFingerprintState();
        return state == 0;
    }

    /**
     * Returns 1 without hardware, 2 with hardware but no enrolled prints, 0 when ready; hardware
     * is checked first, so a device without a sensor always gives 1.
     */
    public byte getFingerprintState() {
        LogUtils.logMessage("getFingerprinitState");
        if (managerCompat == null) {
             managerCompat = FingerprintManagerCompat.from(PGApp.getAppContext());
        }
        if (!managerCompat.isHardwareDetected()) {
            return 1;
        } else if (!managerCompat.hasEnrolledFingerprints()) {
            return 2;
        } else {
            return 0;
        }
    }




    /**
     * Authenticates with no crypto object, flags 0 and no handler; results arrive through
     * callback. A second start without a stop reuses the same signal, so one stopListening cancels
     * both.
     */
    public void startListening(Context context,FingerprintManagerCompat.AuthenticationCallback callback){
        LogUtils.logWithTag("zst","startFingerprint");

        if (context == null||callback==null){
            return;
        }

        if (managerCompat == null) {
            managerCompat = FingerprintManagerCompat.from(context);
        }

        if (cancellationSignal==null){
            cancellationSignal = new CancellationSignal();
        }

        managerCompat.authenticate(null, 0, cancellationSignal, callback, null);
    }

    /**
     * The signal is cleared after cancelling so the next startListening creates a new, uncancelled
     * one.
     */
    public void stopListening(){
        LogUtils.logWithTag("zst","stopFingerprint");
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void release(){
        stopListening();
        managerCompat = null;
    }
}
