/*
 * Sends an activation or registration report for the kuaishou and tiktsem channels only, skipping
 * null or blank oaid, through a lazily resolved UserRepo on a background coroutine.
 */
package repository

import app.util.resolve
import app.util.scope
import kotlinx.coroutines.launch

object AdBehavior {
    enum class BehaviorType(val label: String) {
        ACTIVATION("激活"),
        REGISTER("注册")
    }

    /**
     * Resolution is deferred until the first report needs the repo.
     */
    private val apiLazy: Lazy<UserRepo> = lazy { resolve() }

    private val api: UserRepo
        get() = apiLazy.value

    fun report(
        channel: String,
        behaviorType: BehaviorType,
        oaid: String?
    ) {
        "channel:${channel}\noaid:${oaid}"
        if (oaid.isNullOrBlank()) return
        // 1. 判断是否是 Kuaishou、Tiktsem
        if (channel != "kuaishou" && channel != "tiktsem") return
        // 2. 发起请求
        scope.launch {
            // toString yields the enum name, such as ACTIVATION, not its label.
            val response =  api.updateAdvertise(behaviorType.toString(), oaid)
            "行为上报结果：${response.msg()}"
        }

    }
}
