/*
 * Wraps one Play Billing BillingClient for an Activity: the constructor connects, and once setup
 * returns OK it tells the BillingUpdatesListener and queries purchases the user already owns.
 * Purchase-flow results arrive in onPurchasesUpdated, which onQueryPurchasesFinished also reuses
 * for queried purchases, and each purchase is passed to handlePurchase. handlePurchase maps the
 * first product id to a point amount and type, then either acknowledges the purchase or consumes
 * it. It reports the purchase to the backend through ApiBank URLs and Networks requests and hands
 * the server response to the listener. Calls that need a live connection go through
 * executeServiceRequest, which runs them at once while mIsServiceConnected is true or reconnects
 * first. The connection flag and the stored response code change only inside the connection
 * callbacks.
 */
package com.galnerel.project.hqringtone.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Sentinel held in mBillingClientResponseCode until the first setup callback stores the
     * library's real response code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    private static final String TAG = "BillingManager";
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "CONSTRUCT_YOUR_KEY_AND_PLACE_IT_HERE";

    /**
     * Public so callers can reach the client directly; destroy sets it to null, and
     * onQueryPurchasesFinished checks for that to drop results that arrive after teardown.
     */
    public BillingClient billingClient;
    /**
     * True only between a setup callback with OK and the next disconnect callback;
     * executeServiceRequest reads it to choose between running a request at once and reconnecting
     * first.
     */
    private boolean mIsServiceConnected;
    /**
     * Cleared by onQueryPurchasesFinished before queried purchases are processed again.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();

    /**
     * Tokens passed to consumeAsync; the set is created on the first call.
     */
    private Set<String> mTokensToBeConsumed;
    /**
     * Starts at BILLING_MANAGER_NOT_INITIALIZED and is overwritten by every setup callback,
     * whether or not the result was OK.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    final Activity mActivity;
    final BillingUpdatesListener billingUpdatesListener;
    /**
     * Point amount chosen by handlePurchase from the product id; the acknowledge callback reads
     * this field when it fires rather than a value captured at call time, so it sees whatever the
     * latest handlePurchase call stored.
     */
    private String point;
    public final List<Purchase> queryPurchases = new ArrayList();

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        /**
         * Receives the backend response after a consumed purchase was reported.
         */
        void onPurchasesUpdated(String result);
        /**
         * Receives the backend's subscription status response after an acknowledged purchase was
         * reported.
         */
        void onUserSubscriptionStatus(String result);
        void onConsumeFinished(String token, BillingResult result);
        void onConsumeFinished(String token, int result);
        /**
         * Called after setup succeeds and before the initial purchase query starts.
         */
        void onBillingClientSetupFinished();
    }

    /**
     * Listener for the Billing client state to become connected
     */
    public interface ServiceConnectedListener {
        void onServiceConnected(BillingResult resultCode);
    }

    /**
     * Builds the client with this object as the PurchasesUpdatedListener and pending purchases
     * enabled, then connects; if setup does not return OK, onBillingClientSetupFinished is not
     * called and purchases are not queried.
     */
    public BillingManager(Activity mActivity, final BillingUpdatesListener billingUpdatesListener) {
        Log.d(TAG, "Creating Billing client.");
        this.mActivity = mActivity;
        this.billingUpdatesListener = billingUpdatesListener;
        billingClient = BillingClient.newBuilder(mActivity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        Log.d(TAG, "Starting setup.");

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(() -> {
            // Notifying the listener that billing client is ready
            billingUpdatesListener.onBillingClientSetupFinished();
            Log.d(TAG, "Setup successful. Querying inventory.");
            queryPurchases();
        });
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
        // Only an OK code with a non-null list is processed; a user cancellation or any other code
        // is just logged, so no listener method is called for it.
        if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            Log.i(TAG, "onPurchasesUpdated() - run handlePurchase");
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (result.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + result.getResponseCode());
        }
    }

    /**
     * Launches a purchase for a single product. The offer loop keeps the first non-empty offer
     * token, e.g. offers whose tokens are empty and then T stop at index 1 with T; if every token
     * is empty the last one is kept, and a product without subscription offers keeps the initial
     * value.
     */
    public void initiatePurchaseFlow(final ProductDetails skuDetails, final String oldSku) {
        executeServiceRequest(() -> {
            String mSkuProductOfferToken = "";
            if (skuDetails.getSubscriptionOfferDetails() != null) {
                for (int i = 0; i < skuDetails.getSubscriptionOfferDetails().size(); i++) {
                    mSkuProductOfferToken = skuDetails.getSubscriptionOfferDetails().get(i).getOfferToken();
                    if (!mSkuProductOfferToken.isEmpty()) {
                        break;
                    }
                }
            }
            List<BillingFlowParams.ProductDetailsParams> mSkuProductDetailsParamsList = new ArrayList<>();
            mSkuProductDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails)
                    .setOfferToken(mSkuProductOfferToken)
                    .build()
            );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(mSkuProductDetailsParamsList)
                    .build();
            // The outcome of the flow is delivered later to onPurchasesUpdated, not returned here.
            billingClient.launchBillingFlow(mActivity, billingFlowParams);
        });
    }


    /**
     * Launches a subscription change that replaces the purchase identified by oldPurchaseToken,
     * choosing the offer token the same way as the two-argument overload.
     */
    public void initiatePurchaseFlow(final ProductDetails skuDetails, final String oldSku, final String oldPurchaseToken, final String billingPeriod) {
        executeServiceRequest(() -> {
            Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? "
                    + (oldSku != null));
            BillingFlowParams.SubscriptionUpdateParams oldSkuParams;
            // CHARGE_PRORATED_PRICE makes the replacement take effect immediately, keeps the
            // billing cycle and charges the price difference for the remaining period.
            oldSkuParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken)
                    .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE)
                    .build();
            String mSkuProductOfferToken = "";
            if (skuDetails.getSubscriptionOfferDetails() != null) {
                for (int i = 0; i < skuDetails.getSubscriptionOfferDetails().size(); i++) {
                    mSkuProductOfferToken = skuDetails.getSubscriptionOfferDetails().get(i).getOfferToken();
                    if (!mSkuProductOfferToken.isEmpty()) {
                        break;
                    }
                }
            }
            List<BillingFlowParams.ProductDetailsParams> mSkuProductDetailsParamsList = new ArrayList<>();
            mSkuProductDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails)
                    .setOfferToken(mSkuProductOfferToken)
                    .build()
            );
            BillingFlowParams billingFlowParams;
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(mSkuProductDetailsParamsList)
                    .setSubscriptionUpdateParams(oldSkuParams)
                    .build();
            billingClient.launchBillingFlow(mActivity, billingFlowParams);
        });
    }

    /**
     * Exposes the activity as the Context used for the ApiBank and Networks calls.
     */
    public Context getContext() {
        return mActivity;
    }

    /**
     * Clean up the resources
     */
    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        // The client is ended and nulled only when it reports ready; otherwise the reference is
        // left as is.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Builds the query from productList alone and hands results straight to the caller's listener,
     * after reconnecting if needed.
     */
    public void queryProductDetailsAsync(final String skuType, final List<QueryProductDetailsParams.Product> productList,
                                         final ProductDetailsResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                paramsBuilder.setProductList(productList);
                billingClient.queryProductDetailsAsync(paramsBuilder.build(), listener);
            }
        });
    }

    /**
     * Records the token as scheduled for consumption and prepares a consume response listener.
     * A token that was already scheduled is skipped.
     */
    public void consumeAsync(final String purchaseToken) {
        // If we've already scheduled to consume this token - no action is needed
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // Tokens are kept for the manager's lifetime, since nothing in this class removes them, so
        // a repeated token always takes the early return above.
        mTokensToBeConsumed.add(purchaseToken);

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                billingUpdatesListener.onConsumeFinished(purchaseToken, result.getResponseCode());
            }
        };
    }

    /**
     * Returns the value Billing client response code or BILLING_MANAGER_NOT_INITIALIZED if the
     * client connection response was not received yet.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    private void handlePurchase(final com.android.billingclient.api.Purchase purchase) {
        // Only the first product id is used. "monthly_fee" gives point 200 and type "1"
        // (acknowledged); "point700" gives 700 and type "2"; any other id gives 200 and type "2"
        // (consumed).
        String productId = purchase.getProducts().get(0);
        String type;
        if (productId.equals("monthly_fee")) {
            point = "200";
            type = "1";
        } else {
            if (productId.equals("point700")) {
                point = "700";
            } else {
                point = "200";
            }
            type = "2";
        }

        // Only PURCHASED purchases are handled; pending ones, which the constructor enables, fall
        // through with no action.
        if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
            if (type.equals("1")) {
                // Already acknowledged purchases are skipped, so one returned again by a later
                // purchase query triggers no backend call.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // type is assigned in more than one branch, so it is not effectively final;
                    // this copy lets the lambda capture it.
                    String finalType = type;
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                            // Reports the purchase to the backend, then on success requests the
                            // subscription status for productId and the UID from TelInfo and
                            // forwards that response; if either request fails, the listener hears
                            // nothing.
                            String url = ApiBank.getTransactionUrl(getContext(), point, purchase.getOrderId(), purchase.getPurchaseToken(), "0", finalType);
                            new Networks(getContext(), new Networks.NetworkCallback() {
                                @Override
                                public void onRequestSuccess(String response) {
                                    final String ApiUrl = ApiBank.getUserCurrentSubscriptionStatus(productId, TelInfo.getUID(getContext()));
                                    new Networks(getContext(), new Networks.NetworkCallback() {
                                        @Override
                                        public void onRequestSuccess(String response) {
                                            billingUpdatesListener.onUserSubscriptionStatus(response);
                                        }

                                        @Override
                                        public void onRequestFailed(String response) {
                                        }
                                    }).doGetUsingService(ApiUrl, new Handler(mActivity.getMainLooper()));
                                }

                                @Override
                                public void onRequestFailed(String response) {
                                }
                            }).doGetUsingService(url, new Handler(mActivity.getMainLooper()));
                        }
                    });
                }
            } else {
                // Other products are consumed, which lets them be bought again; the report URL is
                // built first, and the backend request is sent only after the consume returns OK.
                final String url = ApiBank.getTransactionUrl(getContext(), point, purchase.getOrderId(), purchase.getPurchaseToken(), "0", type);
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        new Networks(getContext(), new Networks.NetworkCallback() {
                            @Override
                            public void onRequestSuccess(String response) {
                                billingUpdatesListener.onPurchasesUpdated(response);
                            }

                            @Override
                            public void onRequestFailed(String message) {
                                // A failed report only shows the message as a short Toast; the
                                // consume has already happened by then.
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            }
                        }).doGetUsingService(url, new Handler(mActivity.getMainLooper()));
                    }
                });
            }
        }
    }

    /**
     * Drops results after destroy or on a non-OK code; otherwise clears mPurchases and sends the
     * queried purchases down the same handlePurchase path as a finished purchase flow, so owned
     * purchases not yet acknowledged or consumed get processed.
     */
    private void onQueryPurchasesFinished(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (billingClient == null || result.getResponseCode() != BillingResponseCode.OK) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();
        onPurchasesUpdated(result, purchases);

    }

    public boolean areSubscriptionsSupported() {
        // Synchronous capability check on the current client.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult);
        }
        return billingResult.getResponseCode() == BillingResponseCode.OK;
    }

    /**
     * Query in-app purchases and, where supported, subscription purchases
     */
    public void queryPurchases() {

        // Readiness is only logged; the query below runs either way.
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        Log.d(TAG, "queryPurchases: INAPP");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchasesResult) -> {
                    if (areSubscriptionsSupported()) {
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                                (billingResult2, purchasesResult2) -> {
                                    Log.i(TAG, "Querying subscriptions result code: "
                                            + billingResult2.getResponseCode()
                                            + " res: " + purchasesResult2.size());
                                    if (billingResult2.getResponseCode() == BillingResponseCode.OK) {
                                        // On OK the subscription purchases are appended to the
                                        // in-app list from the first query.
                                        purchasesResult.addAll(purchasesResult2);
                                    } else {
                                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                                    }
                                });
                    } else if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                        onQueryPurchasesFinished(billingResult, purchasesResult);
                    } else {
                        Log.w(TAG, "queryPurchases() got an error response code: " + billingResult.getResponseCode());
                        onQueryPurchasesFinished(billingResult, purchasesResult);
                    }
                });
    }

    /**
     * Connects and runs executeOnSuccess only when setup returns OK. The flag is set before the
     * callback so requests made inside it run directly, while the response code is stored after
     * it, so on the first setup getBillingClientResponseCode still returns -1 inside
     * executeOnSuccess.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                Log.d(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                mBillingClientResponseCode = billingResult.getResponseCode();
            }
            @Override
            public void onBillingServiceDisconnected() {
                // The next executeServiceRequest then starts a new connection instead of running
                // directly.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * A runnable waiting on a reconnect runs only if that setup returns OK; on any other code it
     * never runs.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // Not connected: reconnect and run the request once setup succeeds.
            startServiceConnection(runnable);
        }
    }
}
