/*
 * Navigation page type taking NearByHouseArgs, which wrap one LocationBean.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class NearByHousePage : BasePage<NearByHouseArgs>()
