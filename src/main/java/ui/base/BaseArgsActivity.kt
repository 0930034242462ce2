/*
 * Activity base that reads typed arguments from the intent before the normal startup runs. The
 * JSON string extra is read after the serializable one, so when both are present the string wins.
 * If neither extra exists, startup is skipped but the activity stays open. Any failure, whether a
 * missing value, a failed cast or a failed parse, finishes the activity.
 */
package ui.base

import app.util.fromJson
import app.util.getActualClassArguments
import java.io.Serializable

abstract class BaseArgsActivity<Args : Serializable> : BaseActivity() {

    lateinit var args: Args

    /** Whether [args] have been read from the intent. */
    fun isReady(): Boolean = ::args.isInitialized

    override fun init() {
        try {
            if (intent.hasExtra("ARGS_KEY")) {
                args = (intent.getSerializableExtra("ARGS_KEY") as? Args) ?: throw NullPointerException()
            }
            if (intent.hasExtra("ARGS_STRING_KEY")) {
                args = intent.getStringExtra("ARGS_STRING_KEY")
                    ?.let { args ->
                        args.fromJson(getActualClassArguments<Args>())
                    }
                    ?: throw NullPointerException()
            }
            if (::args.isInitialized) {
                super.init()
            }
        } catch (e: Throwable) {
            finish()
        }
    }

}
