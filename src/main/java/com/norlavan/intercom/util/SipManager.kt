/*
 * Wraps the app's shared AbtoPhone SDK instance to bring up a SIP account and pass its events to a
 * SipListener. initialize first checks runtime permissions; if any are missing it requests them
 * and stops, and the activity must forward the reply to onRequestPermissionsResult, which calls
 * initPhone once everything is granted. initPhone attaches this object as the SDK's listener,
 * configures the SDK and starts it. onInitializeState then adds and registers the stored account.
 * Shared state is the forceSipLogin preference: while it is set, isSipReady is false and a fresh
 * account is added; onRegistered clears it.
 */
package com.norlavan.intercom.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseActivity
import java.io.File
import java.io.FileOutputStream
import org.abtollc.sdk.AbtoPhone
import org.abtollc.sdk.AbtoPhoneCfg
import org.abtollc.sdk.OnInitializeListener
import org.abtollc.sdk.OnNetworkEventListener
import org.abtollc.sdk.OnRegistrationListener
import org.abtollc.utils.codec.Codec

/**
 * The overrides fire only after initPhone has attached this object to the SDK as its initialize,
 * network and registration listener.
 */
class SipManager : OnInitializeListener, OnRegistrationListener, OnNetworkEventListener {
    companion object {
        /**
         * Request code passed to requestPermissions; onRequestPermissionsResult ignores replies
         * carrying any other code.
         */
        const val PERMISSIONS_SIP = 123
        const val SIP_PROXY = ""

    }

    /**
     * Holds the forceSipLogin flag read by isSipReady and cleared by onRegistered.
     */
    val prefManager: PrefManager
    var listener: SipListener?
    val context: Context
    /**
     * Taken from the app object in the constructor and never reassigned afterwards.
     */
    private var abtoSdk: AbtoPhone
    var cont: Int = 0

    constructor(context: Context, listener: SipListener?) {
        this.context = context
        this.listener = listener
        prefManager = PrefManager(context)
        abtoSdk = context.getMyApp().abtoPhone
    }

    /**
     * Losing the network unregisters the account before reporting the error. Regaining it only
     * notifies the listener and does not register again.
     */
    override fun onNetworkStateChanged(connected: Boolean, networkType: String?) {
        if (connected) {
            listener?.onNetworkConnected()
        } else {
            stopSIP()
            listener?.onError()
        }
    }

    /**
     * forceSipLogin is cleared first so isSipReady can pass once the profile reports active with
     * status 200. Otherwise only the log line is written.
     */
    override fun onRegistered(id: Long) {
        prefManager.forceSipLogin = false
        if (isSipReady()) {
            listener?.onRegistered()
            listener?.sendConnected()
        }
        postErrorLog("User registered: $id")

    }

    /**
     * A registration failure and an unregistration both reach the listener as the same onError.
     */
    override fun onRegistrationFailed(id: Long, statusCode: Int, message: String?) {
        listener?.onError()
        postErrorLog("User registration fail: $id, code:$statusCode, message:$message")
    }

    override fun onUnRegistered(id: Long) {
        listener?.onError()
        postErrorLog("User unregistered: $id")
    }


    /**
     * With permissions missing this returns at once, and the flow resumes from
     * onRequestPermissionsResult. If the account is already ready, it replays onRegistered and
     * sendConnected without touching the SDK.
     */
    fun initialize(myActivity: BaseActivity?) {
        if (!askPermissions(myActivity)) return
        if (isSipReady()) {
            postErrorLog("Acces to initialize, isSipReasy")
            listener?.onRegistered()
            listener?.sendConnected()
        } else {
            initPhone()
            postErrorLog("Acces to initialize")
        }
    }
    fun getAbtoSdk() = abtoSdk
    fun sendStateTrue(){
        listener?.sendConnected()
    }
    /**
     * True only when the SDK is active, has a current account whose profile is active with status
     * 200, and forceSipLogin is unset.
     */
    fun isSipReady():Boolean{
        return isAccountRegistered() && !prefManager.forceSipLogin
    }

    private fun stopSIP(){
        abtoSdk.unregister()
    }

