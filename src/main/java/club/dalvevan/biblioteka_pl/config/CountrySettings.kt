package club.dalvevan.biblioteka_pl.config

import android.content.Context
import club.dalvevan.biblioteka_pl.R

/**
 * The country's phone format and policy page, from the app's resources. In the masks '#' is a digit
 * slot; the clear mask is the whole masked number, country code included.
 */
class CountrySettings(private val context: Context) {

    fun getCountryCode(): String = context.getString(R.string.country_code)

    fun getEnterNumberMask(): String = context.getString(R.string.enter_number_mask)

    fun getClearPhoneMask(): String = "${getCountryCode()} ${getEnterNumberMask()}"

    fun getPrivacyPolicyUrl(): String = context.getString(R.string.privacy_policy_url)
}
