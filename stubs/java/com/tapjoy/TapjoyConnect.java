package com.tapjoy;

/**
 * Stand-in for the old Tapjoy SDK's TapjoyConnect (not served; an offer-wall service is not
 * rebuilt here). It keeps a points balance in memory, starting at 0, reports it to getTapPoints
 * and refuses a spend above it through the failure callback.
 */
public class TapjoyConnect {

    private static final String CURRENCY = "points";
    private static TapjoyConnect instance;

    private int balance;

    public static synchronized TapjoyConnect getTapjoyConnectInstance() {
        if (instance == null) {
            instance = new TapjoyConnect();
        }
        return instance;
    }

    /** Test code only: what completing offers on the offer wall would earn. */
    public synchronized void earn(int points) {
        balance += points;
    }

    public synchronized void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePoints(CURRENCY, balance);
    }

    public synchronized void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        if (amount < 0 || amount > balance) {
            notifier.getSpendPointsResponseFailed("Balance too low: " + balance + " " + CURRENCY);
            return;
        }
        balance -= amount;
        notifier.getSpendPointsResponse(CURRENCY, balance);
    }
}
