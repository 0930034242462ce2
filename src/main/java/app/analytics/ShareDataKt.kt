/*
 * Builds ShareData for brokers, comparisons, new houses and residences, and launches the WeChat
 * mini program directly. Each builder sets miniProgram to true. It puts the target page path from
 * the config's mpUrlMap, the current city pinyin and the ids into miniPath, while url holds the
 * fallback link. compareShareData and openDirectRentWxMini await AppConfigLoader and return null
 * or nothing when it yields null. The two launch helpers check that WeChat is installed, add the
 * token when logged in, join query pairs with & and send a WXLaunchMiniProgram request, printing
 * any failure.
 */
package app.analytics

import android.content.Context
import android.graphics.Bitmap
import app.util.AppState
import app.util.applyImageSize
import app.util.resolve
import app.util.showAppToast
import com.prisavex.online.base.config.EnvType
import com.prisavex.online.data.activity.CompareResultArgs
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.main.AppConfigBean
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.newhouse.NewModelBean
import com.prisavex.online.data.bean.newhouse.shareTitle
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isLogin
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.media.UMImage
import java.net.URLEncoder
import navigation.Navigator
import org.json.JSONObject
import ui.base.PlaceholderRes

/**
 * 经纪人转发：小程序打开经纪人详情页
 */
fun BrokerBean.brokerShareData(config: AppConfigBean, context: Context, bitmap: Bitmap): ShareData {
    val brokerPagePath = config.mpUrlMap.brokerDetail
    val shareData = ShareData()
    shareData.miniProgram = true
    // 转发打开房源用miniPath，普通h5链接用url
    shareData.url = "https://m.homes.example"
    // Example: path /broker, city pinyin beijing and id 42 give /broker?city=beijing&id=42.
    shareData.miniPath = "${brokerPagePath}?city=${resolve<CityEntity>().pinyin}&id=${id}"
    shareData.title = "我是好家园${name}，可免费为您提供专业的购房咨询，楼盘解读，市场分析等服务"
    // The description reuses the title, so both fields of the card carry the same text.
    shareData.description = shareData.title
    // SCALE asks Umeng to compress the bitmap by scaling it.
    shareData.thumb = UMImage(context, bitmap).apply {
        compressStyle = UMImage.CompressStyle.SCALE
    }
    return shareData
}

suspend fun CompareResultArgs.compareShareData(context: Context, bitmap: Bitmap): ShareData? {
    // A null config ends the function with null, so callers must handle no share being built.
    val appConfig = resolve<AppConfigLoader>().await() ?: return null
    // 分享打开房源用miniPath，普通h5链接用url
    val idKey = if (houseTypeEnum == HouseTypeEnum.NEWHOUSE) {
        appConfig.mpUrlMap.newHouseCompareDetail
    } else {
        appConfig.mpUrlMap.roomCompareDetail
    }
    val description = if (this.houseTypeEnum == HouseTypeEnum.NEWHOUSE) {
        "我对比了${ids.size}个楼盘，觉得还不错"
    } else {
        "我对比了${ids.size}套房源，觉得还不错"
    }
    val shareData = ShareData()
    shareData.miniProgram = true
    shareData.url = "https://m.homes.example"
    // Ids are comma-joined, so ids [3, 7] give ...&ids=3,7, and the description above embeds
    // ids.size.
    shareData.miniPath = "${idKey}?city=${resolve<CityEntity>().pinyin}&ids=${ids.joinToString(",")}"
    shareData.title = description
    shareData.description = shareData.title
    shareData.thumb = UMImage(context, bitmap).apply {
        compressStyle = UMImage.CompressStyle.SCALE
    }
    return shareData
}

/**
 * 楼盘转发：小程序打开新房详情页
 */
fun NewModelBean.newHouseShareData(config: AppConfigBean, context: Context, circleUrl: String): ShareData {
    // 分享缩图
    val imgUrl = pictureUrl.applyImageSize(ImgSizeEnum.SZ_L800_600.size, false)

    // 新房详情页面
    val newHousePagePath = config.mpUrlMap.newHouseDetail

    val shareData = ShareData()
    shareData.miniProgram = true

    // 转发打开房源用miniPath，普通h5链接用url
    shareData.url = circleUrl
    shareData.miniPath = "${newHousePagePath}?city=${resolve<CityEntity>().pinyin}&id=${id}"

    // Without a garden, title and description stay null on the returned data.
    if (garden != null) {
        shareData.title = shareTitle()
        shareData.description = shareTitle()
    }
    // A null or blank sized image URL falls back to the placeholder resource image.
    shareData.thumb = if (imgUrl.isNullOrBlank())
        UMImage(context, PlaceholderRes.newHouseImage)
    else
        UMImage(context, imgUrl)
    return shareData
}


