/*
 * Paging state: the page to request next, and nextPage, where 0 means no more pages.
 */
package ui.base

class PageData(
    var page: Int = 1,
    var nextPage: Int = 0,
)
