/*
 * Page entry that accepts a value of any type as its arguments.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class RentHomePage: BasePage<Any>()
