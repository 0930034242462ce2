/*
 * Fills a Koin module with data-layer definitions when used as its declaration: five entity
 * factories backed by one EntityProvider, an AppConfigLoader single, and eleven repository singles
 * that each take the shared Retrofit. Nothing is built during invoke itself; Koin runs each lambda
 * on lookup, so a repository's dependencies need only be resolvable when it is first requested.
 */
package app.di

import app.util.AsyncLoader
import com.prisavex.online.base.config.EnvType
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.entity.FindHouseEntity
import com.prisavex.online.data.entity.MatchEntity
import com.prisavex.online.data.entity.OfficeSearchEntity
import com.prisavex.online.data.entity.SelectCityRecordEntity
import app.entity.EntityProvider
import org.koin.core.module.Module
import org.koin.dsl.bind
import retrofit2.Retrofit
import repository.AskRepo
import repository.BrokerRepo
import repository.EventRepo
import repository.ExpandRepo
import repository.FindHouseRepo
import repository.GardenRepo
import repository.IMRepo
import repository.MainRepo
import repository.NewHouseRepo
import repository.ResidenceRepo
import repository.UserRepo
import ui.base.CachedValueHolder2

object DataModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // Created once per invoke and captured by all five factory lambdas, so every entity lookup
        // reads from this same provider.
        val provider = EntityProvider()
        // The entities are factories, read anew on each lookup; the loaders and repositories
        // below are singles.
        module.factory<SelectCityRecordEntity> { provider.selectCityRecordEntity }
        module.factory<CityEntity> { provider.cityEntity }
        module.factory<OfficeSearchEntity> { provider.officeSearchEntity }
        module.factory<FindHouseEntity> { provider.findHouseEntity }
        module.factory<MatchEntity> { provider.matchEntity }

        // The bind lets this one single be resolved as AsyncLoader as well as AppConfigLoader.
        module.single { AppConfigLoader() } bind AsyncLoader::class

        // get() throws if no Retrofit is defined, so Retrofit must be resolvable before any
        // repository is created.
        module.single { AskRepo(get<Retrofit>()) }
        module.single { BrokerRepo(get<Retrofit>()) }
        // EventRepo alone also needs an EnvType definition; its lookup throws if none is
        // registered.
        module.single { EventRepo(get<Retrofit>(), get<EnvType>()) }
        module.single { ExpandRepo(get<Retrofit>()) }
        module.single { FindHouseRepo(get<Retrofit>()) }
        // Only the GardenRepo, NewHouseRepo and ResidenceRepo definitions are bound to
        // CachedValueHolder2.
        module.single { GardenRepo(get<Retrofit>()) } bind CachedValueHolder2::class
        module.single { IMRepo(get<Retrofit>()) }
        module.single { MainRepo(get<Retrofit>()) }
        module.single { NewHouseRepo(get<Retrofit>()) } bind CachedValueHolder2::class
        module.single { ResidenceRepo(get<Retrofit>()) } bind CachedValueHolder2::class
        module.single { UserRepo(get<Retrofit>()) }
    }
}
