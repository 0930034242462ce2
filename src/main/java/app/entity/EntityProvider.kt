package app.entity

import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.entity.FindHouseEntity
import com.prisavex.online.data.entity.MatchEntity
import com.prisavex.online.data.entity.OfficeSearchEntity
import com.prisavex.online.data.entity.SelectCityRecordEntity
import registry.ServiceRegistry
import modules.getModule
import app.util.ScopeOwner
import app.preferences.ModelStore

/**
 * Custom getters with no backing field: every read calls ModelStore.get again, so this object
 * holds no entity state of its own.
 */
class EntityProvider : ScopeOwner {
    val cityEntity: CityEntity
        get() = ModelStore.get(CityEntity::class.java)
    val findHouseEntity: FindHouseEntity
        get() = ModelStore.get(FindHouseEntity::class.java)
    val matchEntity: MatchEntity
        get() = ModelStore.get(MatchEntity::class.java)
    val officeSearchEntity: OfficeSearchEntity
        get() = ModelStore.get(OfficeSearchEntity::class.java)
    val selectCityRecordEntity: SelectCityRecordEntity
        get() = ModelStore.get(SelectCityRecordEntity::class.java)

    /**
     * getModule is called on every request; the result is not kept here.
     */
    override fun getScope(): ServiceRegistry {
        return getModule(this)
    }
}
