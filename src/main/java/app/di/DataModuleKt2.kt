/*
 * Hands ScopeOwner callers the singleton data module by delegating to provideSingletonDataModule.
 */
package app.di

import org.koin.core.module.Module
import push.ScopeOwner

fun ScopeOwner.provideDataModule(): Module = provideSingletonDataModule()
