/*
 * Empty class with no fields or methods.
 */
package com.torronia.pgapplock.controller.lock;

public class CoverGuide {
}
