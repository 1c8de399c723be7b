/*
 * Declares an empty final Manifest class holding an empty nested permission class.
 */
package com.soltazo;

public final class Manifest {
  public static final class permission {
  }
}
