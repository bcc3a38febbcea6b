package com.tapjoy;

/** Stand-in for the old Tapjoy SDK's balance callback (the SDK is not served). */
public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
