/* Stand-in for GSYVideoPlayer's VideoAllCallBack (see GSYVideoManager): the player's events. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
