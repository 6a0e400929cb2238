/*
 * Stand-in for androidx.constraintlayout:constraintlayout-compose, whose served build needs a newer
 * Compose: only what the news item calls; each child goes below the anchor its top is linked to.
 */
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ConstrainedLayoutReference internal constructor() {
    val top = HorizontalAnchor(this, isBottom = false)
    val bottom = HorizontalAnchor(this, isBottom = true)
}

class HorizontalAnchor internal constructor(internal val reference: ConstrainedLayoutReference, internal val isBottom: Boolean)

class HorizontalLink internal constructor() {
    internal var anchor: HorizontalAnchor? = null
    internal var margin: Dp = 0.dp

    fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) {
        this.anchor = anchor
        this.margin = margin
    }
}

class ConstrainScope internal constructor(val parent: ConstrainedLayoutReference) {
    val top = HorizontalLink()
}

class ConstrainedLayoutReferences internal constructor() {
    /**
     * Each call builds a fresh reference, and only four refs can be destructured here, while the
     * library's createRefs allows more.
     */
    operator fun component1() = ConstrainedLayoutReference()
    operator fun component2() = ConstrainedLayoutReference()
    operator fun component3() = ConstrainedLayoutReference()
    operator fun component4() = ConstrainedLayoutReference()
}

class ConstraintLayoutScope internal constructor() {
    internal val parent = ConstrainedLayoutReference()
    internal val constraints = mutableMapOf<ConstrainedLayoutReference, ConstrainScope>()

    fun createRefs() = ConstrainedLayoutReferences()

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier {
        constraints[ref] = ConstrainScope(parent).apply(constrainBlock)
        return layoutId(ref)
    }
}

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.associate { (it.layoutId as? ConstrainedLayoutReference ?: it) to it.measure(childConstraints) }
        val tops = mutableMapOf<Any, Int>()
        fun topOf(key: Any): Int = tops.getOrPut(key) {
            val link = scope.constraints[key]?.top
            val anchor = link?.anchor ?: return@getOrPut 0
            val anchorTop = if (anchor.reference == scope.parent) 0 else topOf(anchor.reference)
            val anchorHeight = placeables[anchor.reference]?.height ?: 0
            anchorTop + (if (anchor.isBottom) anchorHeight else 0) + link.margin.roundToPx()
        }
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else placeables.values.maxOfOrNull { it.width } ?: 0
        val height = placeables.maxOfOrNull { (key, placeable) -> topOf(key) + placeable.height } ?: 0
        layout(width, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
            // Every child is placed at x = 0, and only top links are honoured, whereas the
            // library's ConstraintLayout also positions children along their start, end and bottom
            // constraints.
            placeables.forEach { (key, placeable) -> placeable.place(0, topOf(key)) }
        }
    }
}
