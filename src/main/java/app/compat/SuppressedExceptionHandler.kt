package app.compat

import throwable.ThrowableSuppressor

/**
 * A [ThrowableSuppressor] that uses [Throwable.addSuppressed] when the Android SDK version is unknown or at least
 * 19 (KitKat), and falls back to the parent implementation otherwise.
 */
internal open class SuppressedExceptionHandler : ThrowableSuppressor() {

    /**
     * An unknown SDK version counts as new enough, so addSuppressed is used.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    /**
     * Resolved once, on the first call to isSdkAtLeast.
     */
    private object SdkVersion {
        val sdkInt: Int?

        init {
            // read via reflection so no Android dependency is needed
            val sdkInt = try {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val sdk = buildClass.getField("SDK_INT").get(null)
                sdk as? Int
            } catch (e: Throwable) {
                null
            }

            // A zero or negative SDK_INT is treated as unknown, the same as a failed lookup.
            this.sdkInt = if (sdkInt != null && sdkInt <= 0) null else sdkInt
        }
    }

    private fun isSdkAtLeast(sdkVersion: Int): Boolean {
        val deviceSdkVersion = SdkVersion.sdkInt
        return deviceSdkVersion == null || deviceSdkVersion >= sdkVersion
    }
}
