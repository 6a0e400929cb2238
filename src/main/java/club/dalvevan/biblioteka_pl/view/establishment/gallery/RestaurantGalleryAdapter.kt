/*
 * Binds a list of image URLs to RecyclerView cells and loads each one into its cell's image view
 * through Glide, with the app's placeholder shown while it loads. Each image gets its binding
 * position as its transition name. The pager adapter gives each full-screen page the same string,
 * so a tapped cell can pair with its page in a shared-element transition.
 */
package club.dalvevan.biblioteka_pl.view.establishment.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.R
import com.bumptech.glide.Glide

class RestaurantGalleryAdapter(val context: Context,
                               val listener: OnItemClickCallback,
                               val gallery: ArrayList<String>): RecyclerView.Adapter<RestaurantGalleryAdapter.GalleryVH>() {

    class GalleryVH(itemView: View): RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById<AppCompatImageView>(R.id.restaurant_gallery_iv)
    }

    interface OnItemClickCallback {
        fun onItemClicked(position: Int, imageView: ImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.restaurant_gallery_item, parent, false)
        return GalleryVH(
            view
        )
    }

    override fun getItemCount(): Int {
        return gallery.size
    }

    override fun onBindViewHolder(myViewHolder: GalleryVH, position: Int) {
        // A negative adapter position means the holder is not tied to any item, so nothing is
        // bound.
        if (myViewHolder.adapterPosition < 0) return

        Glide.with(context)
            .asDrawable()
            .load(gallery[myViewHolder.adapterPosition])
            .placeholder(App.generalIcons.placeholderId)
            .into(myViewHolder.image)

        ViewCompat.setTransitionName(myViewHolder.image, position.toString())

        myViewHolder.image.setOnClickListener {
            // The position is read when the click happens, so it reflects any move since binding.
            listener.onItemClicked(myViewHolder.adapterPosition, myViewHolder.image)
        }
    }

}
