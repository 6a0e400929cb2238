/*
 * Keeps the token in the private "session" preferences file and reads it back on every access, so
 * isGuest always reflects the latest write.
 */
package club.dalvevan.biblioteka_pl.usecases

import android.content.Context

/**
 * The session token kept on the device; a user without one is a guest.
 */
class SessionManager(context: Context) {

    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var token: String?
        get() = preferences.getString("token", null)
        set(value) {
            // Writing null removes the key, which turns the user back into a guest; apply updates
            // the in-memory value at once and saves to disk in the background.
            preferences.edit().putString("token", value).apply()
        }

    val isGuest: Boolean
        get() = token == null
}
