// Stand-in for the runtime-permission helper library, which no registry here serves. It checks
// the permissions and asks the system for the missing ones, then calls the accepted or the
// declined block.
package com.github.florent37.runtimepermission.kotlin

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.util.UUID

class PermissionResult internal constructor(private val request: KotlinRuntimePermission, private val denied: List<String>) {
    private val foreverDenied = denied.filter { !ActivityCompat.shouldShowRequestPermissionRationale(request.activity, it) }

    fun hasDenied() = denied.size > foreverDenied.size

    fun hasForeverDenied() = foreverDenied.isNotEmpty()

    fun askAgain() = request.ask()

    fun goToSettings() {
        request.activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", request.activity.packageName, null)))
    }
}

class KotlinRuntimePermission internal constructor(
    internal val activity: FragmentActivity, private val permissions: Array<out String>, private val accepted: () -> Unit) {
    private var declined: ((PermissionResult) -> Unit)? = null

    fun onDeclined(block: (PermissionResult) -> Unit): KotlinRuntimePermission {
        declined = block
        return this
    }

    internal fun ask() {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            accepted()
            return
        }
        lateinit var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(UUID.randomUUID().toString(), ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher.unregister()
            val denied = missing.filter { result[it] != true }
            if (denied.isEmpty()) accepted() else declined?.invoke(PermissionResult(this, denied))
        }
        launcher.launch(missing.toTypedArray())
    }
}

/**
 * Asks for the permissions once the caller has had the chance to set onDeclined.
 */
fun FragmentActivity.askPermission(vararg permissions: String, accepted: () -> Unit): KotlinRuntimePermission {
    val request = KotlinRuntimePermission(this, permissions, accepted)
    Handler(Looper.getMainLooper()).post { request.ask() }
    return request
}
