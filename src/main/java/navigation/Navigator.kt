package navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.AppState
import app.util.launchActivityForResult
import java.io.Serializable
import java.util.ServiceLoader
import kotlin.reflect.KClass

/**
 * A page of the app: the activity it opens and the args it takes. The route tables (app/app/route)
 * register each page with [build].
 */
abstract class Page<A> {

    /** The activity this page opens; set by [build]. */
    lateinit var targetClass: KClass<out Activity>
        private set

    /** The page's `online://app.homes.example/<path>` links, if any. */
    var links: List<String> = emptyList()
        private set

    /**
     * Returning true stops the navigation to this page. By default nothing is intercepted.
     */
    open fun handlerIntercept(args: A): Boolean = false

    /**
     * Binds this page to its activity (and links) and returns it as a route.
     */
    fun build(target: KClass<out Activity>, vararg links: String): Route<out Serializable> {
        this.targetClass = target
        this.links = links.toList()
        @Suppress("UNCHECKED_CAST")
        return this as Route<out Serializable>
    }
}

/** Same as [Page]. */
abstract class BasePage<A> : Page<A>()

/** A page bound to its activity by [Page.build]. */
typealias Route<A> = Page<A>

/** Callers also name the navigator Router. */
typealias Router = Navigator

/** The result handle is also the [Launcher] whose companion attaches callbacks. */
typealias Launcher = LoginResult

/**
 * Opens pages by their class, their simple name or their link path, and starts intents. Pages
 * come from the [RouterProxy] route tables and [PageRouter]s see every navigation, both gathered
 * through ServiceLoader. Activities are started from the top activity (for a result that comes
 * back through the returned [LoginResult]) or else from the application.
 */
object Navigator {

    private const val ARGS_KEY = "ARGS_KEY"
    private const val ARGS_STRING_KEY = "ARGS_STRING_KEY"
    private const val RESULT_KEY = "RESULT_KEY"

    private val pages: List<Page<out Serializable>> by lazy {
        ServiceLoader.load(RouterProxy::class.java).flatMap { it.pages }
    }

    private val routers: List<PageRouter> by lazy {
        ServiceLoader.load(PageRouter::class.java).toList()
    }

    /**
     * Opens [page] with [args]; [intentBuilder] may change the intent (flags, extras) before it
     * starts. Returns a failed result when the page is unknown or the navigation is intercepted.
     */
    fun <A> navigate(
        page: KClass<out Page<A>>,
        args: A? = null,
        intentBuilder: ((Intent) -> Unit)? = null
    ): LoginResult {
        val route = pages.firstOrNull { it::class == page } ?: return LoginResult(false)
        return openRoute(route, args, intentBuilder) { intent ->
            if (args is Serializable) intent.putExtra(ARGS_KEY, args)
        }
    }

    /** Opens the page of type [P] with [args]. */
    inline fun <reified P : Page<*>> navigate(args: Any? = null): LoginResult {
        @Suppress("UNCHECKED_CAST")
        return navigate(P::class as KClass<out Page<Any?>>, args)
    }

    /** Opens a page by its class's simple name, e.g. "ChatPage". */
    fun navigate(name: String, args: Serializable?): LoginResult {
        val route = pages.firstOrNull { it.javaClass.simpleName == name } ?: return LoginResult(false)
        return openRoute(route, args, null) { intent ->
            if (args != null) intent.putExtra(ARGS_KEY, args)
        }
    }

    /**
     * Opens the page one of whose links has [path] (`map/findHouse`, or the whole link), with its
     * args as a JSON string.
     */
    fun navigateByPath(path: String, argsJson: String?): LoginResult {
        val wanted = Uri.parse(path).path?.trim('/') ?: return LoginResult(false)
        val route = pages.firstOrNull { page ->
            page.links.any { Uri.parse(it).path?.trim('/') == wanted }
        } ?: return LoginResult(false)
        return openRoute(route, null, null) { intent ->
            if (argsJson != null) intent.putExtra(ARGS_STRING_KEY, argsJson)
        }
    }

