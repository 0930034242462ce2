/*
 * Navigation page type taking NewHouseLayoutPictureArgs, with no overrides of its own.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class NewHouseLayoutPicturePage : BasePage<NewHouseLayoutPictureArgs>()
