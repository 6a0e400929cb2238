/*
 * Checks a phone field against its mask, one character at a time.
 */
package club.dalvevan.biblioteka_pl.usecases.library.base.util

import android.widget.EditText

/**
 * True when the field holds the whole masked number: a digit in every '#' slot of the mask.
 */
fun validatePhoneNumber(editText: EditText, mask: String): Boolean {
    val text = editText.text?.toString() ?: return false
    // The length must match exactly, and only '#' positions are checked. For mask "+7 (###)" the
    // text needs 8 characters with digits at indices 4 to 6, while the other positions may hold
    // anything; null text fails.
    return text.length == mask.length && mask.indices.all { mask[it] != '#' || text[it].isDigit() }
}
