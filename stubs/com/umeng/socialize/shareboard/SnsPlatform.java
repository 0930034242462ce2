// Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central): one entry of the
// share board (plain data holder).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
    public SHARE_MEDIA mPlatform;
}
