/*
 * Lets a fragment wire up a toolbar layout found in its view: the title text and its tap, the
 * divider, the up button and an optional right icon button. The short initToolbar overload passes
 * no callbacks and no icon. With it, the up button falls back to navigating up and the right
 * button stays hidden.
 */
package club.dalvevan.biblioteka_pl.view.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import club.dalvevan.biblioteka_pl.R

interface Toolbar {

    val isUpButtonVisible: Boolean
        get() = false

    fun getToolbarTitle(): String = ""

    fun initToolbar(view: View, title: String, isDividerVisible: Boolean, isUpButtonVisible: Boolean) =
        initToolbar(view, title, null, null, null, null, isDividerVisible, isUpButtonVisible)

    fun initToolbar(
        view: View,
        title: String,
        onUpClick: (() -> Unit)?,
        onRightBtnClick: (() -> Unit)?,
        onTitleClick: ((String) -> Unit)?,
        rightIconRes: Int?,
        isDividerVisible: Boolean,
        isUpButtonVisible: Boolean
    ) {
        val titleView = view.findViewById<TextView>(R.id.toolbar_title)
        titleView.text = title
        // The listener is set even without a callback; a tap then does nothing.
        titleView.setOnClickListener { onTitleClick?.invoke(title) }

        view.findViewById<View>(R.id.toolbar_divider).visibility = if (isDividerVisible) View.VISIBLE else View.GONE

        val upButton = view.findViewById<View>(R.id.toolbar_up_btn)
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        upButton.visibility = if (isUpButtonVisible) View.VISIBLE else View.INVISIBLE
        upButton.setOnClickListener {
            // Without onUpClick, a tap pops the NavController found from the button's view
            // hierarchy.
            onUpClick?.invoke() ?: Navigation.findNavController(it).navigateUp()
        }

        val rightButton = view.findViewById<ImageView>(R.id.toolbar_right_btn)
        // Only an icon resource shows the right button; a click callback without an icon leaves it
        // hidden.
        if (rightIconRes != null) {
            rightButton.setImageResource(rightIconRes)
            rightButton.visibility = View.VISIBLE
            rightButton.setOnClickListener { onRightBtnClick?.invoke() }
        } else {
            rightButton.visibility = View.INVISIBLE
        }
    }
}
