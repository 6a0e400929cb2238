/*
 * Hosts the main navigation graph and its bottom navigation bar. onCreate inflates activity_main
 * and binds the bar to the nav host's controller. It then lets the shared MainActivityViewModel
 * hide or show the bar.
 */
package club.dalvevan.biblioteka_pl.view.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import club.dalvevan.biblioteka_pl.App
import club.dalvevan.biblioteka_pl.R
import club.dalvevan.biblioteka_pl.viewmodel.MainActivityViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {

    /**
     * Stored in this activity's ViewModelStore, so once it exists, fragments that ask through
     * activityViewModels get this same instance, whichever factory they pass.
     */
    val mainActivityViewModel: MainActivityViewModel by viewModels { (application as App).viewModelFactory }

    /**
     * Looked up on each read from the NavHostFragment in the layout, so it works only after
     * setContentView; before that the cast fails.
     */
    val navController
        get() = (supportFragmentManager.findFragmentById(R.id.main_nav_host) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val bottomNavigation = findViewById<BottomNavigationView>(R.id.main_bottom_navigation)
        // After this, tab taps navigate, and the selected tab follows the current destination.
        NavigationUI.setupWithNavController(bottomNavigation, navController)

        mainActivityViewModel.bottomNavigationVisibleSwitcher.observe(this) { visible ->
            bottomNavigation.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
