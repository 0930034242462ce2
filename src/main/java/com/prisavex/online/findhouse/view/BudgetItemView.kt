/*
 * Collects an optional or required minimum and maximum budget from two text fields under a title
 * and unit. setup fills the labels and defaults and sets whether the field is required. Amounts
 * are re-parsed from the text on every read, so validate and result reflect the current input.
 */
package com.prisavex.online.findhouse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.prisavex.online.findhouse.databinding.LayoutBudgetItemViewBinding

class BudgetItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var title: String? = null

    private var required: Boolean = false

    private val binding: LayoutBudgetItemViewBinding = LayoutBudgetItemViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    /**
     * Empty, decimal or non-numeric text reads as 0.
     */
    private val maxAmount: Int
        get() {
            return binding.maxEdit.text.toString().toIntOrNull() ?: 0
        }

    private val minAmount: Int
        get() {
            return binding.minEdit.text.toString().toIntOrNull() ?: 0
        }

    fun validate(onError: ((String) -> Unit)?): Boolean {
        return when {
            // Passes when the field is optional or either bound is positive, e.g. min 0 and max
            // 500. onError is called only when the field is required and both bounds are 0 or
            // less.
            !required || maxAmount > 0 || minAmount > 0 -> true
            else -> {
                onError?.invoke("预算不能为0")
                false
            }
        }
    }

    /**
     * Call before validate; until then required is false and validate always returns true.
     */
    fun setup(title: String, required: Boolean, unit: String, defaultMinAmount: String, defaultMaxAmount: String) {
        this.title = title
        this.required = required
        binding.run {
            titleView.text = title
            unitView.text = unit
            minEdit.setText(defaultMinAmount)
            maxEdit.setText(defaultMaxAmount)
        }
    }

    /**
     * Null when neither bound is positive; otherwise [min, max], e.g. empty min and max "300" give
     * ["0","300"].
     */
    val result: ArrayList<String>?
        get() {
            return when {
                maxAmount <= 0 && minAmount <= 0 -> null
                else -> arrayListOf(minAmount.toString(), maxAmount.toString())
            }
        }

}
