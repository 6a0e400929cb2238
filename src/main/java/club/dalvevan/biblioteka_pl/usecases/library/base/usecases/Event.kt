/*
 * Only the first read of contentIfNotHandled returns the value; because the flag lives in the
 * wrapper, one Event shared by several observers reaches just one of them.
 */
package club.dalvevan.biblioteka_pl.usecases.library.base.usecases

/**
 * A value that is handed out once: later reads of contentIfNotHandled give null.
 */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }
}
