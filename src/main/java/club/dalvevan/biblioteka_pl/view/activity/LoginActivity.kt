/*
 * Shows the login screen by setting activity_login as its content.
 */
package club.dalvevan.biblioteka_pl.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import club.dalvevan.biblioteka_pl.R

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
