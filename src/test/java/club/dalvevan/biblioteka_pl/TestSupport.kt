/*
 * Shared test helpers. They point the app at a stub server through settings, launch MainActivity
 * and remember it, and drive Robolectric's main looper while forcing Compose to lay out. They also
 * read and click Compose text through semantics trees. Tests call startStub before launching, then
 * idle or waitUntil after each action, and only then read texts.
 */
package club.dalvevan.biblioteka_pl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import club.dalvevan.biblioteka_pl.view.activity.MainActivity
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

/**
 * commit writes the URL synchronously, so it is stored before this function returns and before any
 * activity is launched.
 */
fun startStub(server: StubServer = StubServer()): StubServer {
    RuntimeEnvironment.getApplication()
        .getSharedPreferences(App.SETTINGS, Context.MODE_PRIVATE).edit()
        .putString(App.BASE_URL_KEY, server.url).commit()
    return server
}

/**
 * A Robolectric test against a stub server of its own.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StubTest {
    /**
     * Each test instance gets its own server. The property is a var so a test can replace the
     * server after a restart, and the replacement is the one stopStub stops.
     */
    var stub = startStub()

    @After
    fun stopStub() = idle().also { stub.stop() }
}

/**
 * Only the last launched activity's window is refreshed by idleLooper. Shown dialogs are collected
 * separately on each call.
 */
private var shownActivity: Activity? = null

fun launchMain(intent: Intent? = null): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { shownActivity = it }

fun StubServer.signInApp(phone: String) {
    (RuntimeEnvironment.getApplication() as App).sessionManager.token = signIn(phone)
}

/**
 * Nothing draws under Robolectric, and Compose lays its changes out when it draws: a layout
 * request brings them in.
 */
private fun idleLooper(ms: Long) {
    (listOfNotNull(shownActivity?.window) + ShadowDialog.getShownDialogs().mapNotNull { it.window })
        .flatMap { it.decorView.composeViews() }.forEach { it.getChildAt(0)?.requestLayout() }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/**
 * Each round advances the looper by 20 ms of virtual time and then tests the condition. It then
 * sleeps 10 ms of real time so network threads can make progress. After timeoutMs of wall time it
 * throws IllegalStateException.
 */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idleLooper(20)
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(10)
    }
}

/**
 * Runs ms / 50 rounds of 50 ms: the default 500 gives 10 rounds, and any value under 50 runs none.
 */
fun idle(ms: Long = 500) = repeat((ms / 50).toInt()) { idleLooper(50) }

/**
 * Depth-first search of the view tree that does not look inside a ComposeView it has found.
 */
fun View.composeViews(): List<ComposeView> = when (this) {
    is ComposeView -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeViews() }
    else -> emptyList()
}

/**
 * The ComposeView's first child is the Compose root. Its unmerged tree keeps each text in the node
 * that declares it, which clickComposeText needs in order to walk up to a parent.
 */
private fun ComposeView.root(): SemanticsNode =
    (getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

/**
 * The Text property holds a list of strings, joined here with no separator. Nodes without text
 * give null and are dropped by the callers.
 */
private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

fun View.composeTexts(): List<String> = composeViews().flatMap { view -> view.root().all().mapNotNull { it.text() } }

/**
 * Clicks the innermost clickable node that holds a node with this text.
 */
fun View.clickComposeText(text: String) {
    val nodes = composeViews().flatMap { it.root().all() }
    val target = nodes.first { it.text() == text }
    var node: SemanticsNode? = target
    // Starting at the first node whose text matches (it counts itself), climb to the nearest node
    // that declares OnClick. If no node matches the text, first throws NoSuchElementException.
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    // If the climb reaches the root without a clickable node, this throws with the text in the
    // message. An OnClick whose action is null does nothing.
    checkNotNull(node) { "nothing clickable holds $text" }.config[SemanticsActions.OnClick].action?.invoke()
}
