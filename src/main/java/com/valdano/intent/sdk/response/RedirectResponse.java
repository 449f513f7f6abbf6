/*
 * Wraps a redirect reply held in the BaseResponse key/value store and reads typed values from it
 * through get and has. The presence of a "success" key picks the reply shape. When that key is
 * present, getIntentUrl and getParams return null, and getRedirectUrl reads the nested "data"
 * object only when success is true. Without it, the top-level "intentURL", "params" and
 * "redirectURL" are read. getParams feeds both getToken and getQueryString, and parceling is left
 * entirely to BaseResponse.
 */
package com.valdano.intent.sdk.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.intent.sdk.core.Lists;
import com.valdano.intent.sdk.models.BaseResponse;
import com.valdano.intent.sdk.models.JsonUtils;
import com.valdano.intent.sdk.models.RequestParam;
import com.valdano.intent.sdk.models.UpiApp;
import com.valdano.intent.sdk.util.Logger2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedirectResponse extends BaseResponse implements Parcelable
{
    /**
     * Rebuilds instances through the Parcel constructor, so only what BaseResponse wrote is
     * restored.
     */
    public static final Creator<RedirectResponse> CREATOR = new Creator<RedirectResponse>()
    {
        @Override
        public RedirectResponse createFromParcel(Parcel in)
        {
            return new RedirectResponse(in);
        }

        @Override
        public RedirectResponse[] newArray(int size)
        {
            return new RedirectResponse[size];
        }
    };

    protected RedirectResponse(Parcel in)
    {
        super(in);
    }

    /**
     * Returns the value of the first param keyed "token", or null when the reply carries a
     * "success" key or no param has that key.
     */
    public final String getToken()
    {
        List<RequestParam> params = getParams();
        if (params == null)
        {
            return null;
        }
        for (RequestParam temp : params)
        {
            if (temp.getKey().equals("token"))
            {
                return temp.getValue();

            }
        }
        return null;
    }

    @Override
    public int describeContents()
    {
        return super.describeContents();
    }

    public RedirectResponse()
    {


    }

    public final List<UpiApp> getUpiApps()
    {
        List<UpiApp> upiAppList = Lists.newList();
        // Starting from an empty array means a failed lookup or cast leaves an empty result rather
        // than null.
        JSONArray params = new JSONArray();
        try
        {
            params = (JSONArray) get("upiApps");
        } catch (Exception e)
        {
            Logger2.log("RedirectResponse", e.getMessage(), e);
        }
        if (params != null && params.length() != 0)
        {
            for (int index = 0; index < params.length(); ++index)
            {
                JSONObject obj1 = (JSONObject) JsonUtils.getJsonObject(params, index);
                if (obj1 != null)
                {
                    UpiApp app=UpiApp.parse(obj1.toString(),converter,UpiApp.class);
                    if(app!=null)
                    {
                        // An app with no "enabled" value counts as enabled, and only an explicit
                        // false drops it; for example [{enabled:false},{}] yields one app.
                        Boolean isEnabled=(Boolean)app.get("enabled");
                        if(isEnabled==null)
                            isEnabled=true;
                        if(isEnabled)
                            upiAppList.add(app);
                    }
                }
            }
        }
        return upiAppList;
    }

    public final String getIntentUrl()
    {
        // Any "success" key, true or false, suppresses the intent URL.
        if(has("success"))
            return null;
        return (String) get("intentURL");
    }

    public final String getRedirectUrl()
    {
        // Example: {"success":true,"data":{"redirectURL":"x"}} gives "x", {"success":false} gives
        // null, and a reply with no "success" key reads the top-level "redirectURL".
        if(has("success") && (Boolean)get("success") && has("data") )
            return (String) JsonUtils.getString((JSONObject)get("data"),"redirectURL");
        else if(has("success"))
            return null;
        return (String) get("redirectURL");
    }

    public final List<RequestParam> getParams()
    {
        if(has("success"))
            return null;

        JSONArray params = (JSONArray) get("params");
        List<RequestParam> requestParamList = Lists.newList();
        if (params != null && params.length() > 0)
        {
            for (int index = 0; index < params.length(); ++index)
            {
                JSONObject obj1 = (JSONObject) JsonUtils.getJsonObject(params, index);
                if (obj1 != null)
                {
                    requestParamList.add(RequestParam.parse(obj1.toString(),converter,RequestParam.class));
                }
            }
        }

        return requestParamList;
    }

    /**
     * Joins params as "?k1=v1&k2=v2" with keys and values inserted as they are, without URL
     * encoding, and returns "" when there are none.
     */
    public final String getQueryString()
    {
        List<RequestParam> requestParamList = getParams();
        if (requestParamList == null || requestParamList.size() == 0)
        {
            return "";
        }
        StringBuilder builder = new StringBuilder("?");
        for (RequestParam obj1 : requestParamList)
        {
            builder.append(String.format("%s&", String.format("%s=%s", obj1.getKey(), obj1.getValue())));
        }

        // Drops the trailing "&" left by the loop; the list is non-empty here, so for a=1 the text
        // "?a=1&" becomes "?a=1".
        builder.setLength(builder.length() - 1);
        return builder.toString();
    }
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {

        super.writeToParcel(parcel, i);
    }

}
