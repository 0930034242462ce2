/*
 * Builds one data module with lazily created singles and returns that same instance from each
 * dataModule() call.
 */
package app.di

import app.entity.EntityProvider
import org.koin.core.module.Module
import org.koin.dsl.module

private val instance: Module = module(createdAtStart = false, moduleDeclaration = DataModule)

fun EntityProvider.dataModule(): Module {
    return instance
}
