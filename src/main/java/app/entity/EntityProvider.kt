/*
 * Exposes five stored entity models as properties looked up in ModelStore by class, and supplies
 * its ScopeOwner scope from getModule.
 */
package app.entity

import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.entity.FindHouseEntity
import com.prisavex.online.data.entity.MatchEntity
import com.prisavex.online.data.entity.OfficeSearchEntity
import com.prisavex.online.data.entity.SelectCityRecordEntity
import app.util.ServiceRegistry
import app.di.getModule
import app.util.ScopeOwner
import app.preferences.ModelStore

/**
 * Custom getters with no backing field: every read calls ModelStore.getInstance again, so this object
 * holds no entity state of its own.
 */
class EntityProvider : ScopeOwner {
    /**
     * The !! turns a missing ModelStore instance into a NullPointerException, so each entity must
     * be stored before its property is read.
     */
    val cityEntity: CityEntity
        get() = ModelStore.getInstance(CityEntity::class.java)!!
    val findHouseEntity: FindHouseEntity
        get() = ModelStore.getInstance(FindHouseEntity::class.java)!!
    val matchEntity: MatchEntity
        get() = ModelStore.getInstance(MatchEntity::class.java)!!
    val officeSearchEntity: OfficeSearchEntity
        get() = ModelStore.getInstance(OfficeSearchEntity::class.java)!!
    val selectCityRecordEntity: SelectCityRecordEntity
        get() = ModelStore.getInstance(SelectCityRecordEntity::class.java)!!

    /**
     * Also resolved through getModule on every access rather than cached.
     */
    override val scope: ServiceRegistry
        get() {
        return getModule()
    }
}
