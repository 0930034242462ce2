/*
 * Declares a navigation page type whose argument is a ResidenceBean and which adds nothing to
 * BasePage.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.residence.ResidenceBean
import navigation.BasePage

class KFFeatureListPage : BasePage<ResidenceBean>()
