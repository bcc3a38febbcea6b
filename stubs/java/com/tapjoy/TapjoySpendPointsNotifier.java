package com.tapjoy;

/** Stand-in for the old Tapjoy SDK's spend callback (the SDK is not served). */
public interface TapjoySpendPointsNotifier {
    void getSpendPointsResponse(String currencyName, int pointTotal);

    void getSpendPointsResponseFailed(String error);
}
