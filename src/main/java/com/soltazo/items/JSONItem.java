/*
 * Declares an empty class with no fields or methods.
 */
package com.soltazo.items;

public class JSONItem {}
