package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.Mail
import com.lanredor.venxtrader.utils.NotificationService

/** The internal mail of the logged-in client. */
object MailRepository {

    val mMails = ArrayList<Mail>()
    /** The mail last opened, with its body. */
    var mailContent = Mail()
    /** Whether the last load brought unread mail that was not there before. */
    var isNewMail = false
    var unReadMails = 0

    /**
     * Loads the inbox and posts "GetAllMails" with the number of newly arrived unread mails
     * ("GetNewMails" as well when there are any).
     */
    fun getMails(callback: RequestCallBack?) {
        RetrofitClient.apiInterface.getMails().send(callback) { response ->
            val knownIds = mMails.map { it.id }.toSet()
            mMails.clear()
            mMails.addAll(response?.data ?: emptyList())
            val arrived = mMails.count { !it.isRead && it.id !in knownIds }
            isNewMail = arrived > 0
            unReadMails = mMails.count { !it.isRead }
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetAllMails", arrived)
            if (isNewMail) {
                NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetNewMails", arrived)
            }
            callback?.onSuccess()
        }
    }

    /** Loads one mail with its body; the server marks it read. */
    fun getMailContent(id: Long, callback: RequestCallBack?) {
        RetrofitClient.apiInterface.getMailContent(id).send(callback) { response ->
            mailContent = response?.data ?: Mail(id = id)
            mMails.firstOrNull { it.id == id }?.let {
                if (!it.isRead) {
                    it.isRead = true
                    unReadMails = mMails.count { mail -> !mail.isRead }
                }
            }
            isNewMail = false
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetMailContent", id)
            callback?.onSuccess()
        }
    }

    fun sendMail(to: String, subject: String, body: String, callback: RequestCallBack) {
        RetrofitClient.apiInterface.sendMail(DataModel.MailForm(to, subject, body)).send(callback) { response ->
            callback.onSuccess(response?.message ?: "")
        }
    }

    fun reset() {
        mMails.clear()
        mailContent = Mail()
        isNewMail = false
        unReadMails = 0
    }
}
