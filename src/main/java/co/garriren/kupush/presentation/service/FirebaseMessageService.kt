/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging. For each incoming
 * message, expireAt is read into lastExpireAt, and a message that has not expired is published
 * twice to the firebase topic on the shared message bus: once from its notification body and once
 * from its data message field. A new token is wrapped in a one-item Token list and sent through
 * TokenUploader.
 */
package co.garriren.kupush.presentation.service

import android.util.Log
import co.garriren.kupush.data.model.Token
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.messaging.MessageBus
import injection.TokenUploader
import messaging.KupMessageModel
import request.AddTokenRequestBody

class FirebaseMessageService: FirebaseMessagingService() {

    var lastExpireAt : Long = 0

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        Log.e("firebase_service", "new message:$data")


        // Reset for each message so that a missing expireAt does not carry over the previous
        // value; a non-numeric value throws, gets printed, and the message is dropped.
        lastExpireAt = 0
        try{
            val exp = remoteMessage.data["expireAt"]
            if(exp != null){
                lastExpireAt = exp.toLong()
            }

            // expireAt is in seconds; a value below 1 means the message never expires
            if(lastExpireAt < 1 || System.currentTimeMillis()/1000 < lastExpireAt) {
                dispatchMessage(remoteMessage)
                dispatchMessageBody(remoteMessage)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onNewToken(token: String) {
        Log.w("firebase_service", "fcm ===> $token")
         val tokenList = ArrayList<Token>()
        tokenList.add(Token("YOUR_TOKEN_TYPE_ID", token))
        val body = AddTokenRequestBody("YOUR_APP_ID", tokenList)
        TokenUploader().sendToken(body)
    }

    fun dispatchMessage(remoteMessage: RemoteMessage?){
        val notification = remoteMessage?.notification
        val m  = notification?.body
        // Nothing is published unless there is a notification with a non-empty body.
        if(remoteMessage == null || notification == null || m == null || m.isEmpty())
            return


        val sender = remoteMessage.from
        val messageId = remoteMessage.messageId
        // Sent as UTF-8 bytes, which is Kotlin's default charset for toByteArray.
        val message = m.toByteArray()
        val serviceId = remoteMessage.data["serviceId"]
         MessageBus.getOrCreateInstance().publish(
             topic = "firebase",
             message = KupMessageModel(sender, messageId, message, 2, false, false, serviceId, lastExpireAt)
         )
    }

    fun dispatchMessageBody(remoteMessage: RemoteMessage?){

        val sender = remoteMessage?.from
        val messageId = remoteMessage?.messageId
        val message = remoteMessage?.data?.get("message")?.toByteArray()
        val serviceId = remoteMessage?.data?.get("serviceId")
        // This publishes even when the data has no message field, so the payload is null in that
        // case.
        MessageBus.getOrCreateInstance().publish(
            topic = "firebase",
            message = KupMessageModel(sender, messageId, message, 2, false, false, serviceId, lastExpireAt)
        )
    }
}
