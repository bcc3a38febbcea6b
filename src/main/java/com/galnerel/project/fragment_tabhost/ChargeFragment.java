/*
 * Builds the point-purchase screen and runs its purchase flow. The view binding sends four button
 * clicks to one onClick. Once the view exists, a BillingManager is built, and its setup callback
 * fills two product lists: one for the two one-time point packs and one for the subscription. A
 * click looks up the matching product in the right list and starts a purchase. Purchase and
 * subscription callbacks parse JSON replies and, on success, fetch the member's point total
 * through MemberData, show it in a dialog and store it. MemberData.subscribedToMonthlyFee decides
 * whether the monthly button is shown.
 */
package com.galnerel.project.fragment_tabhost;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.galnerel.project.hqringtone.util.BillingManager;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone.util.RingToneDialog;
import com.galnerel.project.hqringtone_cut.R;
import com.galnerel.project.hqringtone_cut.databinding.ChargeLayoutBinding;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChargeFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = ChargeFragment.class.getCanonicalName();

    private ChargeLayoutBinding binding;
    private Context mContext;
    private View charge_view;
    private View btn_200;
    private View btn_700;
    /**
     * Product ids used both in the store query and in buy, which compares them with getProductId,
     * so a product only counts if the store returns exactly this id.
     */
    private final String POINT200 = "point200";
    private final String POINT700 = "point700";
    private BillingManager billingManager;
    /**
     * onClick picks the product by its id. Both lists stay empty until their query callback
     * replaces them (and stay so where no store answers).
     */
    private List<ProductDetails> subscriptionProductDetailsList =new ArrayList<>();
    private List<ProductDetails> consumeProductDetailsList =new ArrayList<>();
    /**
     * Id of the subscription product, used in the SUBS query and in the monthly-button purchase.
     */
    public static final String MONTHLY_FEE = "monthly_fee";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so billingManager and the two
        // product lists survive while the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = ChargeLayoutBinding.inflate(inflater, container, false);
        charge_view = binding.getRoot();

        binding.btnGoogle200.tvPurchaseContent.setText(R.string.google_two_hundred_point);
        binding.btnGoogle700.tvPurchaseContent.setText(getString(R.string.google_seven_hundred_point));
        binding.btnGoogleMonthly.tvPurchaseContent.setText(getString(R.string.google_subscription));
        binding.btnGoogleMonthly.tvPurchaseContent.setTextColor(Color.RED);

        // All four clicks go to onClick, which switches on the clicked view's id, so each included
        // root's id must match a case label there.
        binding.btnGooglePayment.setOnClickListener(this);
        binding.btnGoogle200.getRoot().setOnClickListener(this);
        binding.btnGoogle700.getRoot().setOnClickListener(this);
        binding.btnGoogleMonthly.getRoot().setOnClickListener(this);

        binding.btnGooglePayment.setBackgroundColor(0xFFFDD1DE);
        binding.btnGooglePayment.setTextColor(0xFFDF0164);


        return charge_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Billing setup starts first; the subscription check after it only reads the current
        // MemberData flag, so it works before any billing reply arrives.
        handleGooglePlayBilling();
        queryUserSubscriptionStatus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is what the dialogs and toasts in updateUserPoint and buy are built on.
        mContext=requireContext();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void handleGooglePlayBilling(){
        billingManager =new BillingManager(requireActivity(), new BillingManager.BillingUpdatesListener(){
            @Override
            public void onBillingClientSetupFinished(){
                List<QueryProductDetailsParams.Product> consumeProductList=new ArrayList<>();
                consumeProductList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(POINT200).setProductType(BillingClient.ProductType.INAPP).build());
                consumeProductList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(POINT700).setProductType(BillingClient.ProductType.INAPP).build());

                List<QueryProductDetailsParams.Product> subscriptionProductList=new ArrayList<>();
                subscriptionProductList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(MONTHLY_FEE).setProductType(BillingClient.ProductType.SUBS).build());

                // Each reply replaces its whole list with the returned details, whatever
                // billingResult reports, so buy sees either the initial empty list or the store's
                // answer.
                billingManager.queryProductDetailsAsync(BillingClient.ProductType.INAPP,consumeProductList
                        ,(billingResult, productDetailsList) -> {
                            consumeProductDetailsList=productDetailsList;

                        });
                billingManager.queryProductDetailsAsync(BillingClient.ProductType.SUBS,subscriptionProductList
                        ,(billingResult, productDetailsList) -> {
                            subscriptionProductDetailsList=productDetailsList;
                        });

            }
            @Override
            public void onConsumeFinished(String token, int result){
            }
            @Override
            public void onConsumeFinished(String token, BillingResult billingResult) {
            }

            @Override
            public void onPurchasesUpdated(String returnCode) {
                // Only return codes "0000" and "1001" lead to a point refresh; any other code is
                // ignored here.
                String return_code = new Gson().fromJson(returnCode, JsonObject.class).get("return_code").getAsString();
                if (return_code.equals("0000") || return_code.equals("1001")) {
                    updateUserPoint();
                }
            }

            @Override
            public void onUserSubscriptionStatus(String subStatus) {
                // The reply is JSON with a "subStatus" string; the flag is only ever set to true
                // here, never cleared.
                String returnValue = new Gson().fromJson(subStatus, JsonObject.class).get("subStatus").getAsString();
                if(returnValue.equals("1")  //訂閱中
                        || returnValue.equals("4")){//訂閱取消,訂閱持續中
                    MemberData.subscribedToMonthlyFee=true;
                    updateUserPoint();
                }
                // Runs for every status, so the monthly button is re-synced even when the flag did
                // not change.
                queryUserSubscriptionStatus();

            }
        });

    }

    /**
     * Asks MemberData for the member's current points and reports the result to the user; nothing
     * is returned.
     */
    public void updateUserPoint() {
        MemberData.getPoint(mContext, new MemberData.Callback() {
            @Override
            public void onGetDataSuccess(String point) {
                MyLog.i(TAG, TAG + " returnValue: " + point);
                // The X in the template is replaced by the returned count; for example, "150"
                // gives "目前您共有點數 150點。".
                RingToneDialog.show(mContext, "點數已更新", "目前您共有點數 X點。".replace("X", point), "確定", "", true,
                        new RingToneDialog.Callback() {
                            public void onPosBtnClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            public void onNegBtnClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                //取得點數成功
                Integer integer = Integer.valueOf(point);
                // Integer.valueOf throws NumberFormatException if point is not a whole number, and
                // by then the dialog is already showing.
                MemberData.memberPoint=integer;
            }

            @Override
            public void onGetDataFailed(String error) {
                //取得點數失敗
                GA.sendEventToGA("點數取得失敗",error);
                // On failure the reason is shown in a short toast, and memberPoint keeps its old
                // value.
                Toast.makeText(mContext, "點數取得失敗，原因︰" + error, Toast.LENGTH_SHORT).show();
            }
        },true);
    }

    /**
     * Hides the monthly button for subscribed members and shows it otherwise; it needs binding, so
     * it only works between onCreateView and onDestroyView.
     */
    public void queryUserSubscriptionStatus(){
        if (MemberData.subscribedToMonthlyFee) {
            binding.btnGoogleMonthly.getRoot().setVisibility(View.GONE);
        } else {
            binding.btnGoogleMonthly.getRoot().setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not kept alive by the retained
        // fragment.
        binding=null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_google_payment:
                // Shows the Google Play panel and hides the other two panels.
                binding.googleLayout.setVisibility(View.VISIBLE);
                binding.mycardLayout.setVisibility(View.GONE);
                binding.freeLayout.setVisibility(View.GONE);
                break;
            // Switches to the second payment panel and fills the labels of its two buttons.
            case R.id.btn_mycard_payment:
                binding.googleLayout.setVisibility(View.GONE);
                binding.mycardLayout.setVisibility(View.VISIBLE);
                binding.freeLayout.setVisibility(View.GONE);
                binding.btnMycardPayment.setBackgroundColor(0xFFFEEAF6);
                binding.btnGooglePayment.setBackgroundColor(0xFFFDD1DE);
                binding.btnMycardPayment.setTextColor(0xFFDF0164);
                binding.btnGooglePayment.setTextColor(0xFFDF0164);
                binding.btnMycard200.tvPurchaseContent.setText(R.string.mycard_two_hundred_point);
                binding.btnMycard700.tvPurchaseContent.setText(R.string.mycard_seven_hundred_point);
                break;
            case R.id.btn_google_200:
                GA.sendEventToGA("點擊200點單次包","");
                buy(consumeProductDetailsList, POINT200, BillingClient.ProductType.INAPP);
                break;
            case R.id.btn_google_700:
                GA.sendEventToGA("點擊700點單次包","");
                buy(consumeProductDetailsList, POINT700, BillingClient.ProductType.INAPP);

                break;
            case R.id.btn_google_monthly:
            // Any id that matches no earlier case also falls through to the monthly subscription
            // purchase.
            default:
                GA.sendEventToGA("點擊月租","");
                buy(subscriptionProductDetailsList, MONTHLY_FEE, BillingClient.ProductType.SUBS);
                break;
        }

    }

    /**
     * Searches the list in order and starts the purchase for the first product whose id matches,
     * then returns at once.
     */
    private void buy(List<ProductDetails> productDetailsList, String productId, String productType) {
        for (ProductDetails productDetails : productDetailsList) {
            if (productDetails.getProductId().equals(productId)) {
                billingManager.initiatePurchaseFlow(productDetails, productType);
                return;
            }
        }
        // Reached when the list is empty (no query answer yet) or when no entry matches the id.
        Toast.makeText(mContext, "無法連線 Google Play 商店，未購買，點數未變動。", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        GA.leavePage("資訊");
        super.onDestroy();
    }
}
