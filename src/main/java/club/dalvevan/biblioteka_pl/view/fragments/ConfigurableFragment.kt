/*
 * Common base for injected fragments; it adds nothing to DaggerFragment.
 */
package club.dalvevan.biblioteka_pl.view.fragments

import dagger.android.support.DaggerFragment

abstract class ConfigurableFragment : DaggerFragment()
