package app.image.timing

/**
 * Told by ImageLoadTimer how long an image took from submit to its final image, in milliseconds.
 */
fun interface LoadTimeCallback {
    fun onFinalImageSet(loadTimeMillis: Long)
}
