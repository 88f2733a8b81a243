/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.torronia.pgapplock.controller.language;

public class Language {
}
