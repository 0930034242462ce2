/*
 * Abstract BaseFragment built from a layout id; each subclass must implement initView.
 */
package com.prisavex.online.data.activity

import ui.base.BaseFragment

abstract class FollowFragment(layoutId: Int) : BaseFragment(layoutId) {
    abstract override fun initView()
}
