package club.dalvevan.biblioteka_pl.view.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import club.dalvevan.biblioteka_pl.R

/**
 * A screen with the toolbar layout (res/layout/toolbar.xml) included in its own.
 */
interface Toolbar {

    val isUpButtonVisible: Boolean
        get() = false

    fun getToolbarTitle(): String = ""

    fun initToolbar(view: View, title: String, isDividerVisible: Boolean, isUpButtonVisible: Boolean) =
        initToolbar(view, title, null, null, null, null, isDividerVisible, isUpButtonVisible)

    /**
     * The up button goes back in the navigation unless onUpClick is given; the right button shows
     * rightIconRes and calls onRightBtnClick; a tap on the title hands its text to onTitleClick.
     */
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
        titleView.setOnClickListener { onTitleClick?.invoke(title) }

        view.findViewById<View>(R.id.toolbar_divider).visibility = if (isDividerVisible) View.VISIBLE else View.GONE

        val upButton = view.findViewById<View>(R.id.toolbar_up_btn)
        upButton.visibility = if (isUpButtonVisible) View.VISIBLE else View.INVISIBLE
        upButton.setOnClickListener {
            onUpClick?.invoke() ?: Navigation.findNavController(it).navigateUp()
        }

        val rightButton = view.findViewById<ImageView>(R.id.toolbar_right_btn)
        if (rightIconRes != null) {
            rightButton.setImageResource(rightIconRes)
            rightButton.visibility = View.VISIBLE
            rightButton.setOnClickListener { onRightBtnClick?.invoke() }
        } else {
            rightButton.visibility = View.INVISIBLE
        }
    }
}
