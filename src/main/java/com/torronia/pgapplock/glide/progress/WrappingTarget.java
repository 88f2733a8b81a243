package com.torronia.pgapplock.glide.progress;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * Forwards every Target call unchanged to the wrapped target. Subclasses override single callbacks
 * and call super to keep the wrapped behaviour.
 */
public class WrappingTarget<Z> implements Target<Z> {
    protected final Target<Z> target;

    public WrappingTarget(Target<Z> target) {
        this.target = target;
    }

    @Override
    public void a(SizeReadyCallback cb) {
        target.a(cb);
    }

    @Override
    public void a(Drawable placeholder) {
        target.a(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        target.a(e, errorDrawable);
    }

    @Override
    public void a(Z resource, GlideAnimation<? super Z> glideAnimation) {
        target.a(resource, glideAnimation);
    }

    @Override
    public void b(Drawable placeholder) {
        target.b(placeholder);
    }

    @Override
    public Request a() {
        return target.a();
    }

    @Override
    public void a(Request request) {
        target.a(request);
    }

    @Override
    public void d() {
        target.d();
    }

    @Override
    public void e() {
        target.e();
    }

    @Override
    public void f() {
        target.f();
    }
}
