package app.state

import androidx.lifecycle.MutableLiveData

/**
 * App-wide feature switches. Each starts with no value until the switch is known, so observers
 * keep their own initial value until then.
 */
object AppConfig {
    val gardenEnabled = MutableLiveData<Boolean>()
    val auctionEnabled = MutableLiveData<Boolean>()
}
