/*
 * Defines a Koin module that registers LoginStateLoader as a singleton, also resolvable as
 * AsyncLoader, by passing CoreModuleInit as the module's declaration block.
 */
package app.di

import app.auth.KoinHost
import app.auth.LoginStateLoader
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import app.util.AsyncLoader

object CoreModule {
    /**
     * Koin calls invoke with the new Module while building it, so the registrations run once when
     * the module value is created.
     */
    class CoreModuleInit private constructor() : Function1<Module, Unit> {
        override fun invoke(module: Module) {
            registerDefinitions(module = module)
        }

        companion object {
            val instance = CoreModuleInit()
        }

        fun registerDefinitions(module: Module) {
            module.single { LoginStateLoader() } bind AsyncLoader::class
        }
    }

    private val module: Module = module(createdAtStart = false, moduleDeclaration = CoreModuleInit.instance)

    @JvmStatic
    internal fun getModule(host: KoinHost): Module {
        return module
    }
}
