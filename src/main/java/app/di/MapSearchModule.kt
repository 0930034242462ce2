/*
 * Wraps the MapSearchStartup registration in a Koin module that is built once, when
 * MapSearchModule is first accessed, using MapSearchModuleInit as the declaration block.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import search.MapSearchHost
import app.util.AsyncLoader
import app.map.search.MapSearchStartup

object MapSearchModule {
    /**
     * Koin calls invoke with the module under construction, which runs registerDefinitions.
     */
    class MapSearchModuleInit private constructor() : Function1<Module, Unit> {
        override fun invoke(module: Module) {
            registerDefinitions(module = module)
        }

        companion object {
            val instance = MapSearchModuleInit()
        }

        fun registerDefinitions(module: Module) {
            // One MapSearchStartup per Koin instance, built on first request and also resolvable
            // as AsyncLoader.
            module.single { MapSearchStartup() } bind AsyncLoader::class
        }
    }

    /**
     * Built together with the object, so every getModule call returns this same instance.
     */
    private val module: Module = module(createdAtStart = false, moduleDeclaration = MapSearchModuleInit.instance)

    @JvmStatic
    fun getModule(host: MapSearchHost): Module {
        return module
    }
}
