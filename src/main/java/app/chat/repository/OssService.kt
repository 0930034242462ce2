/*
 * Prepares local images and uploads them to Alibaba Cloud OSS. getFileRealPath copies a file path,
 * HTTP(S) URL or content Uri into a uniquely named cache file. compressToFile shrinks and
 * re-encodes that file as JPEG in place. upload then gets a token for the message type, reusing
 * tokenCache when possible, and puts the file under a random key. It returns the public URL, or an
 * ErrorResponse if any step fails.
 */
package app.chat.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.graphics.scaleMatrix
import network.ApiResponse
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.utils.DateUtil
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.prisavex.im.bean.OssReq
import com.prisavex.im.bean.OssRes
import com.prisavex.im.network.BaseResponse
import com.prisavex.online.base.network.ErrorResponse
import com.prisavex.im.type.MessageType
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URL
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object OssService {
    init {
        if (ChatSdk.isDebug()) {
            OSSLog.enableLog()
        }
    }

    /**
     * Holds one token per MessageType; an entry is replaced only when a fresh token is fetched
     * successfully.
     */
    private val tokenCache = HashMap<MessageType, OssRes>()

    /**
     * Downscales so the longer side fits the limit, keeping the aspect ratio; for example,
     * 4000x3000 with a limit of 1080 gives a ratio of 0.27 and a 1080x810 result. When it scales,
     * the receiver is recycled and must not be used again; otherwise the same instance is
     * returned.
     */
    fun Bitmap.scaleBitmap(maxWidthOrHeight: Int = ChatSdk.getMaxImageSize()): Bitmap {
        val size = max(width, height)
        "压缩图片前：宽=${width}，高=${height}"
        return if (size > maxWidthOrHeight) {
            val ratio = maxWidthOrHeight / size.toFloat()
            val matrix = scaleMatrix(ratio, ratio)
            Bitmap.createBitmap(this, 0, 0, width, height, matrix, true).also {
                recycle()
                "压缩图片后：宽=${it.width}，高=${it.height}"
            }
        } else {
            this
        }
    }

    fun compressToFile(originPath: String, maxSize: Int = ChatSdk.getMaxFileSize()) {
        val bitmap = BitmapFactory.decodeFile(originPath)
        // 尺寸压缩
        val sizeScale = bitmap.scaleBitmap()
        // 质量压缩
        ByteArrayOutputStream().use { output ->
            var quality = 100
            // Tries quality 100, 90, … 10 and stops at the first result no larger than maxSize; if
            // even quality 10 is too big, that last attempt is kept anyway.
            do {
                // Reset is needed so each attempt replaces the previous bytes instead of appending
                // to them.
                output.reset()
                sizeScale.compress(Bitmap.CompressFormat.JPEG, quality, output)
                val size = output.size()
                "压缩图片：质量=${quality}，大小=${size}"
                quality -= 10
            } while (size > maxSize && quality > 0)
            runCatching { sizeScale.recycle() }
            // Overwrites the source file, so the uncompressed original is lost.
            FileOutputStream(originPath).use { fileOutput ->
                output.writeTo(fileOutput)
            }
        }
    }

    suspend fun getFileRealPath(
        context: Context,
        originPath: String,
        fileExtension: String,
    ): String? {
        return withContext(Dispatchers.IO) {
            val input = runCatching {
                when {
                    // Absolute paths open directly, and the "http" prefix also matches https;
                    // anything else is parsed as a content Uri.
                    originPath.startsWith("/") -> FileInputStream(originPath)
                    originPath.startsWith("http") -> URL(originPath).openStream()
                    else -> context.contentResolver.openInputStream(Uri.parse(originPath))
                }
            }.getOrElse { e1 ->
                e1.printStackTrace()
                return@withContext null
            } ?: return@withContext null
            runCatching {
                input.use { input1 ->
                    File(
                        context.externalCacheDir,
                        "${UUID.randomUUID()}.$fileExtension"
                    ).also { file ->
                        FileOutputStream(file).use { output ->
                            val buffer = ByteArray(1024 * 1024)
                            // Copies in 1 MiB chunks until read returns -1 at end of stream.
                            while (true) {
                                val len = input1.read(buffer)
                                if (len == -1) {
                                    break
                                }
                                output.write(buffer, 0, len)
                            }
                            output.flush()
                        }
                    }.absolutePath
                }
            }.getOrElse { e2 ->
                e2.printStackTrace()
                return@withContext null
            }
        }
    }

    private suspend fun getOssRes(messageType: MessageType): OssRes? {
        val ossRes = tokenCache[messageType]
        // 预留5分钟，临近过期的token不再复用
        val now = DateUtil.getFixedSkewedTimeMillis() + 5 * 60 * 1000L
        if (ossRes != null && ossRes.expiration != null && ossRes.getExpirationMs() > now) {
            "复用OssToken，token有效时间剩余：${ossRes.getExpirationMs() - now}ms"
            return ossRes
        }
        val result = ChatSdk.instance.getOssToken(OssReq(bucketType = messageType))
        // On failure this returns null and leaves any old cache entry in place.
        return if (result.isSuccess()) {
            result.data().apply {
                tokenCache[messageType] = this
            }
        } else {
            null
        }
    }

    suspend fun upload(
        context: Context,
        messageType: MessageType,
        filePath: String,
    ): ApiResponse<String> {
        val res = getOssRes(messageType)
            ?: return ErrorResponse(Throwable("获取oss token失败"))
        val dirPath = res.pathPrefix
        val fileName = UUID.randomUUID()
        // The key always ends in .jpeg, whatever the source file's extension.
        val objectKey = "$dirPath/${fileName}.jpeg"
        // A new client is built for each upload from the token's endpoint and credential provider.
        val client = OSSClient(context.applicationContext, res.endpoint, res.provider)
        val request = PutObjectRequest(res.bucketName, objectKey, filePath)
        return coroutineScope {
            withContext(Dispatchers.IO) {
                runCatching {
                    // putObject blocks, which is why it runs on Dispatchers.IO; any exception it
                    // throws becomes an ErrorResponse.
                    client.putObject(request)
                    val ossPath = "${res.ossAccessUrl}/${objectKey}"
                    BaseResponse("C0000", null, ossPath)
                }.getOrElse { e1 ->
                    ErrorResponse(e1)
                }
            }
        }
    }
}
