/*
 * Holds a mutable match result, params and uuid, plus an invitation-id holder.
 */
package com.prisavex.online.data.entity

data class MatchBean(
    var matchResult: Boolean,
    var params: String,
    var uuid: String
) {
    data class InviteParamBean(
        val invitationId: String
    )
}
