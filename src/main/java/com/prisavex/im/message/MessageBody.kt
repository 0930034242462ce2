/*
 * Defines the message payload types a chat message can carry: text, audio, image, house listing,
 * card, or unknown. Every data variant gets a JSON `extra` string by default, built from
 * `ChatSdk.defaultExtra`.
 */
package com.prisavex.im.message

import app.chat.repository.ChatSdk
import network.ApiClient
import java.io.Serializable

/**
 * Because the interface is sealed, a `when` over it can cover all six variants exhaustively. Its
 * fields hold only strings and lists of strings.
 */
sealed interface MessageBody : Serializable {
    /**
     * The `extra` default is re-evaluated on each construction, so it captures `defaultExtra` as
     * it is at that moment. Passing null explicitly stores null instead.
     */
    data class Text(
        val msg: String,
        val extra: String? = ApiClient.gson.toJson(ChatSdk.defaultExtra)
    ) : MessageBody

    data class Audio(
        var audioOssUrl: String,
        var duration: String?,
        var size: String?,
        val extra: String? = ApiClient.gson.toJson(ChatSdk.defaultExtra)
    ) : MessageBody

    /**
     * Width and height are strings and may be null.
     */
    data class Image(
        var imgOssUrl: String,
        var width: String?,
        var height: String?,
        val extra: String? = ApiClient.gson.toJson(ChatSdk.defaultExtra)
    ) : MessageBody


    /**
     * Only builtupArea, cityCode, gardenId, gardenName, houseId, houseType, priceType, price,
     * unitPrice and title must be given.
     */
    data class House(
        var apartment: String? = null,
        var areaName: String? = null,
        var builtupArea: List<String>,
        var cityCode: String,
        var coverImgUrl: String? = null,
        var direction: String? = null,
        var gardenId: String,
        var gardenName: String,
        var houseShortId: String? = null,
        var houseId: String,
        var houseExpandId: String? = null,
        var houseSource: String? = null,
        var houseType: String,
        var priceType: String,
        var price: String,
        var unitPrice: String,
        var regionName: String? = null,
        var title: String,
        var propertyUse: String? = null,
        var propertyUseName: String? = null,
        var jumpLink: String? = null,
        var houseStatus: String? = null,
        val extra: String? = ApiClient.gson.toJson(ChatSdk.defaultExtra)
    ) : MessageBody


    /**
     * Only `type` and `id` are required.
     */
    data class Card(
        var title: String? = null,
        var subTitle: String? = null,
        var imgUrls: List<String>? = null,
        var tagNames: List<String>? = null,
        var type: String,
        var id: String,
        var jumpLink: String? = null,
        var cityCode: String? = null,
        var cityCodeSimple: String? = null,
        val extra: String? = ApiClient.gson.toJson(ChatSdk.defaultExtra)
    ) : MessageBody


    /**
     * Unknown is a singleton with no fields, not even `extra`.
     */
    object Unknown : MessageBody
}
