/*
 * Empty marker interface with no members; AddWhiteListGuide implements it.
 */
package com.torronia.pgapplock.controller.lock.guide;

public interface ICoverGuide {
}
