/*
 * Defines string codes for subscribing, a single purchase and unsubscribing.
 */
package com.galnerel.project.hqringtone.util;

public class PurchaseType {
    public static final String SUBSCRIBE = "1";
    public static final String SINGLE = "2";
    public static final String UNSUBSCRIBE = "3";
}
