/*
 * Asks the server whether a login password must be encrypted, and stores the account password on
 * the device. savePasswordToLocal and getPasswordFromLocal both derive the same 16-byte AES key
 * from the package name plus a random salt kept in AppPreferences, so the salt must stay unchanged
 * between a save and a later read. The stored value is Base64 of a fresh 16-byte IV followed by
 * the ciphertext. When AppFuntionHelper.isKIWIBIT() is true, save, read and clear use the ForKB
 * preference methods with the plain password instead.
 */
@file:JvmName("AccountSecurityHelper")

package com.ai.addxbase.helper.security

import android.content.Context
import android.util.Base64
import android.util.Log
import android.util.Pair
import app.settings.AppPreferences

import com.belvovia.common.utils.BrokeVoiceListener
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.UserBean
import com.ai.addx.model.request.PasswordEncryptEntry
import com.ai.addx.model.response.PasswordEncryptResponse
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxnet.ApiClient

import java.security.SecureRandom

import rx.Observable

private const val TAG = "AccountSecurity"
private const val ENCRYPTION_ALGORITHM = "AES/CBC/PKCS5Padding"
private const val IV_LENGTH = 16
private const val SALT_LENGTH = 16

/**
 * Emits one Boolean, or nothing when a failure is handed to onCheckEncryptionError. Without that
 * callback, a negative result code becomes an onError from the returned Observable.
 */
fun checkIfPasswordEncryptionRequired(
    email: String?,
    phone: String?,
    onCheckEncryptionError: ((Int) -> Unit)? = null
): Observable<Boolean> {
    // 如果 email 和 phone 都为空，直接返回 false（不需要加密）
    if ((email.isNullOrBlank() && phone.isNullOrBlank())) {
        LogUtils.d(TAG, "No email or phone provided, skip encryption check")
        return Observable.just(false)
    }

    val request = PasswordEncryptEntry(email = email, phone = phone)

    return ApiClient
        .getInstance()
        .checkEncryptInfo(request)
        .flatMap { response: PasswordEncryptResponse ->
            if (response.result < 0){
                LogUtils.e(TAG, "Password encryption check failed, code: ${response.result}")
                if (onCheckEncryptionError != null) {
                    onCheckEncryptionError.invoke(response.result)
                    // Observable.empty completes without an item, so subscribers get no value
                    // after the callback runs.
                    Observable.empty<Boolean>()
                }else{
                    throw Exception("check encrypt error")
                }
            }else{
                // A missing data object, or any encry other than 1, counts as false.
                val needEncrypt = response.data?.encry == 1
                LogUtils.d(TAG, "Password encryption check success, needEncrypt: $needEncrypt")
                Observable.just(needEncrypt)
            }
        }
}


fun checkIfPasswordEncryptionRequired(
    userBean: UserBean?
): Observable<Boolean> {
    // No callback is passed, so a negative result code surfaces as an error. A null userBean gives
    // false without any request.
    return checkIfPasswordEncryptionRequired(userBean?.email, userBean?.phone)
}

/**
 * 根据包名和盐值生成 AES 加密密钥
 */
private fun deriveEncryptionKey(context: Context): ByteArray {
    // 获取或生成并保存持久化盐值
    var saltBase64 = AppPreferences.getInstance(context).passwordEncryptSalt

    // The salt is made only once, and clearSavedPassword leaves it in place, so passwords saved
    // later still decrypt with the same key.
    if (saltBase64.isEmpty()) {
        // 首次运行，生成随机盐值
        val random = SecureRandom()
        val saltBytes = ByteArray(SALT_LENGTH)
        random.nextBytes(saltBytes)
        saltBase64 = Base64.encodeToString(saltBytes, Base64.NO_WRAP)

        // 保存盐值（后续不会变化）
        AppPreferences.getInstance(context).passwordEncryptSalt = saltBase64

        Log.d(TAG, "generate new salt")
    }

    // 组合包名和盐值，使用 SHA-256 生成 hex 摘要
    val combinedKey = context.packageName + saltBase64
    val keyHex = BrokeVoiceListener.encryptSHA256ToString(combinedKey)

    // 取前 32 个字符（16 字节）作为 AES 密钥
    val keyData = keyHex.take(32)

    // 将 hex 字符串转换为字节数组
    val length = keyData.length
    // keyData holds 32 hex characters, so this array gets 16 bytes, an AES-128 key.
    val keyBytes = ByteArray(length / 2)
    for (i in 0 until length step 2) {
        // Each pair of hex digits becomes one byte. For example, "a1" gives (10 shl 4) + 1 = 161,
        // which is stored as the signed byte -95.
        keyBytes[i / 2] = ((Character.digit(keyData[i], 16) shl 4) + Character.digit(keyData[i + 1], 16)).toByte()
    }
    return keyBytes
}

/**
 * 保存密码（需要加密）
 */