    /**
     * Listeners are attached before initialize(true) so that the outcome of the start reaches
     * onInitializeState.
     */
    private fun initPhone(){
        abtoSdk.setInitializeListener(this)
        abtoSdk.setNetworkEventListener(this)
        abtoSdk.setRegistrationStateListener(this)
        abtoSdk.setSpeakerLevel(0.8f)
        val config = abtoSdk.config
        config?.setEC(0, 0);
        // Every codec is zeroed first, so PCMA and H264 are the only ones left with a nonzero
        // priority, and H264 ranks higher.
        for (c in Codec.values()) {
            config?.setCodecPriority(c, 0.toShort());
        }
        config?.setCodecPriority(Codec.PCMA, 129.toShort())
        config?.setCodecPriority(Codec.H264, 220.toShort())
        // The ringtone is enabled only if the copied file exists; otherwise the SDK is told to
        // play none.
        val f = getFileRingtone()
        if(f!=null && f.exists()) {
            config?.enableRingtone(true);
            config?.setRingtone(Uri.fromFile(f).toString());
        }else{
            config?.enableRingtone(false);
        }
        config?.enableRingbacktone(true)
        config?.setSignallingTransport(AbtoPhoneCfg.SignalingTransportType.UDP)
        config?.setKeepAliveInterval(AbtoPhoneCfg.SignalingTransportType.UDP, 30);
        config?.setVideoQualityMode(AbtoPhoneCfg.VIDEO_QUALITY_MODE.VIDEO_MODE_1280_720_PORTRAIT)
        config?.setEC(0, 0);
        config?.setUseSRTP(false);
        config?.setEnableAutoSendRtpVideo(true);
        config?.setUserAgent(abtoSdk.version());
        config?.setEnableSipsSchemeUse(false);
        AbtoPhoneCfg.setLogLevel(5, true);
        config?.setLicenseUserId("{YOUR_LICENSE_USER_ID}");
        config?.setLicenseKey("{YOUR_LICENSE_KEY}");
        config?.setSipPort(0);
        config?.setSignallingTransport(AbtoPhoneCfg.SignalingTransportType.UDP);
        abtoSdk.initialize(true);
    }

    // Copies the device's default ringtone into app storage once; returns null if the copy fails
    private fun getFileRingtone(): File?{
        // An existing copy is reused as is, so a later change of the system ringtone is not picked
        // up here.
        val path: File = context.filesDir
        val file = File(path, "ringtone.mp3")
        if(file.exists()){
            return file
        }
        try{
            // A null default URI fails the assignment to a non-null Uri and lands in the catch. If
            // openInputStream returns null, nothing is written and the file does not exist, which
            // callers detect with exists().
            val actualDefaultRingtoneUri:Uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
            context.contentResolver?.openInputStream(actualDefaultRingtoneUri)?.use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            // A partial copy would be taken as the ringtone next time, so it goes.
            file.delete()
            return null
        }
        return file
    }
    /**
     * Does nothing until the SDK is active. Otherwise it applies the same ringtone choice as
     * initPhone to the live config.
     */
    fun updateRingtone(){
        if(!abtoSdk.isActive) return
        val f = getFileRingtone()
        if(f!=null && f.exists()) {
            abtoSdk.config?.enableRingtone(true);
            abtoSdk.config?.setRingtone(Uri.fromFile(f).toString());
        }else{
            abtoSdk.config?.enableRingtone(false);
        }
    }
    /**
     * Credentials are read fresh from a new PrefManager. If the extension, password or domain is
     * null or empty, no account is added and register is not called.
     */
    private fun addUser(){
        val prefManager = PrefManager(context)
        val name = prefManager.name
        val sipExtension = prefManager.sipExtension
        val sipPassword = prefManager.sipPassword
        val sipDomain = prefManager.sipDomain
        if (sipExtension.isNullOrEmpty() || sipPassword.isNullOrEmpty() || sipDomain.isNullOrEmpty()) {
        }else{
            abtoSdk.config?.addAccount(sipDomain, "", sipExtension, sipPassword,null, name, 300, false, true);
            abtoSdk.register();
        }
    }

    /**
     * Skipped while the SDK is inactive.
     */
    public fun logoutSipService() {
        if(!abtoSdk.isActive) return
        abtoSdk.unregister();
    }


