package stubs.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What the ad SDK stand-ins (Facebook, Mobvista, AdMob) share: a load is answered later on the
 * loading thread's looper (the main one when the thread has none), filled unless the stand-in's
 * noFill was set when the load was asked for.
 */
public final class LoadAnswer {

    /** The stand-in's answer to one load. */
    public interface Answer {
        void answer(boolean fill);
    }

    private LoadAnswer() {
    }

    /** Posts the answer to the loading thread's looper, with fill taken from noFill as it is now. */
    public static void later(boolean noFill, final Answer answer) {
        final boolean fill = !noFill;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                answer.answer(fill);
            }
        });
    }
}
