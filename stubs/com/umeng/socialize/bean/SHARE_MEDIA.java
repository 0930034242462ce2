// Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central): the share platforms
// the app names. Sharing needs the vendor's apps and servers, so nothing is shared here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
