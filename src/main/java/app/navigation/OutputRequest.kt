package app.navigation

/**
 * A link that leaves the app: the URL to open and, if any, the page it was opened from.
 */
interface OutputRequest {
    fun getUrl(): String

    fun getReferrer(): String?
}
