/*
 * Reads the phone country code, input mask and privacy-policy URL from string resources on each
 * call, so they follow the current configuration.
 */
package club.dalvevan.biblioteka_pl.config

import android.content.Context
import club.dalvevan.biblioteka_pl.R

/**
 * From resources; in the masks '#' is a digit, and the clear mask is the whole masked number.
 */
class CountrySettings(private val context: Context) {

    fun getCountryCode(): String = context.getString(R.string.country_code)

    fun getEnterNumberMask(): String = context.getString(R.string.enter_number_mask)

    /**
     * Code and mask are joined by one space: code "+00" and mask "## ##" give "+00 ## ##".
     */
    fun getClearPhoneMask(): String = "${getCountryCode()} ${getEnterNumberMask()}"

    fun getPrivacyPolicyUrl(): String = context.getString(R.string.privacy_policy_url)
}
