/*
 * Declares a public class with no fields or methods.
 */
package com.talvovio.uprom;

public class ShareModule {
}
