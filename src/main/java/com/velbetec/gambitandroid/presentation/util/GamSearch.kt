/*
 * Search field made of a search icon, a single-line input that takes the remaining width, and a
 * clear button shown only while there is text, laid out in a horizontal container. Property
 * initializers run before the init block, so the children exist when init reads the VSearch
 * attributes, styles the container, and adds the children with their listeners, in that order.
 * Callers supply three callbacks: delayed typed text, Enter-key searches and clear clicks.
 * updateText and updateTextFromClick set text from code.
 */
package com.velbetec.gambitandroid.presentation.util

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.velbetec.gambitandroid.R
import com.velbetec.gambitandroid.presentation.util.extensions.cursorDrawable
import com.velbetec.gambitandroid.presentation.util.extensions.doAfterTextChangedDelay
import com.velbetec.gambitandroid.presentation.util.extensions.hideKeyboard
import com.velbetec.gambitandroid.presentation.util.extensions.orZero
import com.velbetec.gambitandroid.presentation.util.extensions.requestFocusAndShowKeyboard
import com.velbetec.gambitandroid.presentation.util.extensions.toDp

class GamSearch @JvmOverloads constructor(
    context: Context, private val attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs), View.OnKeyListener {
    var searchQuery = ""
    /**
     * The setter forwards to the input, so the ime_option attribute reaches it during
     * setupAttributes; this works only because editText is declared above the init block.
     */
    var imeOption = EditorInfo.IME_ACTION_SEARCH
        set(value) {
            editText.imeOptions = value
            field = value
        }

    private var textSize = resources.getDimension(R.dimen.text_size_14)
    private var searchHint: String? = null
    private var isEnable = true
    private val containerHorizontalPadding = resources.getDimension(R.dimen.dimen_16).toInt()
    private var setupFocus: Boolean = true

    private val editText = AppCompatEditText(context).apply {
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        this.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        this.isSingleLine = true
        this.background = null
        this.setPadding(context.resources.getDimension(R.dimen.dimen_8).toInt(), 0, 0, 0)
        this.layoutParams =
            LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
        // searchHint is still null here; setupAttributes applies the real hint and text size
        // afterwards.
        hint = searchHint
        cursorDrawable(R.drawable.background_map_search_cursor)
        typeface = resources.getFont(R.font.sfpromedium)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        setTextColor(ContextCompat.getColor(context, R.color.dark))
        setHintTextColor(ContextCompat.getColor(context, R.color.gray))
        // When the input is not focusable (is_enable false), lifting a finger clicks the whole
        // container instead, so a disabled field can act as a button.
        setOnTouchListener { _, event ->
            if (!isFocusable && event.action == MotionEvent.ACTION_UP) this@GamSearch.performClick()
            performClick()
        }
        setOnKeyListener(this@GamSearch)
    }

    private val clearImageBtn = AppCompatImageButton(context).apply {
        background = ContextCompat.getDrawable(context, R.drawable.icv_close_gray_16)
        layoutParams = LayoutParams(16.toDp, 16.toDp)
        visibility = View.GONE
        gravity = Gravity.CENTER_VERTICAL
    }

    private val searchImageBtn = AppCompatImageButton(context).apply {
        background = ContextCompat.getDrawable(context, R.drawable.icv_search_gray)
        layoutParams = LayoutParams(24.toDp, 24.toDp)
    }

    private var onTextChanged: ((String) -> Unit)? = null
    private var performSearch: ((String) -> Unit)? = null
    private var onClearClick: (() -> Unit)? = null

    init {
        setupAttributes()
        setupContainer()
        setupViews()
    }

    private fun setSearchHint(value: String?) {
        // A missing hint shows as empty text while the field keeps null.
        editText.hint = value ?: ""
        this.searchHint = value
    }

    private fun setTextSize(value: Float) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        this.textSize = value
    }

    private fun setupContainer() = with(this) {
        isClickable = true
        minimumHeight = resources.getDimensionPixelSize(R.dimen.dimen_44)
        setPadding(
            containerHorizontalPadding,
            0,
            containerHorizontalPadding,
            0
        )
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.background_map_search)
    }

    private fun setupAttributes() {
        context.obtainStyledAttributes(
            this.attrs,
            R.styleable.VSearch,
            0,
            0
        ).run {
            setSearchHint(getString(R.styleable.VSearch_search_hint))
            // getDimension already returns pixels, which is why sizes are applied with
            // COMPLEX_UNIT_PX; the default is text_size_14.
            setTextSize(getDimension(R.styleable.VSearch_search_text_size, resources.getDimension(R.dimen.text_size_14)))
            setupFocus = getBoolean(R.styleable.VSearch_setup_focus, true)
            isEnable = getBoolean(R.styleable.VSearch_is_enable, true)
            imeOption = getInteger(R.styleable.VSearch_ime_option, EditorInfo.IME_ACTION_SEARCH)
            // The TypedArray must be recycled after the last read and not used again.
            recycle()
        }
    }

    private fun setupViews() {
        // The keyboard opens on creation only when both setup_focus and is_enable are true; both
        // default to true.
        if (setupFocus && isEnable) requestFocusAndShowKeyboard(editText)
        editText.isFocusable = isEnable
        // The adding order sets the left-to-right order: icon, input, clear button.
        addView(searchImageBtn)
        addView(editText)
        addView(clearImageBtn)
        setupListeners()
    }

    private fun setupListeners() {
        clearImageBtn.setOnClickListener {
            onClearClick?.invoke()
            editText.text?.clear()
            clearImageBtn.makeGone()
        }

        // Reacts only if the input has focus when the callback runs. The query and callback get
        // trimmed text, but the clear button follows the raw text, so two spaces show the button
        // while passing an empty query.
        editText.doAfterTextChangedDelay {
            if (editText.hasFocus()) {
                searchQuery = it.trim()
                clearImageBtn.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                onTextChanged?.invoke(it.trim())
            }
        }
    }

    /**
     * Replaces the text while the input is unfocused, then gives focus back if it had it.
     */
    fun updateText(text: String) {
        val hasFocus = editText.hasFocus()
        if (hasFocus) {
            editText.clearFocus()
        }
        editText.setText(text)
        if (hasFocus) {
            editText.requestFocus()
        }
    }

    /**
     * Like updateText, but leaves the input unfocused afterwards.
     */
    fun updateTextFromClick(text: String) {
        if (editText.hasFocus()) editText.clearFocus()
        editText.setText(text)
    }

    fun onSearchQueryListener(onTextChange: (String) -> Unit) {
        onTextChanged = onTextChange
    }

    fun performSearch(performSearch: (String) -> Unit) {
        this.performSearch = performSearch
    }

    fun onClearClick(onClearClick: () -> Unit) {
        this.onClearClick = onClearClick
    }

    private fun setSelectionOnEnd() {
        editText.setSelection(editText.text?.length.orZero())
    }

    /**
     * Not installed by init; call it to hide the keyboard on focus loss and move the cursor to the
     * end on focus gain.
     */
    fun setOnFocusListener() {
        editText.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) editText.hideKeyboard() else setSelectionOnEnd()
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Enter is consumed on both down and up, so the input never handles it itself. A search
        // runs only on the up event, once per press, only for non-blank text, and with trimmed
        // text. Other keys return false and type normally.
        return if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event?.action == KeyEvent.ACTION_UP) {
                editText.text?.let { if (!it.isBlank()) performSearch?.invoke(editText.text.toString().trim()) }
            }
            true
        } else {
            false
        }
    }
}
