/*
 * Binds the orders screen layout to typed fields. The empty-state block gets its own binding, and
 * the error include is wrapped with only its root. inflate inflates fragment_orders and binds the
 * result, and bind looks up each child inside the view it is given.
 */
package club.dalvevan.biblioteka_pl.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import club.dalvevan.biblioteka_pl.R
import com.airbnb.lottie.LottieAnimationView

class FragmentOrdersBinding private constructor(
    private val rootView: View,
    val fragmentDeliveryOrdersToolbar: ComposeView,
    val fragmentDeliveryFakeNav: View,
    val fragmentDeliveryOrdersEmptyBlockLayout: EmptyBlockBinding,
    val fragmentDeliveryOrdersRv: RecyclerView,
    val fragmentDeliveryOrdersProgressbarFrame: FrameLayout,
    val fragmentDeliveryOrdersRefreshView: SwipeRefreshLayout,
    val fragmentDeliveryOrdersError: IncludedLayoutBinding
) : ViewBinding {

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_orders, parent, attachToParent))

        /**
         * The empty block's three children are looked up only inside the view found under its
         * include id, so the same ids elsewhere in the layout are not picked up.
         */
        @JvmStatic
        fun bind(view: View) = FragmentOrdersBinding(
            view,
            view.findViewById(R.id.fragment_delivery_orders_toolbar),
            view.findViewById(R.id.fragment_delivery_fake_nav),
            EmptyBlockBinding.bind(view.findViewById(R.id.fragment_delivery_orders_empty_block_layout)),
            view.findViewById(R.id.fragment_delivery_orders_rv),
            view.findViewById(R.id.fragment_delivery_orders_progressbar_frame),
            view.findViewById(R.id.fragment_delivery_orders_refresh_view),
            IncludedLayoutBinding(view.findViewById(R.id.fragment_delivery_orders_error))
        )
    }
}

class EmptyBlockBinding private constructor(
    private val rootView: View,
    val animationView: LottieAnimationView,
    val emptyBlockContainerTitle: TextView,
    val emptyBlockTextTip: TextView
) : ViewBinding {

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = EmptyBlockBinding(
            view,
            view.findViewById(R.id.animation_view),
            view.findViewById(R.id.empty_block_container_title),
            view.findViewById(R.id.empty_block_text_tip)
        )
    }
}
