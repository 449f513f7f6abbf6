package com.amazonaws.waf.mobilesdk.token;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Data class for configuration of token manager
 */
public class WAFConfiguration {

    /**
     * Application integration URL
     */
    private String applicationIntegrationURLText;
    private URL applicationIntegrationURLObject;

    /**
     * Token refresh delay in seconds. Range: >=88 & <= 300 seconds
     */
    private long tokenRefreshDelaySec;

    private int maxRetryCount;

    /**
     * Max retry delay. Range: >0 & <= 30000 milliseconds
     */
    private long maxErrorTokenRefreshDelayMSec;


    /**
     * Enable background refresh instead of refreshing on demand
     */
    private boolean backgroundRefreshEnabled;

    /**
     * Domain name, used for the cookie's domain
     */
    private String domainName;

    /**
     * Domain name to be used in cookie's domain, taken from domainName
     * with a leading . put in front of it
     */
    private String cookieDomain;

    /**
     * Whether the SDK sets the token cookie
     */
    private boolean setTokenCookie;

    /**
     * Token cookie path to be used in cookie's path
     * default value /
     */
    private String tokenCookiePath;


    /**
     * Checks run in this order, and the first failure throws IllegalArgumentException, so no
     * half-built configuration ever exists.
     */
    private WAFConfiguration(WAFConfigurationBuilder builder) {
        // Both bounds are inclusive: 88 and 300 pass, 87 and 301 fail.
        if (builder.tokenRefreshDelaySec > 300
                || builder.tokenRefreshDelaySec < 88) {
            throw new IllegalArgumentException(String.format("Token Refresh delay must be >= %d and <= %d seconds but found %d", 88L, 300L, builder.tokenRefreshDelaySec));
        }
        // Zero is rejected and 30000 is accepted, so the valid range is 1 to 30000 ms.
        if (builder.maxErrorTokenRefreshDelayMSec <= 0 || builder.maxErrorTokenRefreshDelayMSec > 30000){
            throw new IllegalArgumentException(String.format("Max retry delay must be > 0 and <= %d milli seconds", 30000L));
        }

        try {
            if (builder.applicationIntegrationURLText != null) {
                this.applicationIntegrationURLText = builder.applicationIntegrationURLText.endsWith("/")
                        ? builder.applicationIntegrationURLText.substring(0, builder.applicationIntegrationURLText.length() - 1)
                        : builder.applicationIntegrationURLText;
                this.applicationIntegrationURLObject = new URL(applicationIntegrationURLText);
            } else if (builder.applicationIntegrationURLObject != null) {
                // The URL object is turned into text and parsed again, so both stored forms agree
                // after the slash is trimmed.
                String urlText = builder.applicationIntegrationURLObject.toString();
                urlText = urlText.endsWith("/")
                        ? urlText.substring(0, urlText.length() - 1)
                        : urlText;
                this.applicationIntegrationURLText = urlText;
                this.applicationIntegrationURLObject = new URL(applicationIntegrationURLText);
            } else {
                // This is not caught below, since the catch only handles MalformedURLException.
                throw new IllegalArgumentException("Mandatory field Application Integration URL is missing");
            }
        } catch (MalformedURLException ex) {
            throw new IllegalArgumentException("Found malformed application integration url", ex);
        }

        // A null domain makes new URI throw NullPointerException, which is not turned into
        // IllegalArgumentException.
        String domain = builder.domainName;
        try {
            URI uri = new URI(domain);
            if (uri.getScheme() != null) {
                throw new IllegalArgumentException("Domain Name isn't valid as it contains scheme");
            }
            if (uri.getQuery() != null && !uri.getQuery().isEmpty()) {
                throw new IllegalArgumentException("Domain Name isn't valid as it contains query");
            }
            // Adding a scheme makes the value parse as a host, so "example.com/a" gives path "/a"
            // and "example.com:8080" gives port 8080. A port of -1 means none was given.
            uri = new URI("http://" + domain);
            if (uri.getPath() != null && !uri.getPath().isEmpty()) {
                throw new IllegalArgumentException("Domain Name isn't valid as it contains path");
            }
            if (uri.getPort() != -1) {
                throw new IllegalArgumentException("Domain Name isn't valid as it contains port");
            }
        } catch (URISyntaxException uriSyntaxException) {
            throw new IllegalArgumentException("Domain Name provided isn't a valid URI string", uriSyntaxException);
        }

        // A null cookie path throws NullPointerException here.
        if (!builder.tokenCookiePath.startsWith("/"))
            throw new IllegalArgumentException("tokenCookiePath should start with /");

        this.domainName = builder.domainName;
        // For example, "example.com" gives the cookie domain ".example.com".
        this.cookieDomain = "." + builder.domainName;
        this.setTokenCookie = builder.setTokenCookie;
        this.tokenCookiePath = builder.tokenCookiePath;
        this.tokenRefreshDelaySec = builder.tokenRefreshDelaySec;
        // An explicit count must be 0 to 10 inclusive. When none was given, the default is 5 with
        // background refresh and 3 without. The default is written back into the builder, so a
        // later build() from the same builder treats it as explicitly set.
        if(builder.maxRetryCount != null) {
            if(builder.maxRetryCount < 0 || builder.maxRetryCount > 10){
                throw new IllegalArgumentException(String.format("Max retry before return callback must be < %d and >=  0", 10));
            }
        }
        else if(builder.backgroundRefreshEnabled){
            builder.maxRetryCount = 5;
        }
        else {
            builder.maxRetryCount = 3;
        }
        this.maxRetryCount = builder.maxRetryCount;
        this.maxErrorTokenRefreshDelayMSec = builder.maxErrorTokenRefreshDelayMSec;
        this.backgroundRefreshEnabled = builder.backgroundRefreshEnabled;
    }

