/*
 * An empty class with no state; App builds one and passes that same instance to several screens.
 */
package club.dalvevan.biblioteka_pl.config.pojos.general

class GeneralConfig
