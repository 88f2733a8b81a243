/*
 * Declares an ICoverGuide implementation that adds no fields or methods.
 */
package com.torronia.pgapplock.controller.lock.guide.impl;

import com.torronia.pgapplock.controller.lock.guide.ICoverGuide;

public class AddWhiteListGuide implements ICoverGuide {
}
