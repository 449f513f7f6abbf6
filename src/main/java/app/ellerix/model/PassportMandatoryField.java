/*
 * Serializable Gson model for a response with a status string, a message string and a nested data
 * object. The data object holds six Boolean flags under the same keys that PassportDetails uses.
 * Callers reach the flags through getData. Like PassportDetails, each flag getter unboxes a
 * Boolean and fails when that key was missing.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PassportMandatoryField implements Serializable {

    /**
     * This is null when the response carries no data object, so check it before calling
     * getData().isDob() or the other getters.
     */
    @SerializedName("data")
    @Expose
    private Datas data;
    /**
     * Status and message are stored as received; nothing here interprets them.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public Datas getData() {
        return data;
    }

    public void setData(Datas data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Carries the same six keys as PassportDetails but is a separate type, so values are never
     * shared or converted between the two.
     */
    public class Datas implements Serializable {

        @SerializedName("dob")
        @Expose
        private Boolean dob;
        @SerializedName("doe")
        @Expose
        private Boolean doe;
        @SerializedName("nlty")
        @Expose
        private Boolean nlty;
        @SerializedName("passNo")
        @Expose
        private Boolean passNo;
        @SerializedName("poi")
        @Expose
        private Boolean poi;
        @SerializedName("vTyp")
        @Expose
        private Boolean vTyp;

        /**
         * Unboxes the stored Boolean, which throws NullPointerException if the key was absent and
         * no setter has run.
         */
        public boolean isDob() {
            return dob;
        }

        public void setDob(boolean dob) {
            this.dob = dob;
        }

        public boolean isDoe() {
            return doe;
        }

        public void setDoe(boolean doe) {
            this.doe = doe;
        }

        public boolean isNlty() {
            return nlty;
        }

        public void setNlty(boolean nlty) {
            this.nlty = nlty;
        }

        public boolean isPassNo() {
            return passNo;
        }

        public void setPassNo(boolean passNo) {
            this.passNo = passNo;
        }

        public boolean isPoi() {
            return poi;
        }

        public void setPoi(boolean poi) {
            this.poi = poi;
        }

        public boolean isvTyp() {
            return vTyp;
        }

        public void setvTyp(boolean vTyp) {
            this.vTyp = vTyp;
        }

    }

}
