/*
 * Route plan page entry whose PlanArgs argument is nullable.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class RoutePlanPage: BasePage<PlanArgs?>()
