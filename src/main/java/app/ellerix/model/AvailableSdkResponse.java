package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the referral SDK service: a status and the SDKs enabled for the country.
 */
public class AvailableSdkResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private List<Sdk> data;

    public String getStatus() {
        return status;
    }

    public List<Sdk> getData() {
        return data;
    }

    public static class Sdk {
        @SerializedName("sdk")
        @Expose
        private String sdk;

        public String getSdk() {
            return sdk;
        }
    }
}
