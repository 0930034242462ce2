/*
 * Page entry receiving ReserveArg with the brokers and the room to reserve.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class ReservePage : BasePage<ReserveArg>()
