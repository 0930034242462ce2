/*
 * Navigation page whose argument type is SelectFollowHouseArgs, holding broker and house type.
 */
package com.prisavex.online.data.activity

import navigation.Page

class SelectFollowHousePage : Page<SelectFollowHouseArgs>()
