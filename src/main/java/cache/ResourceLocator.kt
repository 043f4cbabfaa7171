package cache

import android.content.Context
import com.belvovia.common.utils.LogUtils
import java.io.File
import java.security.MessageDigest
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Local files of downloaded creative resources (images, videos of the pay pages): each URL is kept
 * under files/creative/<type>/ with a name made from the URL's hash, so a page can show it offline.
 */
class ResourceLocator private constructor(context: Context) {
    private val root = File(context.applicationContext.filesDir, "creative")

    /** The local path for url's resource of the given type; the file may not exist yet. */
    fun getFileName(url: String, type: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) }
        val extension = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
        val fileName = if (extension.isEmpty() || extension.length > 5) name else "$name.$extension"
        return File(File(root, type), fileName).path
    }

    /**
     * Downloads url unless it is already on the device; blocking, call it off the main thread.
     * Answers the local path and whether the file is there.
     */
    fun cacheFile(url: String, type: String): Pair<String, Boolean> {
        val target = File(getFileName(url, type))
        if (target.exists()) return target.path to true
        return try {
            target.parentFile?.mkdirs()
            val partial = File(target.path + ".part")
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return target.path to false
                partial.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            target.path to partial.renameTo(target)
        } catch (e: Exception) {
            LogUtils.e("ResourceLocator", "cache failed url: $url, ${e.message}")
            target.path to false
        }
    }

    companion object {
        private val client = OkHttpClient()

        @Volatile
        private var instance: ResourceLocator? = null

        @JvmStatic
        fun getInstance(context: Context): ResourceLocator =
            instance ?: synchronized(this) { instance ?: ResourceLocator(context).also { instance = it } }
    }
}
