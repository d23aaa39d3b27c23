/*
 * Encrypts and decrypts strings with AES, carrying the ciphertext as Base64 text, and makes SHA-1
 * hex digests, all through one shared instance. Callers get the instance from Provider and must
 * call setKey before encrypt or decrypt. The key string's bytes become the AES key, so their
 * length has to be one AES accepts (16, 24 or 32). Both cipher methods catch any failure, print
 * its trace and return an empty string.
 */
package app.lib.util

import android.annotation.SuppressLint
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES 加密解密
 */
class CryptoUtils private constructor() {
    /**
     * The shared instance is created when InstanceHolder is first touched, which happens on the
     * first read of instance.
     */
    companion object Provider {
        val instance: CryptoUtils
                get() = InstanceHolder.sharedInstance
    }
    private object InstanceHolder {
        val sharedInstance = CryptoUtils()
    }

    /**
     * Read by both cipher methods; if setKey was never called, reading it throws inside their try
     * blocks, so they return an empty string.
     */
    private lateinit var key: String

    @SuppressLint("GetInstance")
    fun decrypt(cipherText: String): String {
        return try {
            val decodedBytes = Base64.decode(cipherText, Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
            // Kotlin's String(ByteArray) and toByteArray both use UTF-8, so a round trip through
            // encrypt and decrypt gives back the same text.
            String(cipher.doFinal(decodedBytes))
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            ""
        }
    }

    @SuppressLint("GetInstance")
    fun encrypt(plainText: String): String {
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
            Base64.encodeToString(cipher.doFinal(plainText.toByteArray()), Base64.NO_WRAP)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            ""
        }
    }

    fun setKey(key: String) {
        this.key = key
    }

    fun sha1(info: String): String {
        var hash: ByteArray? = null
        try {
            val digest = MessageDigest.getInstance("SHA-1")
            digest.update(info.toByteArray())
            hash = digest.digest()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return byteToHex(hash!!)
    }


    private fun byteToHex(hash: ByteArray): String {
        val formatter = StringBuilder()
        for (b in hash) {
            // Masking with 0xFF maps a negative byte to 0..255, so -1 becomes "ff" rather than
            // "ffffffff".
            val result = Integer.toHexString(b.toInt() and 0xFF)
            // A value below 16, such as 0x0A, gives "a" and is padded to "0a", so every byte takes
            // two characters and a 20-byte SHA-1 digest gives 40.
            if (result.length == 1) {
                formatter.append('0')
                formatter.append(result)
            } else {
                formatter.append(result)
            }
        }
        return formatter.toString()
    }
}
