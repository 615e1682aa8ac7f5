/*
 * Stand-in for the Crashlytics kit, which no reachable registry serves.
 */
package com.crashlytics.android;

public class Crashlytics {
}
