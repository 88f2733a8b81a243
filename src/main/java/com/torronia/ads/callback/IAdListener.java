/*
 * Declares an empty interface; it has no methods to implement.
 */
package com.torronia.ads.callback;

public interface IAdListener {
}
