package app.chat.repository

import app.util.resolve
import com.prisavex.online.base.config.EnvType

/**
 * The chat SDK's entry point. Its global params (the channel the device report returns) travel
 * with every message as its extra.
 */
object ChatSdk {
    val defaultExtra: MutableMap<String, String> = LinkedHashMap()

    fun globalParams(): MutableMap<String, String> = defaultExtra
}

/** Where the chat service is: the environment's IM host. */
object KSdkImpl {
    val host: String get() = resolve<EnvType>().imHost
}
