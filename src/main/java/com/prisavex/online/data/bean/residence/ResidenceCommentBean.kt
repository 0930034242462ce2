/*
 * Holds one room comment, with its broker, text items, pictures and update time. It is not a data
 * class, so equality and hashCode are by reference.
 */
package com.prisavex.online.data.bean.residence

import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.broker.BrokerBean
import java.io.Serializable

class ResidenceCommentBean(
        val broker: BrokerBean? = null,
        val itemVoList: List<ItemVo>? = null,
        val roomId: Long = 0,
        val updateTimeDesc: String? = null,
        val roomPictureList: List<PicturesBean>? = null,
        val id: Long = 0
) : Serializable{

    class ItemVo(
            val description: String? = null,
            val typeDesc: String? = null
    ) : Serializable
}
