/*
 * Lists the views the ask search screen can switch between.
 */
package ask.search

enum class SearchMode { History, Suggest, Loading, Empty, Result }
