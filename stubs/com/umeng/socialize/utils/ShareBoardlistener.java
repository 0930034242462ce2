// Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central): the share board's
// click callback. The stand-in shows no board, so it is never called.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
