package com.lanredor.venxtrader.utils

/**
 * What CryptographyManager.encryptData returns: the encrypted bytes and the GCM initialization
 * vector that decryption needs. Stored as JSON in SharedPreferences.
 */
class CiphertextWrapper(val ciphertext: ByteArray, val initializationVector: ByteArray)
