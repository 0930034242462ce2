/*
 * Navigation page type taking NewHouseAnalyArgs, a list of NewHouseAnalyItemBean.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class NewHouseAnalyPage : BasePage<NewHouseAnalyArgs>()
