/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer, io.github.carguo, not
 * served; its ijkplayer core is native code). There is no decoder here: the manager keeps the one
 * current player, whether it plays, the mute switch and which player is in full screen.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer current;
    private boolean playing;
    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    /** Leaves full screen if a player is in it; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = INSTANCE.current;
        if (player != null && player.isIfCurrentIsFullscreen()) {
            player.clearFullscreenLayout();
            return true;
        }
        return false;
    }

    /** Stops and forgets the current player. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = INSTANCE.current;
        INSTANCE.current = null;
        INSTANCE.playing = false;
        if (player != null) {
            player.onRelease();
        }
    }

    public static void onPause() {
        INSTANCE.playing = false;
    }

    /** Plays the current player again. */
    public static void onResume() {
        if (INSTANCE.current != null) {
            INSTANCE.playing = true;
        }
    }

    public void start(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.onRelease();
        }
        current = player;
        playing = true;
    }

    public void pause(StandardGSYVideoPlayer player) {
        if (current == player) {
            playing = false;
        }
    }
}
