/*
 * Page entry that receives PictureArgs as its navigation arguments.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class PicturePage : BasePage<PictureArgs>()
