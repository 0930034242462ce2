/*
 * Navigation page type taking MustSeeResidenceListArgs, with no overrides of its own.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class MustSeeResidenceListPage : BasePage<MustSeeResidenceListArgs>()
