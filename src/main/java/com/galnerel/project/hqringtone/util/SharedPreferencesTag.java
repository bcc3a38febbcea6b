/*
 * Declares a class with no fields or methods.
 */
package com.galnerel.project.hqringtone.util;

public class SharedPreferencesTag {
}
