/*
 * Serializable argument wrapping one ResidenceBean, used by RoutePlanPage's nullable arguments.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.residence.ResidenceBean
import java.io.Serializable

class PlanArgs(val house: ResidenceBean) : Serializable
