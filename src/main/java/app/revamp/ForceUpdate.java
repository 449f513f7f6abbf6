/*
 * Holds the update-check values that Gson reads from JSON, each field bound to its key by
 * @SerializedName and read back by a getter. The class has no setters, so its values come only
 * from deserialization.
 */
package app.revamp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Remote Config value "android_update": the latest version (Utils.App_Version form, "V_x.y.z"),
 * whether the update is required, and the texts and m-site link of the update dialog.
 */
public class ForceUpdate {

    /**
     * Null when the key is absent from the JSON, so callers have to check it before comparing
     * versions.
     */
    @SerializedName("android_force_update_current_version")
    @Expose
    private String latestVersion;
    /**
     * Filled from the "required" key, so getIsUpdateAvailable reports whether the update is
     * mandatory. A missing key leaves it false.
     */
    @SerializedName("android_force_update_required")
    @Expose
    private boolean isUpdateAvailable;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("m_site_url")
    @Expose
    private String mSiteUrl;
    @SerializedName("button_ok")
    @Expose
    private String buttonOk;
    @SerializedName("button_cancel")
    @Expose
    private String buttonCancel;

    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean getIsUpdateAvailable() {
        return isUpdateAvailable;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getMSiteUrl() {
        return mSiteUrl;
    }

    public String getButtonOk() {
        return buttonOk;
    }

    public String getButtonCancel() {
        return buttonCancel;
    }

    @Override
    public String toString() {
        // Prints only the version and the flag, leaving out the dialog texts and the link.
        return "ForceUpdate{latestVersion='" + latestVersion + "', isUpdateAvailable=" + isUpdateAvailable + "}";
    }
}
