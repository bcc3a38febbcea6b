/*
 * Constants for the MyCard redeem request: the facid sent with every post, plus the live and test
 * card check endpoints.
 */
package com.beltetia.billing;

public class DataRestore
{
    /** 代表APP要提供給mycard的識別，請使用數字表示 */
    public static final String facid = "444";
    
    /** 正式地址 mycard 會員卡資訊確認 */
    public static String MyCardInGameUrl = "https://bill.e7play.com/payment/services/mycard_ingame_cp_new.aspx";
    
    /** 測試地址 mycard 會員卡資訊確認 */
    public static String MyCardInGameUrl_TESTMODE = "https://testbilling.e7play.com/services/mycard_ingame_cp_new.aspx";
}
