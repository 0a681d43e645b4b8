/*
 * Handles Firebase Cloud Messaging events. On a new token, it sends the token with the stored user
 * id to the server, but only when the stored login status is "SP_TRUE". On a data message, Gson
 * parses the payload into NotificationInfo and keeps it in fbNotificationInfo.
 * manageNotificationData then branches on notificationType: USER_ACCESS and USER_LOGOUT clear
 * preferences and restart at SplashActivity, while USER_NAVIGATE posts a system notification,
 * first fetching an image when imageUrl is set. mContext and fbNotificationInfo are set by the two
 * entry points before the helper methods read them, so those entry points must run first.
 */
package com.renririo.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.renririo.Dashboard
import com.renririo.R
import com.renririo.activities.SplashActivity
import com.renririo.helper.SP
import com.renririo.helper.belvozaLog
import com.renririo.model.LoginInfo
import com.renririo.model.NotificationInfo
import com.renririo.retrofit.RetrofitBuilder
import com.renririo.retrofit.RetrofitCallback
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

class FirebaseNotification : FirebaseMessagingService() {
    /**
     * Set to the service itself in onNewToken and onMessageReceived. The helper methods
     * dereference it with !!, so they depend on one of those entry points having run.
     */
    private var mContext: Context? = null

    /* Receive FCM Info */
    private var passNotificationObject = ""
    /**
     * Holds the payload of the latest data message. The delayed image task reads it later, so a
     * newer message arriving within that delay replaces what the task uses.
     */
    var fbNotificationInfo: NotificationInfo? = null

    /* Call API : APIUpdateFirebaseToken() */
    override fun onNewToken(token: String) {
        // The empty catch drops any failure while reading preferences or building the request, and
        // the token is then not sent.
        try {
            mContext = this
            // Only a logged-in user has a stored USER_ID to pair with the token, so otherwise
            // nothing is sent.
            if (SP.get(mContext, "LOGIN_STATUS") == "SP_TRUE") {
                apiUpdateFirebaseToken(token)
            }
        } catch (e: Exception) {
        }
    }

    /*
    * Call API To Update Firebase Token :
    * */
    private fun apiUpdateFirebaseToken(fbToken: String) {
        // Both callbacks below are empty, so neither success nor failure of the update changes app
        // state.
        RetrofitBuilder.getInstance().getRetrofit(mContext!!)
            .requestToUpdateFirebaseToken(
                SP.get(mContext, "USER_ID"),
                fbToken,
                "YOUR_CLIENT_KEY"
            ).enqueue(object : RetrofitCallback<LoginInfo>(mContext!!) {
                override fun onSuccess(body: LoginInfo) {}

                override fun onFail(message: String) {}
            })
    }

