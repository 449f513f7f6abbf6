/*
 * Builds the sharing payload for one referral campaign and delivers it to the host app's sharing
 * callback on the main thread. getSharingDetails checks connectivity first. It then works on a
 * worker thread: it waits for the cached widget file, picks the campaign by ID or by the widget's
 * default, and uses the login type and stored identity to decide whether the cached user file can
 * be used or a fresh lookup must start through UserDetailsAsync. setSharingData merges campaign
 * texts with user details, filling placeholders through replaceString, and builds one share text
 * per channel. Most paths end in SendCallBack with Authentication set to success, or to fail plus
 * Error and ErrorType; the lookup path hands off instead, and the text fields are instance state
 * that is not cleared between calls.
 */
package com.ixvora.ixvora;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharingDataClass {

    /**
     * Context supplies preferences, private files and the main looper; ixvoRaApi supplies the file
     * reader and the sharingInterface that receives the final response.
     */
    Context context;
    IxvoRaApi ixvoRaApi;
    /**
     * Last user JSON read from ir_user_<bid>.txt on the worker thread, passed straight into
     * setSharingData.
     */
    JSONObject userDetails = null;
    /**
     * Replaced at every getSharingDetails call, so keys from an earlier request are not carried
     * over; the error paths and setSharingData put keys into it, and SendCallBack delivers it.
     */
    JSONObject sharingDataResponse;
    /**
     * Set in SendCallBack either to a fresh error object or to the response passed in.
     */
    JSONObject CallbackResponse;
    /**
     * Holds boxDesc as an object when login_form_type is nonzero; shareJsonData below likewise
     * holds description when home_form_type is nonzero.
     */
    JSONObject loginJsonData;
    JSONObject shareJsonData;
    /**
     * Static, so every instance shares it. Each run keeps the campaign it looks up in a local
     * variable of the same name, so lookups running at once do not share a result.
     */
    private static JSONObject campaignInfo;
    /**
     * Requested campaign; a value of 0 is replaced by the widget's default_campaign before the
     * lookup.
     */
    private int campaignID;
    /**
     * Set to the caller's mobile and email, with null turned into an empty string; emptiness
     * chooses the login branch, and both values go into the user lookup bundle.
     */
    private String ir_Mobile;
    private String ir_Email;

    public SharingDataClass(Context context, IxvoRaApi ixvoRaApi) {
        this.context = context;
        this.ixvoRaApi = ixvoRaApi;
    }

    /**
     * Campaign texts and the share texts derived from them, written by setSharingData and
     * replaceString; a text the campaign lacks keeps the value left by an earlier call.
     */
    String popup_description = null;
    String popup_shareText = null;
    String shareSubject = null;
    String inviteMail = null;
    String whatsp_txt = null;
    String referral_link = null;
    String unique_code = null;
    String referral_code = null;
    String customerEmail = null;
    String customerName = null;
    String shareText = null;
    String email_shareText = null;
    String fb_shareText = null;
    String whatsapp_shareText = null;
    String sms_shareText = null;
    String twitter_shareText = null;
    String linkedin_shareText = null;
    String pinterest_shareText = null;
    /**
     * Plain-text login screen content, used only when login_form_type is 0; tnc and hiw are sent
     * only when non-empty.
     */
    String loginData = null;
    String tnc = null;
    String hiw = null;

    /**
     * Returns at once, and the result arrives later through SendCallBack. A campaignID of 0 means
     * the widget's default campaign. customerName is used only in the user lookup bundle. The
     * connectivity check runs on the calling thread.
     */
    public void getSharingDetails(final String customerName, final String customerEmail, final String customerMobile,
                                  final int campaignID) {
        sharingDataResponse = new JSONObject();
        if (IxvoRaApi.getInstance(context).isOnline()) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    JSONObject widgetDetails = null;
                    SharedPreferences sharedPreferences = getSharedPrefs(context);
                    // bid defaults to 0 and names both the widget file and the user file, for
                    // example ir_widget_0.txt.
                    int businessID = sharedPreferences.getInt("bid",0);
                    // Local variable for the campaign matched in this run; it starts null and
                    // stays null when nothing matches.
                    JSONObject campaignInfo=null;
                    SharingDataClass.this.campaignID=campaignID;
                    // Null or empty input becomes "" so the isEmpty checks below need no null
                    // test.
                    ir_Mobile = !TextUtils.isEmpty( customerMobile ) ? customerMobile : "";
                    ir_Email = !TextUtils.isEmpty( customerEmail ) ? customerEmail : "";
                    // wait up to 10 seconds for the widget file to be written
                    for (int i = 0; i < 10; i++) {
                        // Preferences are fetched again each pass so a flag written while this
                        // thread slept is seen. After ten misses widgetDetails is still null and
                        // the run ends with ErrorType 3.
                        sharedPreferences = getSharedPrefs(context);
                        Boolean isWidgetWritten = sharedPreferences.getBoolean("WidgetFileWritten", false);
                        if (!isWidgetWritten) {
                            try {
                                // An interrupt ends the run with ErrorType 1, "Request timeout",
                                // rather than waiting out the remaining passes.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                               try {

                                   sharingDataResponse.put("Authentication", "fail");
                                   sharingDataResponse.put("Error", "Request timeout");
                                   sharingDataResponse.put("ErrorType","1");

                               }catch (Exception e1){}
                                SendCallBack( sharingDataResponse );
                                return;
                            }
                        } else {
                            widgetDetails = ixvoRaApi.getFileDetails("ir_widget_" + businessID + ".txt");
                            break;
                        }
                    }

                    if (widgetDetails != null) {
                        try {
                            // getJSONArray throws when "campaigns" is absent, and the catch
                            // further down turns that into ErrorType 3.
                            JSONArray campaignArray = widgetDetails.getJSONArray("campaigns");
                            if (campaignArray.length()>0) {

                                // getInt throws when default_campaign is absent, which also ends
                                // in ErrorType 3.
                                if(SharingDataClass.this.campaignID==0){
                                    SharingDataClass.this.campaignID=widgetDetails.getInt("default_campaign");
                                }
                                if(SharingDataClass.this.campaignID!=0) {
                                    // Linear scan where the first match wins. Example: campaignID
                                    // 0, default_campaign 42, campaigns
                                    // [{campaignID:7},{campaignID:42}] selects the second entry.
                                    for (int i = 0; i < campaignArray.length(); i++) {
                                        JSONObject campaign = campaignArray.getJSONObject(i);
                                        if (SharingDataClass.this.campaignID == campaign.getInt("campaignID")) {
                                            campaignInfo = campaign;
                                            break;
                                        }
                                    }
                                }

                                // When no campaign matched, the run ends with the "Campaign data
                                // not found" response, ErrorType 3.
                                if (campaignInfo.length() > 0 && campaignInfo!=null) {
                                    String auto_login;
                                    // A missing auto_login counts as enabled, and the next step
                                    // maps any value other than "0" (say "2") to "1".
                                    if(campaignInfo.has( "auto_login" )){
                                        auto_login = campaignInfo.getString( "auto_login" );
                                    }
                                    else {
                                        auto_login = "1";
                                    }
                                    auto_login = auto_login.equals( "0" ) ? "0" : "1";

                                    if(auto_login.equals( "1" )){
                                      int login_type;
                                        // Login type 2 keys the user on mobile; every other value,
                                        // including the default 1, keys the user on email.
                                        if(campaignInfo.has( "login_type" )){
                                            login_type = campaignInfo.getInt("login_type");
                                        }
                                        else {
                                            login_type = 1;
                                        }
                                        boolean callUserDetails = false;
                                        if(login_type==2){
                                            if(!ir_Mobile.isEmpty()){
                                                // If the stored mobile matches, for example stored
                                                // "555" and given "555", the cached user file is
                                                // kept. Given "556", the file is dropped and a
                                                // lookup is requested.
                                                String previousId = getSharedPrefs( context ).getString( "mobile", "" );
                                                if(!previousId.equals( "" ) && previousId.equals( ir_Mobile )){
                                                    callUserDetails = false;
                                                }
                                                else {
                                                    // The old user's file and its written flag are
                                                    // cleared before the lookup, so the check at the end
                                                    // cannot read another identity's data; commit writes
                                                    // the flag synchronously.
                                                    context.deleteFile( "ir_user_" + businessID + ".txt" );
                                                    SharedPreferences.Editor sharedPrefEditor = getSharedPrefs(context).edit();
                                                    sharedPrefEditor.putBoolean("UserFileWritten", false);
                                                    sharedPrefEditor.commit();
                                                    callUserDetails = true;
                                                }
                                            }
                                            else{
                                                // Without a mobile and with autoLogin false, the
                                                // response is built from whatever user file already
                                                // exists, or from campaign data alone, and no lookup
                                                // starts. With autoLogin true, control falls through
                                                // to the cached-file check below.
                                                boolean autoLogin = sharedPreferences.getBoolean("autoLogin", false);
                                                if(!autoLogin){
                                                    if (sharedPreferences.getBoolean( "UserFileWritten", false )) {
                                                        try{
                                                            userDetails = ixvoRaApi.getFileDetails("ir_user_" + businessID + ".txt");
                                                            // If reading the file throws, the response is still
                                                            // built from campaign data alone, with null user
                                                            // details.
                                                            setSharingData(userDetails,SharingDataClass.this.campaignID,campaignInfo );
                                                        }catch (Exception e){
                                                            setSharingData( null,SharingDataClass.this.campaignID,campaignInfo );
                                                        }
                                                    }
                                                    else {
                                                        setSharingData( null,SharingDataClass.this.campaignID,campaignInfo );
                                                    }
                                                    return;
                                                }
                                                callUserDetails = false;
                                            }
                                        }
                                        else{
                                            // Same decision as the mobile branch, but compared
                                            // against the stored email preference.
                                            if(!ir_Email.isEmpty()){
                                                String previousId = getSharedPrefs( context ).getString( "email", "" );
                                                if(!previousId.equals( "" ) && previousId.equals( ir_Email )){
                                                    callUserDetails = false;
                                                }
                                                else {
                                                    context.deleteFile( "ir_user_" + businessID + ".txt" );
                                                    SharedPreferences.Editor sharedPrefEditor = getSharedPrefs(context).edit();
                                                    sharedPrefEditor.putBoolean("UserFileWritten", false);
                                                    sharedPrefEditor.commit();
                                                    callUserDetails = true;
                                                }
                                            }
                                            else{
                                                boolean autoLogin = sharedPreferences.getBoolean("autoLogin", false);
                                                if(!autoLogin){
                                                    if (sharedPreferences.getBoolean( "UserFileWritten", false )) {
                                                        try{
                                                            userDetails = ixvoRaApi.getFileDetails("ir_user_" + businessID + ".txt");
                                                            setSharingData(userDetails,SharingDataClass.this.campaignID,campaignInfo );
                                                        }catch (Exception e){
                                                            setSharingData( null,SharingDataClass.this.campaignID,campaignInfo );
                                                        }
                                                    }
                                                    else {
                                                        setSharingData( null,SharingDataClass.this.campaignID,campaignInfo );
                                                    }
                                                    return;
                                                }
                                                callUserDetails = false;
                                            }
                                        }

                                        // The cached file is reused only if it holds a userStats2
                                        // entry for this campaign. getJSONObject throws on a
                                        // missing key, leaving userStats or userStats2 null, so a
                                        // lookup is requested. Example: a file with userStats2
                                        // {"7":{...}} and campaign 42 triggers a lookup.
                                        if (!callUserDetails && SharingDataClass.this.campaignID != 0) {
                                            Boolean isUserWritten = sharedPreferences.getBoolean("UserFileWritten", false);
                                            if (isUserWritten) {
                                                JSONObject userStats = null;
                                                JSONObject userStats2 = null;
                                                try {
                                                    userDetails = ixvoRaApi.getFileDetails("ir_user_" + businessID + ".txt");
                                                    userStats = userDetails.getJSONObject( "userStats2" );
                                                    userStats2 = userStats.getJSONObject( SharingDataClass.this.campaignID + "" );
                                                    // setSharingData already posts the callback here;
                                                    // both stats objects are set, so no lookup follows.
                                                    setSharingData( userDetails, SharingDataClass.this.campaignID, campaignInfo );
                                                } catch (Exception e) {
                                                }
                                                if ((userStats == null) || (userStats2 == null)) {
                                                    callUserDetails = true;
                                                }
                                            } else {
                                                callUserDetails = true;
                                            }
                                        }
                                        // Both flags are written before callApi runs, and this
                                        // method posts no callback on this path.
                                        if (callUserDetails) {
                                            SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();
                                            sharedPrefEditor.putBoolean("ShareData", true);
                                            sharedPrefEditor.commit();
                                            Bundle userBundle = new Bundle();
                                            userBundle.putString( "email", ir_Email );
                                            userBundle.putString( "mobile", ir_Mobile );
                                            userBundle.putString( "fname", customerName );
                                            userBundle.putInt( "campaignID", SharingDataClass.this.campaignID );
                                            IxvoRaApi.UDcalledFromSD = true;
                                            UserDetailsAsync uData = new UserDetailsAsync( context, userBundle, sharedPreferences, campaignInfo );
                                            uData.callApi();
                                        }
                                    }
                                    else {
                                        // Auto-login turned off ends with ErrorType 4, "Invalid
                                        // authentication", without reading any user data.
                                        IxvoRaApi.ir_myLog( "IR!!!","Autologin is disabled for this campaign from IR web panel. Please enable autologin first from panel to setup user details for this campaign." );
                                        try{
                                            sharingDataResponse.put("Authentication", "fail");
                                            sharingDataResponse.put("Error", "Invalid authentication");
                                            sharingDataResponse.put("ErrorType", "4");
                                            SendCallBack( sharingDataResponse );
                                        }
                                        catch (Exception e){

                                        }
                                    }

                                } else {
                                    try {
                                        sharingDataResponse.put("Authentication", "fail");
                                        sharingDataResponse.put("Error", "Campaign data not found");
                                        sharingDataResponse.put("ErrorType","3");
                                    }catch (Exception e){}
                                    SendCallBack( sharingDataResponse );
                                }

                            }
                            else {
                                try {
                                    sharingDataResponse.put("Authentication", "fail");
                                    sharingDataResponse.put("Error", "Campaign data not found");
                                    sharingDataResponse.put("ErrorType","3");
                                }catch (Exception e){}
                                SendCallBack( sharingDataResponse );
                            }

                        }catch (Exception e){
                            try{
                                sharingDataResponse.put("Authentication", "fail");
                                sharingDataResponse.put("Error", "Campaign data not found");
                                sharingDataResponse.put("ErrorType","3");
                            }catch (Exception e1){}
                            SendCallBack( sharingDataResponse );
                        }
                    } else {
                        try{
                            sharingDataResponse.put("Authentication", "fail");
                            sharingDataResponse.put("Error", "Campaign data not found");
                            sharingDataResponse.put("ErrorType","3");
                        }catch (Exception e1){}
                        SendCallBack( sharingDataResponse );
                    }
                }
            } );
            thread.start();
        } else {
            // Offline requests get ErrorType 8, posted from the calling thread without starting
            // the worker.
            try {
                sharingDataResponse.put("Authentication", "fail");
                sharingDataResponse.put("Error", "No internet connection");
                sharingDataResponse.put("ErrorType", "8");
            } catch (Exception e) {

            }
            SendCallBack( sharingDataResponse );
        }
    }

    /**
     * Runs on the worker thread; userDetails may be null, and then only campaign texts and fields
     * from earlier calls fill the placeholders. A null campaignInfo gives ErrorType 3. Either way
     * the method ends in exactly one SendCallBack.
     */
    void setSharingData(JSONObject userDetails,int campaignID,JSONObject  campaignInfo){
        // Form type 0 means plain-text screen content. Any other value means a JSON object with
        // heading, description and banner.
        int login_type=0,share_type=0;
        JSONObject loginToSend = new JSONObject();
        JSONObject shareToSend = new JSONObject(  );
        if(campaignInfo!=null){
            try {
                // Success is put before any campaign read, so a read that throws part-way still
                // leaves Authentication as success.
                sharingDataResponse.put("Authentication", "success");
                if(campaignInfo.has("login_form_type")){
                    login_type = campaignInfo.getInt( "login_form_type" );
                }
                if(campaignInfo.has("home_form_type")){
                    share_type = campaignInfo.getInt( "home_form_type" );
                }
                // All campaign reads share one try block. A missing boxDesc or description reads
                // as null rather than throwing, so the texts after it are still read.
                if(login_type==0) {
                    loginData = campaignInfo.optString( "boxDesc", null );
                }
                else{
                    loginJsonData = campaignInfo.optJSONObject("boxDesc");
                }
                if(share_type==0) {
                    popup_description = campaignInfo.optString( "description", null );
                }
                else{
                    shareJsonData = campaignInfo.optJSONObject("description");
                }
                if(campaignInfo.has("shareText"))
                    popup_shareText = campaignInfo.getString("shareText");
                if(campaignInfo.has("inviteMailSubj"))
                    shareSubject = campaignInfo.getString("inviteMailSubj");
                if(campaignInfo.has("inviteMail"))
                    inviteMail = campaignInfo.getString("inviteMail");
                if(campaignInfo.has("whatsapp"))
                    whatsp_txt = campaignInfo.getString("whatsapp");
                if(campaignInfo.has("howItWorks")){
                    hiw=campaignInfo.getString("howItWorks");
                }
                if(campaignInfo.has("tnc")){
                    tnc=campaignInfo.getString("tnc");
                }
            }catch (Exception e){}

            // User keys are copied into the response only when present. The userStats2 entry is
            // looked up by the campaign ID as a string, for example "42".
            if (userDetails != null) {
                try {
                    if (userDetails.has("fname")) {
                        customerName = userDetails.getString("fname");
                        sharingDataResponse.put("CustomerName", customerName);
                    }
                    if (userDetails.has("email")) {
                        customerEmail = userDetails.getString("email");
                        sharingDataResponse.put("Email", customerEmail);
                    }
                    if (userDetails.has("referral_code")) {
                        referral_code = userDetails.getString("referral_code");
                        sharingDataResponse.put("referral_code", referral_code);
                    }
                    JSONObject userStats= null,userStatsDetails = null;
                    if(userDetails.has("userStats2")){
                        userStats = userDetails.getJSONObject( "userStats2" );
                    }
                    if(userStats != null && userStats.has(campaignID+""))
                        userStatsDetails = userStats.getJSONObject(campaignID + "");
                    if (userStatsDetails != null) {
                        if (userStatsDetails.has("referral_link")) {
                            referral_link = userStatsDetails.getString("referral_link");
                            sharingDataResponse.put("referral_link", referral_link);
                        }
                        if (userStatsDetails.has("unique_code")) {
                            unique_code = userStatsDetails.getString("unique_code");
                            sharingDataResponse.put("unique_code", unique_code);
                        }
                    }
                }
                catch(Exception e){}
            }
            String heading1 = "";
            String description1 = "";
            String banner_imageLink1 = "";
            // For the JSON login form, heading and description get placeholders filled, and the
            // banner is passed through as is; missing keys stay "".
            if(login_type!=0) {
                try {
                    if (loginJsonData != null) {
                        if (loginJsonData.has("head_text")) {
                            heading1 = replaceString( loginJsonData.getString( "head_text" ),userDetails, campaignID );
                        }
                        if (loginJsonData.has( "desc_text" )) {
                            description1 = replaceString( loginJsonData.getString( "desc_text" ), userDetails, campaignID );
                        }
                        if (loginJsonData.has( "simple_banner" )) {
                            banner_imageLink1 = loginJsonData.getString( "simple_banner" );
                        }
                    }
                }catch (Exception e){}
            }
            else{
                // A null loginData stays null after replaceString.
                loginData = replaceString( loginData, userDetails, campaignID );
            }

            if(share_type==0){
                popup_description = replaceString( popup_description, userDetails, campaignID );
            }
            String heading = "";
            String description = "";
            String banner_imageLink = "";
            // optString yields "" for a missing key, so heading and description stay empty rather
            // than null.
            if(share_type!=0) {
                try {
                    if(shareJsonData!=null) {
                        heading = shareJsonData.optString( "home_head_text" );
                        heading = replaceString( heading, userDetails, campaignID );
                        description = shareJsonData.optString( "home_desc_text" );
                        description = replaceString( description, userDetails, campaignID );
                        banner_imageLink = shareJsonData.optString( "home_simple_banner" );
                    }
                    if(shareJsonData!=null) {
                        if (shareJsonData.has( "home_head_text" )) {
                            heading = replaceString( shareJsonData.getString( "home_head_text" ), userDetails, campaignID );
                        }
                        if (shareJsonData.has( "home_desc_text" )) {
                            description = replaceString( shareJsonData.getString( "home_desc_text" ), userDetails, campaignID );
                        }
                        if (shareJsonData.has( "home_simple_banner" )) {
                            banner_imageLink = shareJsonData.getString( "home_simple_banner" );
                        }
                    }
                }catch (JSONException e){}
            }
            // These replaceString calls also refresh referral_link and unique_code from
            // userDetails, so the link check below sees the current campaign's link.
            popup_shareText = replaceString(popup_shareText, userDetails, campaignID);
            shareSubject = replaceString(shareSubject, userDetails, campaignID);
            inviteMail = replaceString(inviteMail, userDetails, campaignID);
            whatsp_txt = replaceString(whatsp_txt, userDetails, campaignID);

            // Each channel gets its own r tag: email, wa, sms, tw, li, pi and fb, while shareText
            // gets none. Example: referral_link "L" and inviteMail "Join us" give email_shareText
            // "L?r=email Join us".
            if (referral_link != null){
                shareText = referral_link + " " + popup_shareText;
                email_shareText = referral_link + "?r=email " + inviteMail;
                whatsapp_shareText = referral_link + "?r=wa " + whatsp_txt;
                sms_shareText = referral_link + "?r=sms " + popup_shareText;
                twitter_shareText = referral_link + "?r=tw " + popup_shareText;
                linkedin_shareText = referral_link + "?r=li " + popup_shareText;
                pinterest_shareText = referral_link + "?r=pi " + popup_shareText;
                fb_shareText = referral_link + "?r=fb " + popup_shareText;
            }
            else{
                // Without a link, each channel gets its bare text: email uses inviteMail, WhatsApp
                // uses whatsp_txt, and the rest use popup_shareText.
                shareText = popup_shareText;
                email_shareText = inviteMail;
                whatsapp_shareText = whatsp_txt;
                sms_shareText = popup_shareText;
                twitter_shareText = popup_shareText;
                linkedin_shareText = popup_shareText;
                pinterest_shareText = popup_shareText;
                fb_shareText = popup_shareText;
            }
            if (fb_shareText == null)
                fb_shareText = "";
            // fbImage comes from the campaign and is "" when absent.
            String fbimage = null;
            try{
                if(campaignInfo.has("fbImage"))
                    fbimage = campaignInfo.getString("fbImage");
            }
            catch(JSONException e){

            }
            if (fbimage == null)
                fbimage = "";
            // Example: text "T" and image "I" produce four lines: "{", "fbLink= T", " fbImage= I"
            // and "}".
            fb_shareText = "{\n"+"fbLink= "+fb_shareText+"\n"+" fbImage= "+fbimage+"\n}";
            try {
                sharingDataResponse.put("popup_shareText", popup_shareText);
                sharingDataResponse.put("shareSubject", shareSubject);
                sharingDataResponse.put("inviteMail", inviteMail);
                sharingDataResponse.put("whatsp_txt", whatsp_txt);
                sharingDataResponse.put( "shareText", shareText );
                sharingDataResponse.put( "email_shareText", email_shareText );
                sharingDataResponse.put( "whatsapp_shareText", whatsapp_shareText );
                sharingDataResponse.put( "sms_shareText", sms_shareText );
                sharingDataResponse.put( "twitter_shareText", twitter_shareText );
                sharingDataResponse.put( "linkedin_shareText", linkedin_shareText );
                sharingDataResponse.put( "pinterest_shareText", pinterest_shareText );
                sharingDataResponse.put( "fb_shareText", fb_shareText );
                // loginScreenData is a string for form type 0 and otherwise an object with
                // heading, description and banner_imageLink; shareScreenData follows the same rule
                // with the share form type.
                if(login_type==0){
                    sharingDataResponse.put("loginScreenData",loginData);
                }
                else{
                    loginToSend.put("heading",heading1);
                    loginToSend.put("description",description1);
                    loginToSend.put("banner_imageLink",banner_imageLink1);
                    sharingDataResponse.put("loginScreenData",loginToSend);
                }
                if(share_type==0){
                    sharingDataResponse.put("shareScreenData",popup_description);
                }
                else{
                    shareToSend.put("heading",heading);
                    shareToSend.put("description",description);
                    shareToSend.put("banner_imageLink",banner_imageLink);
                    sharingDataResponse.put("shareScreenData",shareToSend);
                }
                if(hiw!=null && !hiw.isEmpty()){
                    sharingDataResponse.put("howItWorks",hiw);
                }
                if(tnc!=null && !tnc.isEmpty()){
                    sharingDataResponse.put("tnc",tnc);
                }
            } catch (JSONException e) {

            }
            // If a put throws part-way, the keys already put stay, and the callback is still
            // posted.
            SendCallBack( sharingDataResponse );
        }
        else {
            // No campaign data gives ErrorType 3 with no text keys.
            try {
                sharingDataResponse.put("Authentication", "fail");
                sharingDataResponse.put("Error", "Campaign data not found");
                sharingDataResponse.put("ErrorType","3");
                SendCallBack( sharingDataResponse );
            }catch (Exception e){}
        }
    }

    /**
     * Every preference key this class uses lives in the private "IxvoRa" file: bid,
     * WidgetFileWritten, mobile, email, autoLogin, UserFileWritten and ShareData.
     */
    private SharedPreferences getSharedPrefs(Context ctx) {
        return ctx.getSharedPreferences("IxvoRa", Context.MODE_PRIVATE);
    }

    /**
     * Fills five placeholders and returns the trimmed text. Null input returns null, because
     * contains throws, the catch absorbs it, and the return keeps null. As a side effect it
     * overwrites referral_code, customerEmail, customerName, referral_link and unique_code from
     * userDetails; with null userDetails, values from earlier calls fill the text.
     */
    String replaceString(String newString,JSONObject userDetails, int campaignID) {
        JSONObject userStats2 = null,userStatsDetails = null;
        try {
            if ( userDetails != null ) {
                if ( userDetails.has( "userStats2" ) ) {
                    userStats2 = userDetails.getJSONObject( "userStats2" );
                }
                if ( userDetails.has( "referral_code" ) ) {
                    referral_code = userDetails.getString( "referral_code" );
                }
                if ( userDetails.has( "email" ) ) {
                    customerEmail = userDetails.getString( "email" );
                }
                if ( userDetails.has( "fname" ) ) {
                    customerName = userDetails.getString( "fname" );
                }
            }
            // Each placeholder takes its value, or is removed when the value is null or the text
            // "null". Example: "Hi {customer name}, use {referrer code}" with fname "Sam" and no
            // code becomes "Hi Sam, use" after trimming.
            if(newString.contains( "{referrer code}" )) {
                if ( referral_code != null && !referral_code.equals( "null" ) ) {
                    newString = newString.replace( "{referrer code}", referral_code );
                } else {
                    newString = newString.replace( "{referrer code}", "" );
                }
            }
            if(newString.contains( "{customer name}" )) {
                if ( customerName != null && !customerName.equals( "null" ) ) {
                    newString = newString.replace( "{customer name}", customerName );
                } else {
                    newString = newString.replace( "{customer name}", "" );
                }
            }
            if ( newString.contains( "{customer email}" ) ) {

                if ( customerEmail != null && !customerEmail.equals( "null" ) ) {
                    newString = newString.replace( "{customer email}", customerEmail );
                } else {
                    newString = newString.replace( "{customer email}", "" );
                }
            }
            // The link and unique-code fields are refreshed from this campaign's stats before
            // their placeholders are replaced below.
            if (userStats2 != null) {
                if(userStats2.has(campaignID+""))
                    userStatsDetails = userStats2.getJSONObject(campaignID + "");
                if (userStatsDetails != null) {
                    if (userStatsDetails.has("referral_link")) {
                        referral_link = userStatsDetails.getString("referral_link");

                    }
                    if (userStatsDetails.has("unique_code")) {
                        unique_code = userStatsDetails.getString("unique_code");

                    }
                } else {
                    // Logs at most once, until SendCallBack sets the flag back to true.
                    if (Constants.ir_showUserStatsLog) {
                        IxvoRaApi.ir_myLog("Error", "UserStatsDetails not found");
                        Constants.ir_showUserStatsLog = false;
                    }
                }
            } else {
                if (Constants.ir_showUserStatsLog) {
                    IxvoRaApi.ir_myLog("Error", "UserStats not found");
                    Constants.ir_showUserStatsLog = false;
                }
            }
            if(newString.contains( "{unique code}" )) {
                if ( unique_code != null && !unique_code.equals( "null" ) ) {
                    newString = newString.replace( "{unique code}", unique_code );
                } else {
                    newString = newString.replace( "{unique code}", "" );
                }
            }
            if(newString.contains( "{referral link}" )) {
                if ( referral_link != null && !referral_link.equals( "null" ) ) {
                    newString = newString.replace( "{referral link}", referral_link );
                } else {
                    newString = newString.replace( "{referral link}", "" );
                }
            }
        }catch (Exception e){
        }
        // Trimming removes the spaces a removed placeholder leaves at either end.
        return newString == null ? null : newString.trim();
    }

    /**
     * A null response becomes ErrorType 2. The runnable delivers the response as it was when it
     * was posted.
     */
    void SendCallBack(final JSONObject sharingDataResponse){
        // A null argument gives ErrorType 2, "Data not found".
        CallbackResponse = new JSONObject();
        // Re-enables the one-time user stats log for the next request.
        Constants.ir_showUserStatsLog = true;
        if(sharingDataResponse==null){
            try {
                CallbackResponse.put("Authentication", "fail");
                CallbackResponse.put("Error", "Data not found");
                CallbackResponse.put("ErrorType","2");
            }catch (JSONException e){}
        }
        else {
            CallbackResponse =sharingDataResponse;
        }
        // Posting to the main looper runs getShareData on the UI thread, whether this method was
        // called from the worker thread or from the caller's thread.
        Handler mainHandler = new Handler( context.getMainLooper() );
        // The anonymous Runnable can only capture a final local, so the field's current value is
        // copied into one.
        final JSONObject responseToSend = CallbackResponse;
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                ixvoRaApi.sharingInterface.getShareData(responseToSend);
            }
        };
        mainHandler.post(myRunnable);
    }
}
