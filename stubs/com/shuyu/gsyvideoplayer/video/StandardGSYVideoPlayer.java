/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (see GSYVideoManager): the player view with
 * its surface (the layout getLayoutId() names), cover image, title, back, full-screen and start
 * buttons and the settings the app makes. No frames are decoded: starting marks this the playing
 * player of GSYVideoManager, hides the cover and reports onPrepared; full screen swaps the
 * full-screen button image and routes back to the back-from-full-screen listener.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final ImageView startButton;
    private View thumbImageView;
    private VideoAllCallBack videoAllCallBack;
    private OnClickListener backFromFullScreenListener;
    private String url = "";
    private boolean fullscreen;
    private boolean rotateViewAuto = true;
    private boolean needLockFull;
    private float seekRatio = 1f;
    private boolean touchWiget = true;
    private int shrinkImageRes;
    private int enlargeImageRes;
    private boolean lockLand;
    private boolean autoFullWithSize;
    private boolean releaseWhenLossAudio = true;
    private boolean showFullAnimation;
    private boolean looping;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        backButton = new ImageView(context);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        startButton = new ImageView(context);
        startButton.setContentDescription("播放");
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(v -> {
            if (isPlaying()) {
                onVideoPause();
            } else {
                startPlayLogic();
            }
        });
        backButton.setOnClickListener(v -> {
            if (fullscreen && backFromFullScreenListener != null) {
                backFromFullScreenListener.onClick(v);
            }
        });
    }

    /** The layout inflated as the video surface; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        if (view != null) {
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url == null ? "" : url;
        titleTextView.setText(title);
    }

    public boolean isPlaying() {
        return GSYVideoManager.instance().isPlaying() && thumbContainer.getVisibility() != VISIBLE;
    }

    /** Starts playing the url given to setUp (nothing without one). */
    public void startPlayLogic() {
        if (url.isEmpty()) {
            return;
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onStartPrepared(url);
        }
        GSYVideoManager.instance().start(this);
        thumbContainer.setVisibility(GONE);
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url);
        }
    }

    public void onVideoPause() {
        GSYVideoManager.instance().pause(this);
    }

    /** Called by GSYVideoManager when another player starts or all are released. */
    public void onRelease() {
        thumbContainer.setVisibility(VISIBLE);
        if (fullscreen) {
            clearFullscreenLayout();
        }
    }

    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullscreen = true;
        if (shrinkImageRes != 0) {
            fullscreenButton.setImageResource(shrinkImageRes);
        }
        return this;
    }

    public void clearFullscreenLayout() {
        fullscreen = false;
        if (enlargeImageRes != 0) {
            fullscreenButton.setImageResource(enlargeImageRes);
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    public void setBackFromFullScreenListener(OnClickListener listener) {
        backFromFullScreenListener = listener;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public boolean isNeedLockFull() {
        return needLockFull;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public float getSeekRatio() {
        return seekRatio;
    }

    public void setSeekRatio(float seekRatio) {
        this.seekRatio = seekRatio;
    }

    public void setIsTouchWiget(boolean touchWiget) {
        this.touchWiget = touchWiget;
    }

    public int getShrinkImageRes() {
        return shrinkImageRes;
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        this.shrinkImageRes = shrinkImageRes;
    }

    public int getEnlargeImageRes() {
        return enlargeImageRes;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        this.enlargeImageRes = enlargeImageRes;
        if (!fullscreen && enlargeImageRes != 0) {
            fullscreenButton.setImageResource(enlargeImageRes);
        }
    }

    public boolean isLockLand() {
        return lockLand;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.releaseWhenLossAudio = releaseWhenLossAudio;
    }

    public boolean isShowFullAnimation() {
        return showFullAnimation;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }
}
