/*
 * Carries a URL and nullable referrer, returned unchanged through the OutputRequest getters.
 */
package app.navigation

class OutboundRequest(
  private val url: String,
  private val referrer: String?
) : OutputRequest {

  override fun getUrl(): String {
    return url
  }

  override fun getReferrer(): String? {
    return referrer
  }

  /**
   * Mutable, and starts false.
   */
  var readyForOutput: Boolean = false
}
