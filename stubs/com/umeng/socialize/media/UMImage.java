// Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central): an image to share,
// from a url, a resource id or a bitmap (plain data holder).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private int resId;
    private Bitmap bitmap;

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