    /**
     * -1 means there is no current account. A RemoteException from the profile query counts as not
     * registered.
     */
    private fun isAccountRegistered():Boolean {
        var accId: Long = abtoSdk.currentAccountId
        if(accId == -1L || !abtoSdk.isActive) return false
        try {
            val state = abtoSdk.getSipProfileState(accId)
            if (state != null && state.isActive && state.statusCode == 200) return true
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * On success, an account that is already ready only triggers onRegistered, without
     * sendConnected; otherwise addUser starts registration. States other than SUCCESS and FAIL are
     * ignored.
     */
    override fun onInitializeState(state: OnInitializeListener.InitializeState, message: String?) {
        if (state == OnInitializeListener.InitializeState.SUCCESS) {
            if (isSipReady()) {
                listener?.onRegistered()
            } else {
                addUser()
            }
        } else if (state == OnInitializeListener.InitializeState.FAIL) {
            listener?.onError()
        }

    }

    /**
     * Collects the permissions not yet granted. Android 12 and up adds exact alarms and Bluetooth
     * connect, older versions add external storage write, and 13 and up adds notifications.
     * Returns true only when none are missing. Otherwise it requests them if an activity is given
     * and returns false, so with a null activity initialize simply stops.
     */
    private fun askPermissions(myActivity:BaseActivity?): Boolean {
        val permissions = ArrayList<String>()
        addPermission(permissions, Manifest.permission.RECORD_AUDIO)
        addPermission(permissions, Manifest.permission.READ_PHONE_STATE)

        addPermission(permissions, Manifest.permission.CAMERA)
        addPermission(permissions, Manifest.permission.USE_SIP)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            addPermission(permissions, Manifest.permission.SCHEDULE_EXACT_ALARM)
            addPermission(permissions, Manifest.permission.BLUETOOTH_CONNECT)
        } else{
            addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            addPermission(permissions, Manifest.permission.POST_NOTIFICATIONS)
        }

        if (permissions.isNotEmpty()) {
            if (myActivity != null) ActivityCompat.requestPermissions(myActivity, permissions.toTypedArray(), PERMISSIONS_SIP)
            return false
        }
        return true
    }
    private fun addPermission(permissionsList: MutableList<String>, permission: String) {

        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission)
        }
    }

    /**
     * Core permissions are seeded as granted and then overwritten with the reply, so only
     * permissions present in the reply can be denied. For example, RECORD_AUDIO and CAMERA
     * answered with [GRANTED, DENIED] leave CAMERA denied, and initPhone is skipped.
     */
    fun onRequestPermissionsResult(myActivity: BaseActivity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_SIP) {
            val permissionResults = HashMap<String, Int>()

            permissionResults[Manifest.permission.RECORD_AUDIO] = PackageManager.PERMISSION_GRANTED
            permissionResults[Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED
            permissionResults[Manifest.permission.USE_SIP] = PackageManager.PERMISSION_GRANTED
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissionResults[Manifest.permission.SCHEDULE_EXACT_ALARM] = PackageManager.PERMISSION_GRANTED
                permissionResults[Manifest.permission.BLUETOOTH_CONNECT] = PackageManager.PERMISSION_GRANTED
            }else{
                permissionResults[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionResults[Manifest.permission.POST_NOTIFICATIONS] = PackageManager.PERMISSION_GRANTED
            }
            // grantResults is read at the same index as permissions, matching how the platform
            // pairs them.
            for (i in permissions.indices) {
                permissionResults[permissions[i]] = grantResults[i]
            }
            // A cancelled request returns empty arrays and grants nothing.
            if (grantResults.isNotEmpty() && permissionResults.values.all { v -> v == PackageManager.PERMISSION_GRANTED }) {
                initPhone()
            } else {
                // Only audio, camera and SIP are checked here. Any of them denied with no
                // rationale to show, meaning the system will not prompt again, selects the "cannot
                // ask again" dialog.
                val deniedPermissions: MutableList<String> = ArrayList<String>()
                if (permissionResults[Manifest.permission.RECORD_AUDIO] != PackageManager.PERMISSION_GRANTED && !shouldRequestPermission(myActivity, Manifest.permission.RECORD_AUDIO)) {
                    deniedPermissions.add("Record audio")
                }
                if (permissionResults[Manifest.permission.CAMERA] != PackageManager.PERMISSION_GRANTED && !shouldRequestPermission(myActivity, Manifest.permission.CAMERA)) {
                    deniedPermissions.add("Camera")
                }
                if (permissionResults[Manifest.permission.USE_SIP] != PackageManager.PERMISSION_GRANTED && !shouldRequestPermission(myActivity, Manifest.permission.USE_SIP)) {
                    deniedPermissions.add("Use SIP protocol")
                }
                if (deniedPermissions.isNotEmpty()){
                    // Both dialogs pass a callback that reports onError to the listener.
                    myActivity.newOkDialog(R.string.s_dialog_errortitle, R.string.s_permision_notaskagain, null, null, { listener?.onError() })
                    postLog("could not ask permissions")
                }else {
                    myActivity.newOkDialog(R.string.s_dialog_errortitle, R.string.s_permision_error, null, null, { listener?.onError() })
                    postLog("permissions denied")
                }

            }

        }
    }
    /**
     * After a denial, false means the system will no longer show the request prompt for this
     * permission.
     */
    private fun shouldRequestPermission(activity: BaseActivity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

}
