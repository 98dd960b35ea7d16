/*
 * Produces the app's signing-certificate SHA1 hashes, each Base64-encoded and joined by colons. It
 * returns an empty result when the package lookup or the algorithm lookup fails.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * This class can get SHA1 signature of the application.
 */
object AppSignature {

    @JvmStatic
    fun getSignatureHashes(ctx: Context): String {
        try {
            val signatures = ctx.packageManager.getPackageInfo(
                ctx.packageName,
                PackageManager.GET_SIGNATURES
            ).signatures

            val builder = StringBuilder()

            // One digest is reused, and digest() resets it after each call, so every signature is
            // hashed on its own.
            val digest = MessageDigest.getInstance("SHA1")

            for (signature in signatures) {
                digest.update(signature.toByteArray())

                builder.append(
                    Base64.encodeToString(
                        digest.digest(),
                        Base64.DEFAULT
                    )
                )
                builder.append(":")
            }
            // drop the trailing separator
            if (builder.isNotEmpty()) {
                // Two signatures give "A:B:" before trimming and "A:B" after. With no signatures
                // the builder stays empty and is returned unchanged.
                builder.setLength(builder.length - 1)
            }
            return builder.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }
}
