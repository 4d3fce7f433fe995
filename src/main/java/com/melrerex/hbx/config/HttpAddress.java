/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.melrerex.hbx.config;

public class HttpAddress {
}
