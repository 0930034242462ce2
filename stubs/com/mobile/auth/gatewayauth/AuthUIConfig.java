// Stand-in for Aliyun's one-key login SDK (com.mobile.auth.gatewayauth, the phone-number
// authentication service), which needs a SIM card and the carriers' gateways: the look of the authorisation
// page. No page is shown here, so the settings are only accepted.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    private AuthUIConfig() {
    }

    public static class Builder {
        public Builder setLightColor(boolean value) {
            return this;
        }

        public Builder setScreenOrientation(int value) {
            return this;
        }

        public Builder setNavHidden(boolean value) {
            return this;
        }

        public Builder setNavReturnImgDrawable(Drawable value) {
            return this;
        }

        public Builder setNavColor(int value) {
            return this;
        }

        public Builder setWebNavColor(int value) {
            return this;
        }

        public Builder setWebNavTextColor(int value) {
            return this;
        }

        public Builder setWebNavReturnImgDrawable(Drawable value) {
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            return this;
        }

        public Builder setSloganTextSizeDp(int value) {
            return this;
        }

        public Builder setSloganTextColor(int value) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            return this;
        }

        public Builder setNumberSizeDp(int value) {
            return this;
        }

        public Builder setNumberColor(int value) {
            return this;
        }

        public Builder setLogBtnText(String value) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int value) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable value) {
            return this;
        }

        public Builder setPrivacyBefore(String value) {
            return this;
        }

        public Builder setPrivacyEnd(String value) {
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            return this;
        }

        public Builder setPrivacyMargin(int value) {
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            return this;
        }

        public Builder setCheckboxHidden(boolean value) {
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable value) {
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable value) {
            return this;
        }

        public Builder setProtocolLayoutGravity(int value) {
            return this;
        }

        public Builder setProtocolGravity(int value) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String value) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String value) {
            return this;
        }

        public Builder setAppPrivacyColor(int first, int second) {
            return this;
        }

        public Builder setAppPrivacyOne(String first, String second) {
            return this;
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
