package com.google.android.gms.internal.ads;

/**
 * One round of the zzbu..zzcb family over its zzbn. Nothing calls it; it exists so that they
 * compile.
 */
interface zzbp {

    void a(byte[] state0, byte[] state1);
}
