/*
 * A frame holding one full-width text field; attachTextWather adds a watcher to that field, so
 * callers can follow edits without reaching into the child.
 */
package club.dalvevan.biblioteka_pl.usecases.library.customviews

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText

class SearchLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val inputView = AppCompatEditText(context).also { addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) }

    fun attachTextWather(watcher: TextWatcher) = inputView.addTextChangedListener(watcher)
}
