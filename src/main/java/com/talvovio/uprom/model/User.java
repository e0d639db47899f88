/*
 * Parse class name and the type field with its customer value.
 */
package com.talvovio.uprom.model;

public class User {
    public static final String entity = "User";
    public static final String TYPE = "type";
    public static final String CUSTOMER = "customer";
}
