package app.map.search

import app.util.AppState
import app.util.AsyncLoader
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer

/**
 * Starts the map SDK that the map pages and the POI, route and geocode searches use; it runs after
 * the user has agreed to the privacy terms, so consent is given first. Coordinates are BD09LL,
 * the type the map pages convert to.
 */
class MapSearchStartup : AsyncLoader<Unit>() {
    override suspend fun onLoadAsync() {
        SDKInitializer.setAgreePrivacy(AppState.application, true)
        SDKInitializer.initialize(AppState.application)
        SDKInitializer.setCoordType(CoordType.BD09LL)
    }
}
