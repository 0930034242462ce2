/*
 * Declares an analytics event identified solely by its fixed name string.
 */
package app.analytics

class ConsultPaymentEvent : UmengEvent("consult_payment")
