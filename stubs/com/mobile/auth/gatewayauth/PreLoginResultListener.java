// Stand-in for Aliyun's one-key login SDK (com.mobile.auth.gatewayauth, the phone-number
// authentication service), which needs a SIM card and the carriers' gateways: the pre-login callbacks.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
