/*
 * Picks the environment type the app runs against and exposes this object's DI registry as its
 * scope.
 */
package app.glue

import app.util.ServiceRegistry
import app.di.DiRegistry
import app.util.ScopeOwner
import com.prisavex.online.base.config.EnvType
import com.prisavex.online.data.preferences.DevicePreference

class EnvProvider : ScopeOwner {
    fun resolveEnvType(): EnvType {
        val compileTimeEnv = "prod"
        val envType: EnvType = EnvType.nameOf(compileTimeEnv) ?: EnvType.Prod //没有环境设置就默认为线上

        // Environments ordered at or below Staging ignore any saved choice and clear it; above
        // that, an EnvType cached in DevicePreference overrides the built-in one.
        if (envType <= EnvType.Staging) {
            DevicePreference.cachedEnvType = null
            return envType
        }
        val savedEnvType = DevicePreference.cachedEnvType
        return savedEnvType ?: envType
    }

    override val scope: ServiceRegistry
        get() {
            return DiRegistry.registryOf(this)
        }
}
