/*
 * Gives section entries an order value: -99 for headers, -100 otherwise.
 */
package app.header

import com.chad.library.adapter.base.entity.SectionEntity

interface HeaderItem : SectionEntity {
    override val isHeader: Boolean

    fun order():Int{
        return if (isHeader){-99}else{-100}
    }
}
