/*
 * Page entry taking PictureGalleryArgs, the house and its pictures, as arguments.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class PictureGalleryPage: BasePage<PictureGalleryArgs>()
