/*
 * Holds the three LiveData signals that drive Open's startup chain and makes the network calls
 * behind them. getUserInfo parses the user JSON with Gson and publishes a success flag followed by
 * the data. loadCurrentSubscriptionStatus records the subscription state in MemberData, then
 * chains into getMyDownloadSongList. Either of those two calls can set the single download-list
 * status. Because ViewModelProvider supplies the instance, its values outlive configuration
 * changes of the activity.
 */
package com.galnerel.project.hqringtone_cut.open;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone.util.Networks;
import com.galnerel.project.hqringtone_cut.data.SubscriptionStatus;
import com.galnerel.project.hqringtone_cut.data.UserData;
import com.google.gson.Gson;
import com.repository.AppDataRepository;

public class OpenViewModel extends ViewModel {
    private AppDataRepository appDataRepository;

    private MutableLiveData<Boolean> isGetUserDataSuccess;
    private MutableLiveData<UserData> userDataMutableLiveData;
    /**
     * Set false if the subscription request fails, and otherwise true or false by the result of
     * the download-list request.
     */
    private MutableLiveData<Boolean> getDownloadSongListSuccess;

    public OpenViewModel() {
        appDataRepository = new AppDataRepository();
        isGetUserDataSuccess = new MutableLiveData<>();
        userDataMutableLiveData = new MutableLiveData<>();
        getDownloadSongListSuccess = new MutableLiveData<>();
    }

    public void getUserInfo(Context context) {
        appDataRepository.getUserInfo(context, new MemberData.Callback() {
            @Override
            public void onGetDataSuccess(String data) {
                UserData userData = new Gson().fromJson(data, UserData.class);
                // The flag is set before the data. Open's observer reacts to true by registering
                // for the data, and this UserData then reaches it.
                isGetUserDataSuccess.setValue(true); // 通知View狀態
                userDataMutableLiveData.setValue(userData);
            }

            @Override
            public void onGetDataFailed(String data) {
                isGetUserDataSuccess.setValue(false);
            }
        });
    }

    public void loadCurrentSubscriptionStatus(Context context, String email) {

        Networks networks = new Networks(context, new Networks.NetworkCallback() {
            @Override
            public void onRequestSuccess(String responseJson) {
                Gson gson = new Gson();
                SubscriptionStatus subscriptionStatus =
                        gson.fromJson(responseJson, SubscriptionStatus.class);
                String status = subscriptionStatus.getSubscriptionStatus();

                // Only statuses "1" and "4" count as subscribed. Any other value clears the flag.
                if (status.equals("1") ||
                        status.equals("4")) {
                    MemberData.subscribedToMonthlyFee = true;    // 有訂閱是 true
                } else {
                    MemberData.subscribedToMonthlyFee = false;
                }

                // The download list is fetched only after the subscription request succeeds. A
                // failed subscription request skips it and reports false directly.
                getMyDownloadSongList(context);

            }

            @Override
            public void onRequestFailed(String errorMessage) {
                getDownloadSongListSuccess.setValue(false);
            }
        });
        // Handler() binds to the calling thread's Looper. That is the main thread when Open calls
        // this from its observer.
        networks.doGetUsingService(appDataRepository.loadUserCurrentSubscriptionStatus(email), new Handler());
    }

    public void getMyDownloadSongList(Context context) {
        MemberData.getDownloadList(context, new MemberData.Callback() {
            @Override
            public void onGetDataSuccess(String data) {
                getDownloadSongListSuccess.setValue(true);
            }

            @Override
            public void onGetDataFailed(String errorMessage) {
                getDownloadSongListSuccess.setValue(false);
            }
        });
    }

    public LiveData<Boolean> isGetUserDataSuccess() {
        return isGetUserDataSuccess;
    }

    public LiveData<UserData> getUserData() {
        return userDataMutableLiveData;
    }

    public LiveData<Boolean> getDownloadSongListStatus(){
        return getDownloadSongListSuccess;
    }
}
