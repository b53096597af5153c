// Stand-in for input-mask-android (not served): a TextWatcher that formats a field by a mask like "+7 ([000]) [000]-[00]-[00]".
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy

/**
 * In brackets: 0 digit, A letter, _ letter or digit (9, a, - are their optional forms); other
 * characters are literal. Affine formats are not supported: the primary format is always used.
 */
open class MaskedTextChangedListener(
    format: String,
    private val field: EditText,
    private val valueListener: ValueListener?
) : TextWatcher {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    /** Each mask character, paired with true when it is a slot for a value character. */
    private val mask: List<Pair<Char, Boolean>> = run {
        var inSlot = false
        format.mapNotNull { c ->
            when (c) {
                '[' -> { inSlot = true; null }
                ']' -> { inSlot = false; null }
                else -> c to inSlot
            }
        }
    }

    private var afterText = ""
    private var applying = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        if (applying) return
        // Trailing literals are added while typing, not while deleting (they could not be deleted).
        val (formatted, extracted, filled) = apply(text.toString(), autocomplete = !(before > 0 && count == 0))
        afterText = formatted
        valueListener?.onTextChanged(filled, extracted, formatted)
    }

    override fun afterTextChanged(edit: Editable) {
        if (applying) return
        applying = true
        if (edit.toString() != afterText) edit.replace(0, edit.length, afterText)
        field.setSelection(field.length())
        applying = false
    }

    /** The formatted text, the value characters alone, and whether every required slot is filled. */
    private fun apply(input: String, autocomplete: Boolean): Triple<String, String, Boolean> {
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        var m = 0
        while (m < mask.size) {
            val (c, slot) = mask[m]
            if (!slot) {
                if (i >= input.length && !autocomplete) break
                formatted.append(c)
                if (i < input.length && input[i] == c) i++
            } else {
                if (c !in "9a-") while (i < input.length && !accepts(c, input[i])) i++
                if (i >= input.length) break
                if (accepts(c, input[i])) {
                    formatted.append(input[i])
                    extracted.append(input[i])
                    i++
                }
            }
            m++
        }
        val filled = mask.drop(m).none { (c, slot) -> slot && c in "0A_" }
        return Triple(formatted.toString(), extracted.toString(), filled)
    }

    private fun accepts(slot: Char, c: Char): Boolean = when (slot) {
        '0', '9' -> c.isDigit()
        'A', 'a' -> c.isLetter()
        else -> c.isLetterOrDigit()
    }

    companion object {
        @JvmStatic
        fun installOn(
            field: EditText,
            primaryFormat: String,
            affineFormats: List<String>,
            affinityCalculationStrategy: AffinityCalculationStrategy,
            valueListener: ValueListener?
        ): MaskedTextChangedListener =
            MaskedTextChangedListener(primaryFormat, field, valueListener).also { field.addTextChangedListener(it) }
    }
}
