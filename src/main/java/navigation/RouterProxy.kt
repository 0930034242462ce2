/*
 * Supplies Page routes; RouterProxyLoader discovers implementations through ServiceLoader.
 */
package navigation

import java.io.Serializable

/**
 * 将新增页面的导航路由添加到此处
 */
interface RouterProxy {

    val pages: List<Page<out Serializable>>
}
