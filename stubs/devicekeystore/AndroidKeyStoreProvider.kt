// The device keystore stand-in: Robolectric has no "AndroidKeyStore" security provider, which
// CryptographyManager needs. This plain java.security.Provider of that name holds AES secret keys in
// memory: KeyGenerator "AES" takes an android.security.keystore.KeyGenParameterSpec and stores the new
// key under its alias, and KeyStore "AndroidKeyStore" finds it again. The host's part (the tests and
// the start) installs it with AndroidKeyStoreProvider.install() (Security.addProvider); the app code
// is unchanged. Keys live as long as the JVM; unlike a device's, they can be read out.
package devicekeystore

import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidParameterException
import java.security.Key
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreProvider : Provider(NAME, "1.0", "In-memory stand-in for the device's AndroidKeyStore") {

    init {
        put("KeyStore.$NAME", MemoryKeyStoreSpi::class.java.name)
        put("KeyGenerator.AES", AesKeyGeneratorSpi::class.java.name)
    }

    internal class Entry(val key: SecretKey, val created: Date)

    companion object {
        const val NAME = "AndroidKeyStore"

        internal val entries = ConcurrentHashMap<String, Entry>()

        /** Adds the provider unless one named AndroidKeyStore is already installed. */
        @JvmStatic
        fun install() {
            if (Security.getProvider(NAME) == null) {
                Security.addProvider(AndroidKeyStoreProvider())
            }
        }
    }
}

/** KeyStore "AndroidKeyStore": the secret keys that AesKeyGeneratorSpi made, by alias. */
class MemoryKeyStoreSpi : KeyStoreSpi() {
    private val entries get() = AndroidKeyStoreProvider.entries

    override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key

    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

    override fun engineGetCertificate(alias: String): Certificate? = null

    override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.created?.let { Date(it.time) }

    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        if (key !is SecretKey) throw KeyStoreException("Only secret keys are kept: ${key.algorithm}")
        entries[alias] = AndroidKeyStoreProvider.Entry(key, Date())
    }

    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {
        throw KeyStoreException("Encoded key entries are not supported")
    }

    override fun engineSetCertificateEntry(alias: String, cert: Certificate) {
        throw KeyStoreException("Certificate entries are not supported")
    }

    override fun engineDeleteEntry(alias: String) {
        entries.remove(alias)
    }

    override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())

    override fun engineContainsAlias(alias: String): Boolean = entries.containsKey(alias)

    override fun engineSize(): Int = entries.size

    override fun engineIsKeyEntry(alias: String): Boolean = entries.containsKey(alias)

    override fun engineIsCertificateEntry(alias: String): Boolean = false

    override fun engineGetCertificateAlias(cert: Certificate): String? = null

    override fun engineStore(stream: OutputStream?, password: CharArray?) {
        throw UnsupportedOperationException("The AndroidKeyStore cannot be written to a stream")
    }

    override fun engineLoad(stream: InputStream?, password: CharArray?) {
        // Like the device's keystore, it is loaded with no stream: the keys are already here.
        if (stream != null) throw IllegalArgumentException("The AndroidKeyStore is loaded without a stream")
    }
}

/**
 * KeyGenerator "AES" of the AndroidKeyStore: init with a KeyGenParameterSpec, then generateKey makes a
 * random AES key of the spec's size and stores it under the spec's alias.
 * The spec is read by its getters, so a spec class from any class loader (Robolectric's) is accepted.
 */
class AesKeyGeneratorSpi : KeyGeneratorSpi() {
    private var alias: String? = null
    private var keySize = DEFAULT_KEY_SIZE
    private var random: SecureRandom = SecureRandom()

    override fun engineInit(random: SecureRandom?) {
        throw InvalidParameterException("Initialize with a KeyGenParameterSpec")
    }

    override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        if (params == null || params.javaClass.name != KEY_GEN_PARAMETER_SPEC) {
            throw InvalidAlgorithmParameterException("Only $KEY_GEN_PARAMETER_SPEC is accepted, not ${params?.javaClass?.name}")
        }
        val specAlias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String?
        if (specAlias.isNullOrEmpty()) throw InvalidAlgorithmParameterException("The spec names no key alias")
        val specKeySize = params.javaClass.getMethod("getKeySize").invoke(params) as Int
        // The spec gives -1 when no size was set.
        val size = if (specKeySize < 0) DEFAULT_KEY_SIZE else specKeySize
        if (size != 128 && size != 192 && size != 256) throw InvalidAlgorithmParameterException("Unsupported AES key size: $size")
        alias = specAlias
        keySize = size
        if (random != null) this.random = random
    }

    override fun engineInit(keysize: Int, random: SecureRandom?) {
        throw InvalidParameterException("Initialize with a KeyGenParameterSpec")
    }

    override fun engineGenerateKey(): SecretKey {
        val keyAlias = alias ?: throw IllegalStateException("Not initialized")
        val bytes = ByteArray(keySize / 8)
        random.nextBytes(bytes)
        val key = SecretKeySpec(bytes, "AES")
        AndroidKeyStoreProvider.entries[keyAlias] = AndroidKeyStoreProvider.Entry(key, Date())
        return key
    }

    companion object {
        private const val KEY_GEN_PARAMETER_SPEC = "android.security.keystore.KeyGenParameterSpec"
        private const val DEFAULT_KEY_SIZE = 128
    }
}
