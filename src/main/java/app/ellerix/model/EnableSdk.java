/*
 * Holds an SDK name paired with a country string. Both fields start null and are read and written
 * only through the accessors. Instances can go through Java serialization, and toString prints
 * both values in quotes, including null.
 */
package app.ellerix.model;

import java.io.Serializable;

public class EnableSdk implements Serializable {
    private String sdkName;
    private String enableCountry;

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getEnableCountry() {
        return enableCountry;
    }

    public void setEnableCountry(String enableCountry) {
        this.enableCountry = enableCountry;
    }

    @Override
    public String toString() {
        return "EnableSdk{" +
                "sdkName='" + sdkName + '\'' +
                ", enableCountry='" + enableCountry + '\'' +
                '}';
    }
}