    /* Receive Notification Time */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        mContext = this
        try {
            // Messages that carry no data map are ignored here.
            if (remoteMessage.data.isNotEmpty()) {
                belvozaLog(remoteMessage.data.toString())
                // Stores the map's toString form; nothing else in this class reads it.
                passNotificationObject = remoteMessage.data.toString()
                // The string map is first wrapped in JSONObject to produce JSON text whose keys
                // Gson maps onto NotificationInfo fields. A parse failure is caught below, and no
                // notification is shown.
                fbNotificationInfo = Gson().fromJson(
                    JSONObject(remoteMessage.data as Map<*, *>).toString(),
                    NotificationInfo::class.java
                )
                manageNotificationData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*manageNotificationData() - To Manage Notification*/
    private fun manageNotificationData() {
        // Any type other than the three listed, including a null type, takes no action.
        if (fbNotificationInfo != null) {
            /* Check Type */
            when (fbNotificationInfo!!.notificationType) {
                "USER_ACCESS" -> {
                    // Does nothing for a logged-out user. SP.remove clears stored preferences, and
                    // the two flags start SplashActivity in a fresh task with the old back stack
                    // discarded.
                    if (SP.get(mContext, "LOGIN_STATUS").equals("SP_TRUE", ignoreCase = true)) {
                        SP.remove(mContext)
                        val intent = Intent(mContext, SplashActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }

                "USER_NAVIGATE" -> {
                    sendNotificationAsPerConditionVerified()
                }

                "USER_LOGOUT" -> {
                    // Handled exactly like USER_ACCESS.
                    if (SP.get(mContext, "LOGIN_STATUS").equals("SP_TRUE", ignoreCase = true)) {
                        SP.remove(mContext)
                        val intent = Intent(mContext, SplashActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /*
    * sendNotificationAsPerConditionVerified() - To Send Notification
    * */
    private fun sendNotificationAsPerConditionVerified() {
        // A null or empty imageUrl posts the notification without an image.
        if (!fbNotificationInfo!!.imageUrl.isNullOrEmpty()) {
            // Messages arrive on a worker thread without a looper, so post to the main thread
            Handler(Looper.getMainLooper()).postDelayed({
                // doInBackground runs on a worker thread and onPostExecute runs on the main
                // thread, which is why the task is started from the main looper after the 2000 ms
                // delay.
                object : AsyncTask<Void?, Void?, Bitmap?>() {
                    override fun doInBackground(vararg params: Void?): Bitmap? {
                        return try {
                            val url = URL(fbNotificationInfo!!.imageUrl)
                            val connection = url.openConnection() as HttpURLConnection
                            connection.doInput = true
                            connection.connect()
                            // decodeStream returns null for data it cannot decode, which leads to
                            // the text-only style. The stream is closed once read.
                            connection.inputStream.use { input -> BitmapFactory.decodeStream(input) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A failed download still leads to a notification, just without the
                            // picture.
                            null
                        }
                    }

                    override fun onPostExecute(result: Bitmap?) {
                        super.onPostExecute(result)
                        sendImageBitmapFirebaseNotification(result)
                    }
                }.execute()
            }, 2000)
        } else {
            // No image to fetch, so the notification is posted at once in text style.
            sendImageBitmapFirebaseNotification(null)
        }
    }

    /*
     * sendImageBitmapFirebaseNotification() - To Send Notification
     * */
    fun sendImageBitmapFirebaseNotification(result: Bitmap?) {
        try {
            /* Call activity with Data */
            val intent: Intent
            // Logged-in users open Dashboard with the whole NotificationInfo as the USER_NAVIGATE
            // extra. Everyone else goes to SplashActivity without the payload.
            if (SP.get(mContext, "LOGIN_STATUS").equals("SP_TRUE", ignoreCase = true)) {
                intent = Intent(mContext, Dashboard::class.java)
                intent.putExtra("USER_NAVIGATE", fbNotificationInfo)
            } else
                intent = Intent(mContext, SplashActivity::class.java)
            // nextInt(990) yields 0 to 989, so randomNum falls in 10 to 999. It is used both as
            // the PendingIntent request code and as the notification id. Two messages therefore
            // usually get separate entries, but an equal draw replaces the earlier notification
            // and, through FLAG_UPDATE_CURRENT, its intent extras.
            val randomNum = Random().nextInt(990) + 10
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            val pendingIntent = PendingIntent.getActivity(mContext, randomNum, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            /* Set Notification */
            val title = fbNotificationInfo!!.notificationTitle
            val message = fbNotificationInfo!!.notificationMessage
            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // The same drawable serves as both the large icon and the small icon.
            val largeBitmap = BitmapFactory.decodeResource(mContext!!.resources, R.drawable.img_notification)
            val builder = NotificationCompat.Builder(
                        mContext!!,
                        "oreo_belvoza_channel_id"
                    )
            builder.setContentTitle(title)
            builder.setContentText(message)
            builder.setSound(sound)
            // On Lollipop and later this color is overwritten with colorRedDark on the next line,
            // so colorWhite remains only on older releases.
            builder.color = ContextCompat.getColor(mContext!!, R.color.colorWhite)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(getNotificationIcon())
                builder.color = ContextCompat.getColor(mContext!!, R.color.colorRedDark)
            } else builder.setSmallIcon(getNotificationIcon())
            builder.setLargeIcon(largeBitmap)
            // On Android 8.0 and later, the channel's settings govern sound, vibration and
            // importance instead of these builder values and the priority below.
            builder.setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            builder.priority = NotificationCompat.PRIORITY_HIGH
            builder.setContentIntent(pendingIntent)
            builder.setAutoCancel(true)
            builder.setOngoing(false) // allow to remove by user
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            builder.setShowWhen(true)

            /* Set Style */
            if (result != null) builder.setStyle(
                NotificationCompat.BigPictureStyle().bigPicture(result).setSummaryText(message)
            )
            else builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))

            /* Send Notification */
            val mNotificationManager = mContext!!.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The channel id must match the one given to the builder, or the notification is not
            // shown on Android 8.0 and later. Re-creating an existing channel does not reset
            // settings the user has changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val mChannel = NotificationChannel("oreo_belvoza_channel_id", "CHANNEL_NAME_BELVOZA", importance)
                mNotificationManager.createNotificationChannel(mChannel)
            }
            // Because the id is randomNum, the notification matches the request code of its
            // PendingIntent.
            mNotificationManager.notify(randomNum, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns img_notification on every API level, since both branches assign the same drawable.
     */
    private fun getNotificationIcon(): Int { // Allocating notification icon as per api versions
        var notificationImage = R.drawable.img_notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationImage = R.drawable.img_notification
        }
        return notificationImage
    }
}
