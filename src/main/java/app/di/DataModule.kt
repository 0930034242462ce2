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
import kotlin.reflect.KClass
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
import xk.a_2
import xk.d_2
import zk.e_2

/**
 * Each invoke builds one fresh EntityProvider that all five entity lambdas share.
 */
object DataModule : Function1<bl.a_2, Unit> {
    override fun invoke(module: bl.a_2) {
        // Captured by the entity lambdas, so they read from this provider, not from any receiver
        // of dataModule().
        val provider = EntityProvider()
        val qualifier = el.c_2.e
        // The entities use the Factory kind with the zk.a_2 wrapper, and the repositories below
        // use Singleton with e_2; keep each kind with its wrapper.
        val kind1 = d_2.Factory
        // The same empty list goes to every definition in this module.
        val emptyList = emptyList<KClass<*>>()

        val factory1 = a_2(qualifier.a(), SelectCityRecordEntity::class, null, { _: fl.a_2, _: cl.a_2 ->
            provider.getSelectCityRecordEntity()
        }, kind1, emptyList)
        val beanDef = zk.a_2(factory1)
        module.f(beanDef)

        val factory2 = a_2(qualifier.a(), CityEntity::class, null, { _: fl.a_2, _: cl.a_2 ->
            provider.getCityEntity()
        }, kind1, emptyList)
        val cityEntity = zk.a_2(factory2)
        module.f(cityEntity)

        val factory3 = a_2(qualifier.a(), OfficeSearchEntity::class, null, { _: fl.a_2, _: cl.a_2 ->
            provider.getOfficeSearchEntity()
        }, kind1, emptyList)
        val officeSearch = zk.a_2(factory3)
        module.f(officeSearch)

        val factory4 = a_2(qualifier.a(), FindHouseEntity::class, null, { _: fl.a_2, _: cl.a_2 ->
            provider.getFindHouseEntity()
        }, kind1, emptyList)
        val findHouse = zk.a_2(factory4)
        module.f(findHouse)

        val factory5 = a_2(qualifier.a(), MatchEntity::class, null, { _: fl.a_2, _: cl.a_2 ->
            provider.getMatchEntity()
        }, kind1, emptyList)
        val match = zk.a_2(factory5)
        module.f(match)

        // AppConfigLoader resolves nothing from the scope, unlike the repositories.
        val lazyFactory1 = a_2(qualifier.a(), AppConfigLoader::class, null, { _: fl.a_2, _: cl.a_2 ->
            AppConfigLoader()
        }, d_2.Singleton, emptyList)
        val appConfig = e_2(lazyFactory1)
        module.f(appConfig)
        // Only the Singleton definitions get this second call, and only when module.e() is true;
        // the Factory ones above never do.
        if (module.e()) {
            module.g(appConfig)
        }

        val mapping = Pair(module, appConfig)
        // Takes appConfig, so it must stay after that definition is built.
        hl.a_2.a(mapping, AsyncLoader::class)

        // The cast throws if the scope returns null or another type, so tl.v_2 must be resolvable
        // before any repository is created.
        val lazyFactory2 = a_2(qualifier.a(), AskRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            AskRepo((scope.g(tl.v_2::class, null, null) as tl.v_2))
        }, d_2.Singleton, emptyList)
        val askRepo = e_2(lazyFactory2)
        module.f(askRepo)
        if (module.e()) {
            module.g(askRepo)
        }

        val lazyFactory3 = a_2(qualifier.a(), BrokerRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            BrokerRepo((scope.g(tl.v_2::class, null, null) as tl.v_2))
        }, d_2.Singleton, emptyList)
        val brokerRepo = e_2(lazyFactory3)
        module.f(brokerRepo)
        if (module.e()) {
            module.g(brokerRepo)
        }

        // EventRepo also needs EnvType, so both types must be resolvable from the scope.
        val lazyFactory4 = a_2(qualifier.a(), EventRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            EventRepo(
                (scope.g(tl.v_2::class, null, null) as tl.v_2),
                (scope.g(EnvType::class, null, null) as EnvType)
            )
        }, d_2.Singleton, emptyList)
        val eventRepo = e_2(lazyFactory4)
        module.f(eventRepo)
        if (module.e()) {
            module.g(eventRepo)
        }

        val lazyFactory5 = a_2(qualifier.a(), ExpandRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            ExpandRepo((scope.g(tl.v_2::class, null, null) as tl.v_2))
        }, d_2.Singleton, emptyList)
        val expandRepo = e_2(lazyFactory5)
        module.f(expandRepo)
        if (module.e()) {
            module.g(expandRepo)
        }

        val lazyFactory6 = a_2(qualifier.a(), FindHouseRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            FindHouseRepo((scope.g(tl.v_2::class, null, null) as tl.v_2))
        }, d_2.Singleton, emptyList)
        val findHouseRepo = e_2(lazyFactory6)
        module.f(findHouseRepo)
        if (module.e()) {
            module.g(findHouseRepo)
        }

        val lazyFactory7 = a_2(qualifier.a(), GardenRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            GardenRepo((scope.g(tl.v_2::class, null, null) as tl.v_2))
        }, d_2.Singleton, emptyList)
        val gardenRepo = e_2(lazyFactory7)
        module.f(gardenRepo)
        if (module.e()) {
            module.g(gardenRepo)
        }

        // Only the GardenRepo, NewHouseRepo and ResidenceRepo definitions are paired with
        // CachedValueHolder2; each pairing follows its own definition.
        hl.a_2.a(Pair(module, gardenRepo), CachedValueHolder2::class)

        val lazyFactory8 = a_2(qualifier.a(), IMRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            IMRepo((scope.g(tl.v_2::class, null, null) as tl.v_2))
        }, d_2.Singleton, emptyList)
        val imRepo = e_2(lazyFactory8)
        module.f(imRepo)
        if (module.e()) {
            module.g(imRepo)
        }

        val lazyFactory9 = a_2(qualifier.a(), MainRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            MainRepo((scope.g(tl.v_2::class, null, null) as tl.v_2))
        }, d_2.Singleton, emptyList)
        val mainRepo = e_2(lazyFactory9)
        module.f(mainRepo)
        if (module.e()) {
            module.g(mainRepo)
        }

        val lazyFactory10 = a_2(qualifier.a(), NewHouseRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            NewHouseRepo((scope.g(tl.v_2::class, null, null) as tl.v_2))
        }, d_2.Singleton, emptyList)
        val newHouseRepo = e_2(lazyFactory10)
        module.f(newHouseRepo)
        if (module.e()) {
            module.g(newHouseRepo)
        }

        hl.a_2.a(Pair(module, newHouseRepo), CachedValueHolder2::class)

        val lazyFactory11 = a_2(qualifier.a(), ResidenceRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            ResidenceRepo((scope.g(tl.v_2::class, null, null) as tl.v_2))
        }, d_2.Singleton, emptyList)
        val residenceRepo = e_2(lazyFactory11)
        module.f(residenceRepo)
        if (module.e()) {
            module.g(residenceRepo)
        }

        hl.a_2.a(Pair(module, residenceRepo), CachedValueHolder2::class)

        val lazyFactory12 = a_2(qualifier.a(), UserRepo::class, null, { scope: fl.a_2, _: cl.a_2 ->
            UserRepo((scope.g(tl.v_2::class, null, null) as tl.v_2))
        }, d_2.Singleton, emptyList)
        val userRepo = e_2(lazyFactory12)
        module.f(userRepo)
        if (module.e()) {
            module.g(userRepo)
        }
    }
}
