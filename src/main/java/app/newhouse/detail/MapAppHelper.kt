/*
 * Checks whether two map apps are installed by package name, and builds the URI strings that open
 * a driving route in either app or on the web direction page. Each builder only joins or formats
 * its arguments, so a null argument appears as the text "null" in the result.
 */
package app.newhouse.detail

import android.content.Context

internal object MapAppHelper {
    /**
     * Any exception from the lookup, including the one thrown for a package that is not installed,
     * is printed and turned into false.
     */
    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // 通过包名，查询某一个包的具体信息
        val packageInfo = try {
            context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return packageInfo != null
    }

    fun isBaiduMapInstalled(context: Context): Boolean =
        isPackageInstalled(context, "com.baidu.BaiduMap")

    fun isAmapInstalled(context: Context): Boolean =
        isPackageInstalled(context, "com.autonavi.minimap")

    // 调起百度地图驾车导航的 URI
    fun buildBaiduMapUri(
        desLat: String?,
        desLon: String?,
        destination: String?,
        region: String?,
        src: String?
    ): String {
        // The origin value is left empty, and the destination joins name and latlng with a pipe,
        // with the coordinates declared as bd09ll; for example, desLat 39.9 and desLon 116.4 give
        // latlng:39.9,116.4.
        return "baidumap://map/direction?" +
                "origin=" +
                "&" +
                "destination=" +
                "name:$destination" +
                "|" +
                "latlng:$desLat,$desLon" + "&" +
                "coord_type=" + "bd09ll" + "&" +
                "mode=driving" + "&" +
                "src=$src" + "&" +
                "region=$region"
    }

    /**
     * 调起高德地图路线规划的 URI
     */
    fun buildAmapNaviUri(
        appName: String?,
        sname: String?,
        dlat: String?,
        dlon: String?,
        dname: String?
    ): String {
        // Each value is inserted as given, and dev and t are fixed at 0.
        return "androidamap://route?sourceApplication=$appName&sname=$sname&dlat=$dlat&dlon=$dlon&dname=$dname&dev=0&t=0"
    }

    fun buildBaiduDirectionUrl(
        originLat: String?,
        originLon: String?,
        originName: String?,
        desLat: String?,
        desLon: String?,
        destination: String?,
        region: String?,
        appName: String?
    ): String {
        // The positional specifiers %1$s through %8$s bind the eight arguments in order, so origin
        // and destination each become latlng:lat,lon|name:label.
        return String.format(
            "http://api.map.baidu.com/direction?" +
                    "origin=latlng:%1\$s,%2\$s|name:%3\$s" +
                    "&destination=latlng:%4\$s,%5\$s|name:%6\$s" +
                    "&mode=driving" +
                    "&region=%7\$s" +
                    "&output=html" +
                    "&src=%8\$s",
            originLat, originLon, originName, desLat, desLon, destination, region, appName
        )
    }
}
