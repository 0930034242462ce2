/*
 * Analytics event that hands only its fixed name to UmengEvent.
 */
package app.analytics

class GetDiscountEvent : UmengEvent("get_discount")
