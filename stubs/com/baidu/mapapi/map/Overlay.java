// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// an item kept on a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    public void remove() {
        if (map != null) map.removeOverlay(this);
        map = null;
    }

    public boolean isRemoved() { return map == null; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; invalidate(); }
    public int getZIndex() { return zIndex; }
    public void setZIndex(int zIndex) { this.zIndex = zIndex; invalidate(); }
    public Bundle getExtraInfo() { return extraInfo; }
    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }

    void invalidate() { if (map != null) map.invalidate(); }
}
