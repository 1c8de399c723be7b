/*
 * Declares an empty class with no fields or methods.
 */
package com.soltazo.ads;

public class QueryString {
}