/**
 * 房源转发：小程序打开房源详情页
 */
fun ResidenceBean.residenceShareData(config: AppConfigBean, context: Context): ShareData {
    // 分享缩图
    val imgUrl = pictureUrl.applyImageSize(ImgSizeEnum.SZ_L800_600.size, false)

    // Any bizType other than SALE uses the rent detail path.
    val housePagePath = if (bizType == HouseTypeEnum.SALE) {
        config.mpUrlMap.saleDetail
    } else {
        config.mpUrlMap.rentDetail
    }

    val shareData = ShareData()
    shareData.miniProgram = true

    // 转发打开房源用miniPath，普通h5链接用url
    shareData.url = vrData?.vrUrl ?: "https://m.homes.example"
    shareData.miniPath = "${housePagePath}?city=${resolve<CityEntity>().pinyin}&id=${id}"
    shareData.title = this.title
    shareData.description = this.title
    shareData.thumb = if (imgUrl.isNullOrBlank())
        UMImage(context, PlaceholderRes.residenceImage)
    else
        UMImage(context, imgUrl)
    return shareData
}

/**
 * 打开直租小程序
 */
suspend fun Navigator.openDirectRentWxMini(city: String = CityEntity.city) {
    val api = WXAPIFactory.createWXAPI(AppState.application, "YOUR_WEIXIN_APP_ID")
    // Without WeChat installed the user gets a toast and no request is sent.
    if (!api.isWXAppInstalled) {
        showAppToast("请先安装微信")
        return
    }
    val config = resolve<AppConfigLoader>().await() ?: return
    val req = WXLaunchMiniProgram.Req()
    req.userName = "YOUR_MINI_PROGRAM_ID"
    val params = mutableListOf<String>()
    val credential = UserPreference
    // When logged in, the token travels twice: in the extData JSON and as a path query pair.
    if (credential.isLogin()) {
        val extData = JSONObject()
        extData.put("token", credential.token)
        req.extData = extData.toString()
        params.add("token=${credential.token}")
    }
    params.add("city=${city}")
    params.add("source=app")
    // Example: logged out with city sz gives city=sz&source=app; blank entries would be dropped
    // before joining.
    val query = params.filterNot { it.isBlank() }.joinToString("&")
    // A null zuFangIndex falls back to the built-in direct-rent page path.
    req.path = "${config.mpUrlMap.zuFangIndex ?: "/package-direct-rent/pages/direct-rent"}?${query}"
    // The mini program type is taken from the current EnvType.
    req.miniprogramType = resolve<EnvType>().wxMiniType
    // Send errors are caught and printed, so sendReq failures never propagate to the caller.
    runCatching {
        api.sendReq(req)
    }.onFailure { it.printStackTrace() }
}

/**
 * 在小程序中打开H5页面
 */
fun Navigator.openH5Mini(url: String) {
    // The target URL is percent-encoded so that its own ? and & do not split the outer query.
    val encodedUrl = URLEncoder.encode(url, "UTF-8")
    val api = WXAPIFactory.createWXAPI(AppState.application, "YOUR_WEIXIN_APP_ID")
    if (!api.isWXAppInstalled) {
        showAppToast("请先安装微信")
        return
    }
    val req = WXLaunchMiniProgram.Req()
    req.userName = "YOUR_MINI_PROGRAM_ID"
    val params = mutableListOf<String>()
    val credential = UserPreference
    if (credential.isLogin()) {
        val extData = JSONObject()
        extData.put("token", credential.token)
        req.extData = extData.toString()
        params.add("token=${credential.token}")
    }
    // Unlike openDirectRentWxMini, city here is always CityEntity.city and the path is fixed
    // without reading config.
    params.add("url=${encodedUrl}")
    params.add("city=${CityEntity.city}")
    params.add("source=app")
    val query = params.filterNot { it.isBlank() }.joinToString("&")
    req.path = "/pages/h5?${query}"
    req.miniprogramType = resolve<EnvType>().wxMiniType
    runCatching {
        api.sendReq(req)
    }.onFailure { it.printStackTrace() }
}
