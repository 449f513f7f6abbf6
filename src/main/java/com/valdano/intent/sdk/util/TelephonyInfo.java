/*
 * Reads SIM and cell-tower data through the context inherited from BaseInfo, gating each read on a
 * runtime permission check. getIccIds returns comma-joined ICCIDs, a "PERMISSION_DENIED" marker,
 * or null, and it swallows any exception. getCellInfo packs tower details into a StatusResponse
 * built by objectFactory. It sets success and either a "values" array or an "errorCode". Neither
 * method caches, so every call queries the system again.
 */
package com.valdano.intent.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.NeighboringCellInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.valdano.intent.sdk.models.StatusResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TelephonyInfo extends BaseInfo
{
    public SdkInfo sdkInfo;

    private boolean hasPermission(String perm)
    {
        // True only when the permission is granted at the time of the call.
        return (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED);
    }

    // Comma-separated ICCIDs of all active subscriptions
    @SuppressLint("MissingPermission")
    public final String getIccIds()
    {
        String iccId = null;
        try
        {
            // With no context the result stays null, and the log line then reports "null".
            if (context == null)
            {
                iccId = null;
            } else if (hasPermission(Manifest.permission.READ_PHONE_STATE))
            {
                // From API 22 ICCIDs come per active subscription, so a dual-SIM device gives
                // several; older levels read the single SIM serial.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    SubscriptionManager manager = SubscriptionManager.from(context);
                    List<SubscriptionInfo> subscriptionList = manager.getActiveSubscriptionInfoList();
                    if (subscriptionList != null && subscriptionList.size() > 0)
                    {
                        // The flag keeps a comma from being written before the first entry, so
                        // SIMs A and B give "A,B".
                        boolean b = true;
                        for (SubscriptionInfo subscription : subscriptionList)
                        {
                            if (b)
                            {
                                iccId = subscription.getIccId();
                                b = false;
                            } else
                            {
                                iccId = iccId + "," + subscription.getIccId();
                            }
                        }
                    }
                } else
                {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    iccId = tm.getSimSerialNumber();
                }
            } else
            {
                // This marker lets callers tell a missing permission apart from a device that
                // reported nothing (null).
                iccId = "PERMISSION_DENIED";
            }
        } catch (Exception e)
        {
        }
        // Only whether a value was obtained is logged, not the ICCID itself, and the
        // "PERMISSION_DENIED" marker counts as retrieved.
        Logger2.log("PaySdk", "TEST FRAUD DETECTION ICCID " + (iccId == null ? "null" : "retrieved"));
        return iccId;
    }

    @SuppressLint("MissingPermission")
    public final StatusResponse getCellInfo()
    {
        StatusResponse response = objectFactory.createInstance(StatusResponse.class);
        JSONArray cellArray = new JSONArray();
        // Either coarse or fine location permission is enough to proceed.
        if (!(hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)))
        {
            response.setSuccess(false);
            response.put("errorCode", "PERMISSION_DENIED");
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int type = telephonyManager.getPhoneType();
                // Below API 17 only neighboring-cell data exists, giving cid, lac and rssi; later
                // levels use getAllCellInfo.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    List<NeighboringCellInfo> neighboringCellInfo = telephonyManager.getNeighboringCellInfo();
                    for (int i = 0; i < neighboringCellInfo.size(); i++) {
                        JSONObject obj = new JSONObject();
                        NeighboringCellInfo tempCellInfo = neighboringCellInfo.get(i);
                        obj.put("cellId", tempCellInfo.getCid());
                        obj.put("lac", tempCellInfo.getLac());
                        obj.put("rssi", tempCellInfo.getRssi());
                        cellArray.put(obj);
                    }
                    response.setSuccess(true);
                    response.put("values", cellArray);
                } else {
                    List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
                    // A null list still yields success with an empty "values" array.
                    if (cellInfos != null) {
                        for (int i = 0; i < cellInfos.size(); i++) {
                            JSONObject tempCellInfo = new JSONObject();
                            CellInfo cellInfo = cellInfos.get(i);
                            // GSM entries report "lac" while LTE entries report "tac"; both carry
                            // cellId, dbm, mnc and mcc.
                            if (cellInfo instanceof CellInfoGsm) {
                                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                                CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                                CellIdentityGsm cellIdentityGsm = ((CellInfoGsm) cellInfo).getCellIdentity();
                                tempCellInfo.put("cellId", cellIdentityGsm.getCid());
                                tempCellInfo.put("lac", cellIdentityGsm.getLac());
                                tempCellInfo.put("dbm", cellSignalStrengthGsm.getDbm());
                                tempCellInfo.put("mnc", cellIdentityGsm.getMnc());
                                tempCellInfo.put("mcc", cellIdentityGsm.getMcc());
                            } else if (cellInfo instanceof CellInfoLte) {
                                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                                CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                                CellIdentityLte cellIdentityLte = ((CellInfoLte) cellInfo).getCellIdentity();
                                tempCellInfo.put("cellId", cellIdentityLte.getCi());
                                tempCellInfo.put("tac", cellIdentityLte.getTac());
                                tempCellInfo.put("dbm", cellSignalStrengthLte.getDbm());
                                tempCellInfo.put("mnc", cellIdentityLte.getMnc());
                                tempCellInfo.put("mcc", cellIdentityLte.getMcc());
                            } else {
                                // Other radio types are skipped, so the array can be shorter than
                                // the list the system returned.
                                continue;
                            }

                            cellArray.put(tempCellInfo);
                        }
                    }
                    response.setSuccess(true);
                    response.put("values", cellArray);
                }
            } catch (Exception e) {
                // Since "values" is put only after the loop finishes, a failure drops any partly
                // built array and leaves just success false and "UNKNOWN".
                response.setSuccess(false);
                response.put("errorCode", "UNKNOWN");
            }
        }

        return response;
    }
}
