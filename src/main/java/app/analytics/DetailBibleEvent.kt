/*
 * Constructing it reports the detail_bible event via UmengEvent's init block.
 */
package app.analytics

class DetailBibleEvent : UmengEvent("detail_bible")
