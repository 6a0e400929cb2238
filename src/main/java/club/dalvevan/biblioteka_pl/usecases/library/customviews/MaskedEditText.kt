/*
 * Rewrites the field from the mask after every edit. The text before the first '#' is a fixed
 * prefix, digits typed after it fill the '#' slots in order, and literal mask characters are added
 * only while digits remain. setMask reformats the current text at once, and the formatting flag
 * stops the setText inside format from re-entering through the watcher.
 */
package club.dalvevan.biblioteka_pl.usecases.library.customviews

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Keeps typed digits in the mask's '#' slots; the rest of the mask stays fixed.
 */
class MaskedEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var mask = ""
    private var formatting = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!formatting) format(s?.toString() ?: "")
            }
        })
    }

    fun setMask(mask: String) {
        this.mask = mask
        format(text?.toString() ?: "")
    }

    private fun format(input: String) {
        // With no mask set, the text stays as typed.
        if (mask.isEmpty()) return
        val prefix = mask.substringBefore('#')
        // Digits are taken only past the prefix length, so input no longer than the prefix yields
        // none and the field shows just the prefix. With mask "+7 (###) ###", input "+7 (1234"
        // gives digits "1234" and output "+7 (123) 4".
        val digits = if (input.length > prefix.length) input.substring(prefix.length).filter { it.isDigit() } else ""
        val out = StringBuilder(prefix)
        var next = 0
        for (slot in mask.substring(prefix.length)) {
            // Stopping after the last digit keeps trailing literals such as ")" out until a digit
            // follows them.
            if (next == digits.length) break
            out.append(if (slot == '#') digits[next++] else slot)
        }
        // Text that is already formatted is left alone, so the cursor stays where the user put it;
        // only changed text is replaced, with the cursor moved to the end.
        if (out.toString() == input) return
        formatting = true
        setText(out)
        setSelection(length())
        formatting = false
    }
}
