/*
 * Declares a page taking ResidenceListByGardenArgs with the base Page behaviour.
 */
package com.prisavex.online.data.activity

import navigation.Page

class HouseListByGardenPage : Page<ResidenceListByGardenArgs>()
