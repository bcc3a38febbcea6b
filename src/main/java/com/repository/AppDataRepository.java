/*
 * Forwards two requests unchanged: the subscription status lookup goes to ApiBank with the fixed
 * string "monthly_fee" and the caller's key, and the user-info request goes to MemberData.
 */
package com.repository;

import android.content.Context;

import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.MemberData;

public class AppDataRepository {



//    API
    public String loadUserCurrentSubscriptionStatus(String key){
        return ApiBank.getUserCurrentSubscriptionStatus("monthly_fee", key);
    }
    public void getUserInfo(Context context, MemberData.Callback callback){
        MemberData.getUserInfo(context, callback);
    }


}
