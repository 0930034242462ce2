/*
 * Shows a popup built on XPopup's PositionPopupView that fills the popup_top_wait layout with a
 * caller-supplied title and description, spans the full screen width and uses a leftward drag
 * orientation.
 */
package com.prisavex.online.base.view

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.PositionPopupView

import jf.DragOrientation

import ma.R

import qa.ScreenUtil

class TopWaitPopup(context: Context, permissonTitle: String, permissonDesc: String) : PositionPopupView(context) {

    /**
     * Constructor values are held until onCreate, when the layout's text views exist.
     */
    private val permissionTitle = permissonTitle
    private val permissionDesc = permissonDesc

    override fun getImplLayoutId(): Int {
        return R.layout.popup_top_wait
    }

    override fun onCreate() {
        super.onCreate()
        // The views are looked up here because the layout from getImplLayoutId is inflated by this
        // point.
        findViewById<TextView>(R.id.title).text=permissionTitle
        findViewById<TextView>(R.id.desc).text=permissionDesc
    }
    override fun getPopupWidth(): Int {
        // The popup is as wide as the screen.
        return ScreenUtil.getScreenWidth()
    }
    override fun getDragOrientation(): DragOrientation {
        return DragOrientation.DragToLeft
    }
}