    /**
     * Builder for building a WAFConfiguration.
     * Usage:   Create a builder by {@link WAFConfiguration#builder()}
     *          Set mandatory fields {@link ApplicationIntegrationURL#applicationIntegrationURL(String)} or {@link ApplicationIntegrationURL#applicationIntegrationURL(URL)},
     *                               {@link DomainName#domainName(String)}
     *          call {@link Build#build()} of builder to generate WAFConfiguration object
     */
    public static class WAFConfigurationBuilder implements ApplicationIntegrationURL, DomainName, Build {
        /**
         * At most one of these is used; see the constructor for which one wins.
         */
        private String applicationIntegrationURLText;
        private URL applicationIntegrationURLObject;

        /**
         * Defaults used when no setter is called: 88 s refresh delay, 5000 ms error delay,
         * background refresh on, cookie set on path "/". None of these are checked until build().
         */
        private long tokenRefreshDelaySec = 88;
        /**
         * Null means unset; the constructor then picks the default from backgroundRefreshEnabled.
         */
        private Integer maxRetryCount;
        private long maxErrorTokenRefreshDelayMSec = 5000;
        private boolean backgroundRefreshEnabled = true;
        private String domainName;
        private boolean setTokenCookie = true;
        private String tokenCookiePath = "/";

        /**
         * Only builder() creates one. It hands out the ApplicationIntegrationURL stage, so the URL
         * and then the domain must be given before build() is reachable.
         */
        private WAFConfigurationBuilder() {
        }

        @Override
        public DomainName applicationIntegrationURL(String applicationIntegrationURL) {
            this.applicationIntegrationURLText = applicationIntegrationURL;
            return this;
        }

        @Override
        public DomainName applicationIntegrationURL(URL applicationIntegrationURL) {
            this.applicationIntegrationURLObject = applicationIntegrationURL;
            return this;
        }

        @Override
        public WAFConfigurationBuilder domainName(String domainName) {
            this.domainName = domainName;
            return this;
        }

        @Override
        public WAFConfigurationBuilder tokenRefreshDelaySec(long tokenRefreshDelaySec) {
            this.tokenRefreshDelaySec = tokenRefreshDelaySec;
            return this;
        }

        @Override
        public WAFConfigurationBuilder maxRetryCount(Integer maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
            return this;
        }

