/*
 * Declares an empty final class with no constants or methods.
 */
package com.ixmelio.iwant;

public final class AppConstants {
}
