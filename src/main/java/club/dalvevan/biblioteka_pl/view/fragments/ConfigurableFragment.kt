package club.dalvevan.biblioteka_pl.view.fragments

import dagger.android.support.DaggerFragment

/**
 * A screen outside the main navigation, filled by App's injector when it is attached.
 */
abstract class ConfigurableFragment : DaggerFragment()