fun savePasswordToLocal(context: Context, email: String, password: String): Boolean {
    if (AppFuntionHelper.isKIWIBIT()){
        AppPreferences.getInstance(context).setAccountPasswordForKB(email, password)
        return true
    }
    return try {
        val keyBytes = deriveEncryptionKey(context)

        // 生成随机 IV
        val random = SecureRandom()
        // A new IV for each save makes the same password store as different text each time. The IV
        // is kept in front of the ciphertext so that reading can recover it.
        val ivBytes = ByteArray(IV_LENGTH)
        random.nextBytes(ivBytes)

        // 使用 AES 加密（使用 AES/CBC/PKCS5Padding 算法）
        val passwordBytes = password.toByteArray(Charsets.UTF_8)
        val encryptedBytes = BrokeVoiceListener.encryptAES(
            passwordBytes,
            keyBytes,
            ENCRYPTION_ALGORITHM,
            ivBytes
        )

        if (encryptedBytes != null) {
            // IV + 加密数据
            val combined = ivBytes + encryptedBytes
            val encodedString = Base64.encodeToString(combined, Base64.NO_WRAP)

            AppPreferences.getInstance(context).setAccountPassword(email, encodedString)

            Log.d(TAG, "save password success")
            true
        } else {
            Log.e(TAG, "save password failed")
            false
        }
    } catch (e: Exception) {
        Log.e(TAG, "save password failed", e)
        false
    }
}

/**
 * 获取解密后的密码
 */
fun getPasswordFromLocal(context: Context): Pair<String, String>? {
    if (AppFuntionHelper.isKIWIBIT()){
        return AppPreferences.getInstance(context).getAccountPasswordForKB()
    }
    return try {
        //兼容老数据处理
        val encryptedBase64 = AppPreferences.getInstance(context).passwordEncryptSalt
        // An empty salt marks data saved before encryption. If both email and password are
        // present, they are encrypted and saved once, which also creates the salt, and the plain
        // pair read here is returned.
        if (encryptedBase64.isEmpty()) {
            val raw = AppPreferences.getInstance(context).accountPassword
            //如果有旧数据，则自动保存成加密后的数据
            if (!raw.first.isNullOrBlank() && !raw.second.isNullOrBlank()){
                savePasswordToLocal(context, raw.first, raw.second)
                return raw
            }
        }

        val encryptedData = AppPreferences.getInstance(context).accountPassword
        val email = encryptedData.first
        val encryptedPassword = encryptedData.second
        // After clearSavedPassword the stored password is empty, so this branch returns null.
        if (encryptedPassword.isEmpty()) {
            Log.w(TAG, "no password saved")
            return null
        }

        // 生成相同的密钥用于解密
        val keyBytes = deriveEncryptionKey(context)

        // 解析数据
        val decoded = Base64.decode(encryptedPassword, Base64.NO_WRAP)

        // Fewer than 16 bytes cannot even hold the IV.
        if (decoded.size < IV_LENGTH) {
            Log.e(TAG, "encrypted data format error")
            return null
        }

        // 分离 IV 和密文
        val ivBytes = decoded.sliceArray(0 until IV_LENGTH)
        val encryptedBytes = decoded.sliceArray(IV_LENGTH until decoded.size)

        // 使用 AES 解密（使用 AES/CBC/PKCS5Padding 算法）
        val decryptedBytes = BrokeVoiceListener.decryptAES(
            encryptedBytes,
            keyBytes,
            ENCRYPTION_ALGORITHM,
            ivBytes
        )

        // A failed decryption still returns the email, paired with an empty password.
        val password = if (decryptedBytes != null) {
            String(decryptedBytes, Charsets.UTF_8)
        } else {
            ""
        }

        Pair(email, password)
    } catch (e: Exception) {
        Log.e(TAG, "get password failed", e)
        null
    }
}


/**
 * 清除保存的密码
 */
fun clearSavedPassword(context: Context) {
    // Only the store that matches isKIWIBIT() is emptied, and the salt stays.
    try {
        if (AppFuntionHelper.isKIWIBIT()) {
            AppPreferences.getInstance(context).setAccountPasswordForKB("", "")
        }else {
            AppPreferences.getInstance(context).setAccountPassword("", "")
        }
        Log.d(TAG, "clear password success")
    } catch (e: Exception) {
        Log.e(TAG, "clear password failed", e)
    }
}

/**
 * 对请求密码进行 SHA256 加密
 *
 * @param password 原始密码
 * @return 加密后的密码（小写 hex 字符串），密码为空时返回空字符串
 */
fun encryptPasswordForRequest(password: String?): String {
    // A null password gives an empty string. Otherwise the digest string is lowercased, so the
    // request value does not depend on the case that encryptSHA256ToString returns.
    return password?.let { BrokeVoiceListener.encryptSHA256ToString(it).lowercase() } ?: ""
}
