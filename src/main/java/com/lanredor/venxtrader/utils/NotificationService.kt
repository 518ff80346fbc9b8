package com.lanredor.venxtrader.utils

import java.util.Observable
import java.util.Observer
import java.util.concurrent.ConcurrentHashMap

/**
 * In-app notification bus. Each notification name has its own channel; observers added under a
 * name receive, through Observer.update, the data posted under that name.
 */
class NotificationService private constructor() {

    private val channels = ConcurrentHashMap<String, Channel>()

    /** Observable whose changed flag is set by every post, so each post reaches the observers. */
    private class Channel : Observable() {
        fun post(data: Any?) {
            setChanged()
            notifyObservers(data)
        }
    }

    fun addObserver(name: String, o: Observer) {
        channels.computeIfAbsent(name) { Channel() }.addObserver(o)
    }

    fun removeObserver(name: String, o: Observer) {
        channels[name]?.deleteObserver(o)
    }

    fun postNotification(name: String, data: Any?) {
        channels[name]?.post(data)
    }

    companion object {
        @JvmField
        val instance = NotificationService()

        @JvmStatic
        fun getInstance(): NotificationService = instance
    }
}
