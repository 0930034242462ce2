// Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central). The share board and
// the share itself need the vendor's apps (WeChat) and servers, which can't be had here: open() and
// share() report through the listener (onError) that the share can't be done, and never succeed.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private List<SHARE_MEDIA> displayList = Collections.emptyList();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list == null ? Collections.<SHARE_MEDIA>emptyList() : Arrays.asList(list);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        open(null);
    }

    /** No share board can be shown: no platform is picked; the listener, if any, gets onError. */
    public void open(ShareBoardConfig config) {
        fail("Umeng share board is not available in this build (stand-in: no WeChat, no Umeng servers)");
    }

    public void share() {
        fail("Umeng share to " + platform + " is not available in this build (stand-in: no WeChat, no Umeng servers)");
    }

    private void fail(String message) {
        if (listener != null) {
            listener.onError(platform, new UnsupportedOperationException(message));
        }
    }
}
