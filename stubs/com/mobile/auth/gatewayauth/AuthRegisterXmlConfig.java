// Stand-in for Aliyun's one-key login SDK (com.mobile.auth.gatewayauth, the phone-number
// authentication service), which needs a SIM card and the carriers' gateways: a custom layout for the
// authorisation page.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {
    private AuthRegisterXmlConfig() {
    }

    public static class Builder {
        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig();
        }
    }
}
