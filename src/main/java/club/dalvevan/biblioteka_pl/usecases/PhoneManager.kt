/*
 * Opens the dialer with the number filled in through a tel: URI, without placing the call; the
 * new-task flag lets a non-activity context start it.
 */
package club.dalvevan.biblioteka_pl.usecases

import android.content.Context
import android.content.Intent
import android.net.Uri

class PhoneManager(private val context: Context) {

    fun call(phone: String) {
        context.startActivity(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
