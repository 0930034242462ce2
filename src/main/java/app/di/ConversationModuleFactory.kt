/*
 * Wraps the conversationModule extension so callers pass the provider as an argument.
 */
package app.di

import app.chat2.ConversationFragmentProvider
import org.koin.core.module.Module

fun conversationModule(provider: ConversationFragmentProvider): Module =
    provider.conversationModule()
