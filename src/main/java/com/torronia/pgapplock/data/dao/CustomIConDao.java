/*
 * Declares an empty class with no fields or methods.
 */
package com.torronia.pgapplock.data.dao;

public class CustomIConDao
{
}
