/*
 * Uploads the JPush registration id. globalEvent observes the login state for as long as the
 * process lives and also uploads once right away, and each later Login state triggers another
 * upload. Each upload polls on IO every second until the id is non-blank, then sends it through
 * UserRepo.
 */
package push

import app.state.SessionStore
import app.util.AppState
import app.util.ld
import app.util.resolve
import app.util.scope
import cn.jpush.android.api.JPushInterface
import com.prisavex.online.data.bean.user.JPushReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import repository.UserRepo

fun init(){
    globalEvent()
}

fun onLogin(){
    uploadRegistrationId()
}

fun globalEvent(){
    // observeForever is the LiveData method that must be called on the main thread, hence
    // Dispatchers.Main.
    scope.launch(Dispatchers.Main){
        SessionStore.loginState.observeForever{ LoginObserver.onEvent(it) }
    }

    uploadRegistrationId()
}

fun uploadRegistrationId(){
    val repo = resolve<UserRepo>()
    scope.launch(Dispatchers.IO){
        delay(1000)
        // Poll until JPush has assigned a registration id, then upload it once
        while (true) {
            val id = JPushInterface.getRegistrationID(AppState.application)
            if (!id.isNullOrBlank()) {
                "JPush RegistrationId: $id".ld()
                repo.registerJPush(JPushReq(id))
                break
            }
            delay(1000)
        }
    }
}
