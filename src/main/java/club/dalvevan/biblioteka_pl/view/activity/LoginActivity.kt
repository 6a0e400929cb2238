package club.dalvevan.biblioteka_pl.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import club.dalvevan.biblioteka_pl.R

/**
 * Phone login: its own graph goes from the phone number to the code.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
