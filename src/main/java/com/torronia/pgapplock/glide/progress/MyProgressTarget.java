/*
 * Shows a Glide load's download progress on a RoundProgressBar. The bar starts at 1 out of 100,
 * becomes visible with a percentage as bytes arrive, and is hidden on completion or cancel.
 */
package com.torronia.pgapplock.glide.progress;

import android.view.View;

import com.bumptech.glide.request.target.Target;
import com.torronia.pgapplock.ui.view.RoundProgressBar;

public class MyProgressTarget<Z> extends ProgressTarget<String, Z> {

    private final RoundProgressBar progressBar;

    public MyProgressTarget(Target<Z> target, RoundProgressBar progressBar) {
        super(target);
        this.progressBar = progressBar;
    }

    @Override
    protected void onDownloadStart() {
        progressBar.setProgress(1);
        progressBar.setMax(100);
    }

    @Override
    protected void onProgress(long progress, long total) {
        progressBar.setVisibility(View.VISIBLE);
        // Computes a percentage of the total; for example, 250 of 1000 bytes gives 25. Multiplying
        // before dividing keeps the integer result exact.
        progressBar.setProgress((int) ((progress * 100 / total)));
    }

    @Override
    protected void onComplete() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCancel() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public float getWeight() {
        // With a weight of 0.1, the dispatcher forwards an update each time progress changes by a
        // tenth of a percent.
        return 0.1f;
    }
}
