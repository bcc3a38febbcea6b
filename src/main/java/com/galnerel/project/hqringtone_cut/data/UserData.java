/*
 * Holds one server JSON response as flat String fields, filled by Gson, which maps each JSON key
 * named in a @SerializedName annotation onto the field below it and exposes it through a plain
 * getter and setter pair. No field is parsed, checked or defaulted here, so numeric-looking values
 * such as point counts and version codes stay text, and callers must convert them themselves. A
 * key absent from the JSON leaves its field null, because Gson only writes fields whose keys it
 * finds.
 */
package com.galnerel.project.hqringtone_cut.data;

import com.google.gson.annotations.SerializedName;

public class UserData {

    /**
     * The annotation string, not the Java field name, decides which JSON key fills this field.
     * Renaming the field is harmless, but editing the string means the field is silently no longer
     * filled.
     */
    @SerializedName("return_code")
    String returnCode;

    public String getPointUpdate() {
        return pointUpdate;
    }

    public void setPointUpdate(String pointUpdate) {
        this.pointUpdate = pointUpdate;
    }

    /**
     * Like every field here, this point value is typed String, so any arithmetic needs an explicit
     * parse that copes with null and with non-numeric text.
     */
    @SerializedName("point_update")
    String pointUpdate;

    @SerializedName("version_code")
    String versionCode;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    @SerializedName("update")
    String update;

    @SerializedName("point_month")
    String pointMonth;

    public String getInformalMarquee() {
        return informalMarquee;
    }

    public void setInformalMarquee(String informalMarquee) {
        this.informalMarquee = informalMarquee;
    }

    @SerializedName("informal_marquee")
    String informalMarquee;

    public String getPointMonth() {
        return pointMonth;
    }

    public void setPointMonth(String pointMonth) {
        this.pointMonth = pointMonth;
    }

    public String getPointValue() {
        return pointValue;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    @SerializedName("point_value")
    String pointValue;



    /**
     * The JSON key is the all-lowercase "servertoken" while the field is camel case, so this
     * annotation is what makes the match; Gson's default naming would look for "serverToken".
     */
    @SerializedName("servertoken")
    String serverToken;


    public String getServerToken() {
        return serverToken;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public String getMarquee() {
        return marquee;
    }

    public void setMarquee(String marquee) {
        this.marquee = marquee;
    }

    @SerializedName("marquee")
    String marquee;
    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    @SerializedName("informal_update")
    String informalUpdate;

    public String getInformalUpdate() {
        return informalUpdate;
    }

    public void setInformalUpdate(String informalUpdate) {
        this.informalUpdate = informalUpdate;
    }

    @SerializedName("mycard_status")
    String mycardStatus;

    public String getMycardStatus() {
        return mycardStatus;
    }

    public void setMycardStatus(String mycardStatus) {
        this.mycardStatus = mycardStatus;
    }

    @SerializedName("return_description")
    String returnDescription;
    public String getReturnDescription() {
        return returnDescription;
    }

    public void setReturnDescription(String returnDescription) {
        this.returnDescription = returnDescription;
    }

    @SerializedName("informal_apk")
    String informalApk;

    public String getInformalApk() {
        return informalApk;
    }

    public void setInformalApk(String informalApk) {
        this.informalApk = informalApk;
    }

    @SerializedName("point_reward")
    String pointReward;
    public String getPointReward() {
        return pointReward;
    }

    public void setPointReward(String pointReward) {
        this.pointReward = pointReward;
    }

    @SerializedName("informal_googleplay_status")
    String informalGooglePlayStatus;
    public String getInformalGooglePlayStatus() {
        return informalGooglePlayStatus;
    }

    public void setInformalGooglePlayStatus(String informalGooglePlayStatus) {
        this.informalGooglePlayStatus = informalGooglePlayStatus;
    }
    /**
     * "googleplay_status" and the "googlepay_status" key further down are separate keys bound to
     * separate fields. Their near-identical getters return different values and are not
     * interchangeable.
     */
    @SerializedName("googleplay_status")
    String googlePlayStatus;
    public String getGooglePlayStatus() {
        return googlePlayStatus;
    }

    public void setGooglePlayStatus(String googlePlayStatus) {
        this.googlePlayStatus = googlePlayStatus;
    }
    @SerializedName("informal_mycard_status")
    String inFormalMycardStatus;
    public String getInFormalMycardStatus() {
        return inFormalMycardStatus;
    }

    public void setInFormalMycardStatus(String inFormalMycardStatus) {
        this.inFormalMycardStatus = inFormalMycardStatus;
    }

    @SerializedName("googlepay_status")
    String googlepayStatus;

    public String getGooglepayStatus() {
        return googlepayStatus;
    }

    public void setGooglepayStatus(String googlepayStatus) {
        this.googlepayStatus = googlepayStatus;
    }

    /**
     * point_total is read as text like the other point fields. Comparing two such values as
     * strings puts "100" before "9", so convert them to numbers before comparing.
     */
    @SerializedName("point_total")
    String pointTotal;



    public String getPointTotal() {
        return pointTotal;
    }

    public void setPointTotal(String pointTotal) {
        this.pointTotal = pointTotal;
    }

    @SerializedName("informal_version_code")
    String informalVersionCode;

    public String getInformalVersionCode() {
        return informalVersionCode;
    }

    public void setInformalVersionCode(String informalVersionCode) {
        this.informalVersionCode = informalVersionCode;
    }

}