    /**
     * Opens the link [prefix] + [suffix]: a link of this app opens its page, any other link goes
     * to whatever app handles it.
     */
    fun openApp(prefix: String, suffix: String?): LoginResult {
        val link = prefix + suffix.orEmpty()
        val opened = navigateByPath(link, null)
        return if (opened.isSuccess()) opened else startIntentForResult(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /**
     * Starts [intent] from the top activity and hands its result to the returned handle; with no
     * activity on screen it starts from the application and no result comes back. A failed result
     * means nothing could handle the intent.
     */
    fun startIntentForResult(intent: Intent): LoginResult {
        routers.forEach { it.startIntent(intent) }
        val activity = AppState.topActivity
        return try {
            if (activity != null) {
                val result = LoginResult(true)
                activity.launchActivityForResult(intent) {
                    result.setResult(it.resultCode, it.data?.getSerializableExtra(RESULT_KEY))
                }
                result
            } else {
                AppState.application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                LoginResult(true)
            }
        } catch (e: ActivityNotFoundException) {
            LoginResult(false)
        }
    }

    /** Starts [intent] with no result, from the top activity or the application. */
    fun startIntent(intent: Intent) {
        routers.forEach { it.startIntent(intent) }
        val context: Context = AppState.topActivity ?: AppState.application
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun openRoute(
        route: Page<*>,
        args: Any?,
        intentBuilder: ((Intent) -> Unit)?,
        putArgs: (Intent) -> Unit
    ): LoginResult {
        @Suppress("UNCHECKED_CAST")
        if (args != null && (route as Page<Any>).handlerIntercept(args)) return LoginResult(false)
        @Suppress("UNCHECKED_CAST")
        val page = route as Page<out Serializable>
        if (routers.any { it.openPage(page, args as? Serializable) }) return LoginResult(false)
        val intent = Intent(AppState.topActivity ?: AppState.application, route.targetClass.java)
        putArgs(intent)
        intentBuilder?.invoke(intent)
        return startIntentForResult(intent)
    }
}

/**
 * The handle of one navigation: whether it started, and the result the opened page gives back
 * (its result code and the value it put under "RESULT_KEY"). Callbacks run once the page returns,
 * whatever its result code; one added after that runs at once. A navigation that did not start
 * never calls back.
 */
class LoginResult(private val started: Boolean) {

    private var resultCode: Int? = null
    private var data: Any? = null
    private val callbacks = mutableListOf<(Int, Any?) -> Unit>()

    fun isSuccess(): Boolean = started

    fun canResolve(): Boolean = started

    /** Delivers the page's result to the callbacks. */
    fun setResult(resultCode: Int, data: Any?) {
        this.resultCode = resultCode
        this.data = data
        val pending = callbacks.toList()
        callbacks.clear()
        pending.forEach { it(resultCode, data) }
    }

    /** Runs [callback] with the result code and value once the page returns. */
    fun listen(callback: (Int, Any?) -> Unit) {
        val code = resultCode
        if (code != null) callback(code, data) else callbacks += callback
    }

    /** [block] gets the returned value. */
    fun onResult(block: (Any?) -> Unit) = listen { _, data -> block(data) }

    @Suppress("UNCHECKED_CAST")
    @JvmName("onResultOf")
    fun <T> onResult(block: (T?) -> Unit) = listen { _, data -> block(data as T?) }

    fun launch(block: (Any?) -> Unit) = onResult(block)

    @JvmName("launchOf")
    fun <T> launch(block: (T?) -> Unit) = onResult(block)

    fun <T> forResult(block: (T?) -> Unit) = onResult(block)

    companion object {

        fun launch(request: LoginResult, block: (Any?) -> Unit) = request.onResult(block)

        @JvmName("launchOf")
        fun <T> launch(request: LoginResult, block: (T?) -> Unit) = request.onResult(block)

        /** [block] gets whether the page returned RESULT_OK, and the returned value. */
        fun launch(request: LoginResult, block: (Boolean, Any?) -> Unit) =
            request.listen { code, data -> block(code == Activity.RESULT_OK, data) }

        fun launch(request: LoginResult, activity: Activity?, block: (Boolean, Any?) -> Unit) =
            launch(request, block)

        fun <T> launchForResult(request: LoginResult, block: (T?) -> Unit) = request.onResult(block)

        fun start(request: LoginResult, block: (Any?) -> Unit) = request.onResult(block)

        /** [block] gets whether the page returned RESULT_OK. */
        fun onResult(request: LoginResult, block: (Boolean) -> Unit) =
            request.listen { code, _ -> block(code == Activity.RESULT_OK) }

        @Suppress("UNCHECKED_CAST")
        @JvmName("onResultOf")
        fun <T> onResult(request: LoginResult, block: (Boolean, T?) -> Unit) =
            request.listen { code, data -> block(code == Activity.RESULT_OK, data as T?) }

        /** Runs [block] only when the login page returned RESULT_OK. */
        fun login(request: LoginResult, block: () -> Unit) = launchLogin(request, block)
    }
}

/** Runs [block] once the page of [request] returns. */
fun onResult(request: LoginResult, block: () -> Unit) = request.listen { _, _ -> block() }

fun launch(request: LoginResult, block: (Any?) -> Unit) = request.onResult(block)

fun start(request: LoginResult, block: (Any?) -> Unit) = request.onResult(block)

fun launchResult(request: LoginResult, block: (Any?) -> Unit) = request.onResult(block)

fun LoginResult.launchRegister(block: (Any?) -> Unit) = onResult(block)

fun LoginResult.returnTo(block: () -> Unit) = listen { _, _ -> block() }

/** [block] gets whether the login succeeded. */
fun onLoginResult(request: LoginResult, block: (Boolean) -> Unit) =
    request.listen { code, _ -> block(code == Activity.RESULT_OK) }

fun launchLoginForResult(request: LoginResult, block: (Boolean) -> Unit) = onLoginResult(request, block)

/** Runs [block] only when the login succeeded. */
fun launchLogin(request: LoginResult, block: () -> Unit) =
    onLoginResult(request) { success -> if (success) block() }
