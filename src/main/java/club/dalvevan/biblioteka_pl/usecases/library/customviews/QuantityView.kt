/*
 * A minus, number and plus row whose value is clamped on every assignment, so the buttons cannot
 * step outside minNumber to maxNumber.
 */
package club.dalvevan.biblioteka_pl.usecases.library.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class QuantityView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var minNumber = 1
    var maxNumber = Int.MAX_VALUE

    private val numberView = TextView(context).apply { gravity = Gravity.CENTER; minEms = 2 }

    var currentNumber = 1
        set(value) {
            // coerceIn throws when minNumber exceeds maxNumber. With bounds 1 to 5, pressing plus
            // at 5 assigns 6, which is stored as 5. Changing the bounds does not reclamp the value
            // until the next assignment.
            field = value.coerceIn(minNumber, maxNumber)
            numberView.text = field.toString()
        }

    val minusButton = Button(context).apply { text = "−"; setOnClickListener { currentNumber-- } }
    val plusButton = Button(context).apply { text = "+"; setOnClickListener { currentNumber++ } }

    init {
        gravity = Gravity.CENTER
        addView(minusButton)
        addView(numberView)
        addView(plusButton)
        // The property initializer bypasses the setter, so this assignment is what first puts "1"
        // into numberView.
        currentNumber = 1
    }
}
