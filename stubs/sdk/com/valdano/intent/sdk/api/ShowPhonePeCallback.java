// Stand-in for the PhonePe intent SDK answer to "may the PhonePe option be shown".
package com.valdano.intent.sdk.api;

public interface ShowPhonePeCallback {
    void onResponse(boolean show);
}
