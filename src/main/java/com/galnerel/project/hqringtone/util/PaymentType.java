/*
 * Defines string codes that name payment types for other code to compare.
 */
package com.galnerel.project.hqringtone.util;

public class PaymentType {
    public static final String GOOGLE = "0";
    public static final String TAPJOY = "1";
    public static final String MYCARD = "1";
}
