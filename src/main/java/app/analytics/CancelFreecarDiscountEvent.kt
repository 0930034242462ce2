/*
 * Constructing it reports cancel_freecar_discount through UmengEvent's init block.
 */
package app.analytics

class CancelFreecarDiscountEvent : UmengEvent("cancel_freecar_discount")