        @Override
        public WAFConfigurationBuilder maxErrorTokenRefreshDelayMSec(long maxErrorTokenRefreshDelayMSec) {
            this.maxErrorTokenRefreshDelayMSec = maxErrorTokenRefreshDelayMSec;
            return this;
        }

        @Override
        public WAFConfigurationBuilder backgroundRefreshEnabled(boolean backgroundRefreshEnabled) {
            this.backgroundRefreshEnabled = backgroundRefreshEnabled;
            return this;
        }

        @Override
        public WAFConfigurationBuilder setTokenCookie(boolean setTokenCookie) {
            this.setTokenCookie = setTokenCookie;
            return this;
        }

        @Override
        public WAFConfigurationBuilder tokenCookiePath(String tokenCookiePath) {
            this.tokenCookiePath = tokenCookiePath;
            return this;
        }

        @Override
        public WAFConfiguration build() {
            return new WAFConfiguration(this);
        }
    }

    /**
     * This returns the first stage of the chain: URL, then domain, then optional settings and
     * build().
     */
    public static ApplicationIntegrationURL builder() {
        return new WAFConfigurationBuilder();
    }

    /**
     * Each stage returns the next interface, so the compiler enforces the call order of the
     * mandatory fields.
     */
    public interface ApplicationIntegrationURL {

        /**
         * Must not be null
         *
         * @return {@link DomainName}
         */
        DomainName applicationIntegrationURL(String applicationIntegrationURL);

        /**
         * Must not be null
         *
         * @return {@link DomainName}
         */
        DomainName applicationIntegrationURL(URL applicationIntegrationURL);
    }


    public interface DomainName {
        /**
         * Must not be null
         *
         * @return {@link Build}
         */
        Build domainName(String domainName);
    }

    public interface Build {
        /**
         * @param tokenRefreshDelaySec default: 88 seconds. Min: 88 seconds, Max: 300 seconds
         * @return builder
         */
        Build tokenRefreshDelaySec(long tokenRefreshDelaySec);

        /**
         * @param maxRetryCount default: 5 with background refresh, else 3. Min: 0, Max: 10
         */
        Build maxRetryCount(Integer maxRetryCount);

        /**
         * @param maxErrorTokenRefreshDelayMSec default: 5000 ms. Min: 0 ms ( exclusive ), Max: 30000 ms
         * @return builder
         */
        Build maxErrorTokenRefreshDelayMSec(long maxErrorTokenRefreshDelayMSec);

        /**
         * @param backgroundRefreshEnabled  default: true.
         *                                  true means token refresh will happen in background
         *                                  false means token refresh will happen on demand
         * @return builder
         */
        Build backgroundRefreshEnabled(boolean backgroundRefreshEnabled);

        /**
         * @param setTokenCookie default: true.
         *                       true means that SDK should set the token cookie
         * @return builder
         */
        Build setTokenCookie(boolean setTokenCookie);

        /**
         * @param tokenCookiePath default: /
         * cookie path for token cookie, must start with /
         */
        Build tokenCookiePath(String tokenCookiePath);

        /**
         * @return WAFConfiguration object new
         */
        WAFConfiguration build();
    }

    /**
     * Returned without the trailing slash, if the input had one.
     */
    public String getApplicationIntegrationURL() {
        return applicationIntegrationURLText;
    }

    public URL getApplicationIntegrationURLObject() {
        return applicationIntegrationURLObject;
    }

    public long getTokenRefreshDelaySec() {
        return tokenRefreshDelaySec;
    }

    public long getMaxErrorTokenRefreshDelayMSec() {
        return maxErrorTokenRefreshDelayMSec;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public boolean isBackgroundRefreshEnabled() {
        return backgroundRefreshEnabled;
    }

    public String getDomainName() {
        return domainName;
    }

    /**
     * Always the domain name with a leading ".".
     */
    public String getCookieDomain() {
        return cookieDomain;
    }

    public boolean isSetTokenCookie() {
        return setTokenCookie;
    }

    public String getTokenCookiePath() {
        return tokenCookiePath;
    }
}
