// Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central): the share result
// listener. The stand-in only ever calls onError (a share can't be done here).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
