/*
 * An empty type with no fields, constructors or methods.
 */
package com.soltazo.model;

public class Stats {
}
