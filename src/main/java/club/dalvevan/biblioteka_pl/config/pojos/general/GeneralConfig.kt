package club.dalvevan.biblioteka_pl.config.pojos.general

/**
 * The app's general configuration, handed to the screens that take it.
 */
class GeneralConfig
