// Stand-in for Aliyun's one-key login SDK (com.mobile.auth.gatewayauth, the phone-number
// authentication service), which needs a SIM card and the carriers' gateways: the environment check
// and every token request answer "not available" (code 600007, no SIM card), so the app falls back
// to its own SMS-code login.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static final String UNAVAILABLE = "{\"code\":\"600007\",\"msg\":\"未检测到sim卡\"}";

    private TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void checkEnvAvailable(int type) {
        if (listener != null) listener.onTokenFailed(UNAVAILABLE);
    }

    public void getLoginToken(Context context, int timeout) {
        if (listener != null) listener.onTokenFailed(UNAVAILABLE);
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener preLoginListener) {
        if (preLoginListener != null) preLoginListener.onTokenFailed("", UNAVAILABLE);
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }
}
