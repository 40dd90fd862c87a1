package com.dorrorel.basic.utils

import android.util.Base64
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 padding) with a key that the server hands out as text.
 */
object AESUtils {

    /**
     * Encrypts [content] (UTF-8) with [key] (its UTF-8 bytes, 16, 24 or 32 of them) and returns
     * the result in Base64 without line breaks; "" when there is no content or the key is not a
     * valid AES key, so that the server refuses the value.
     */
    @JvmStatic
    fun encryptAES2Base64String(content: String?, key: String?): String {
        if (content == null || key == null) return ""
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
            Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: GeneralSecurityException) {
            ""
        } catch (e: IllegalArgumentException) {
            ""
        }
    }
}
