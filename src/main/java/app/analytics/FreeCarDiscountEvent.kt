package app.analytics

/**
 * Reported when the free-car voucher is claimed, the counterpart of CancelFreecarDiscountEvent.
 */
class FreeCarDiscountEvent : UmengEvent("freecar_discount")
