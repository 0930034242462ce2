package app.update

import android.os.Environment
import app.livedata.DedupLiveData
import app.util.application
import app.util.resolve
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads [url] into the app's own download folder (files folder when there is no external
 * storage), posting the percentage done to [progress]. Blocks the calling thread; returns the
 * file, or null when the download fails.
 */
fun downloadFile(url: String, progress: DedupLiveData<Int>): File? {
    return try {
        resolve<OkHttpClient>().newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return null
            val body = response.body ?: return null
            val dir = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: application.filesDir
            val name = url.substringBefore('?').substringAfterLast('/').ifBlank { "update.apk" }
            val file = File(dir, name)
            val total = body.contentLength()
            var done = 0L
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0) progress.postIfChanged((done * 100 / total).toInt())
                    }
                }
            }
            file
        }
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}
