/*
 * Defines the conversation Koin module: a new fragment on each request, one shared ImStartupTask
 * also resolvable as AsyncLoader, and ChatViewModel built from two passed parameters and four
 * resolved dependencies.
 */
package app.di

import chat.ChatViewModel
import app.chat2.ConversationFragmentProvider
import app.chat2.ImStartupTask
import app.util.AsyncLoader
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val conversationModuleDefinition: Module = module {
    // Created once, when the module value is built, and reused by every fragment factory call.
    val provider = ConversationFragmentProvider()
    factory {
        provider.createConversationFragment()
    }

    single {
        ImStartupTask()
    } bind AsyncLoader::class

    viewModel { params ->
        ChatViewModel(params.get(), params.get(), get(), get(), get(), get())
    }
}

fun ConversationFragmentProvider.conversationModule(): Module =
    conversationModuleDefinition
