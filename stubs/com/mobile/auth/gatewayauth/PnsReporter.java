// Stand-in for Aliyun's one-key login SDK (com.mobile.auth.gatewayauth, the phone-number
// authentication service), which needs a SIM card and the carriers' gateways: its logger switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
