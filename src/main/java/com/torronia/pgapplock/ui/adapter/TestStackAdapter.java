/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.torronia.pgapplock.ui.adapter;

public class TestStackAdapter{
}
