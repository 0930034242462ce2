/*
 * Declares a page that takes an EntrustBean directly as its argument, not a wrapper.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.entrust.EntrustBean
import navigation.Page

class ChangePricePage : Page<EntrustBean>(){

}
