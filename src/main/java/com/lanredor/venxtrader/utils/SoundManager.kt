package com.lanredor.venxtrader.utils

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import com.lanredor.venxtrader.ATraderApp

/**
 * Plays the short UI sounds ("login", "logout", "selectaccount") unless the user muted them
 * (pref isMuteSounds). The app ships no sound files, so each sound is a system tone.
 */
class SoundManager private constructor() {

    private val handler = Handler(Looper.getMainLooper())

    fun playSound(context: Context?, name: String) {
        if (ATraderApp.prefs.pull("isMuteSounds", false)) return
        val tone = when (name) {
            "login" -> ToneGenerator.TONE_PROP_ACK
            "logout" -> ToneGenerator.TONE_PROP_NACK
            "selectaccount" -> ToneGenerator.TONE_PROP_BEEP2
            else -> ToneGenerator.TONE_PROP_BEEP
        }
        val toneGenerator = try {
            ToneGenerator(AudioManager.STREAM_NOTIFICATION, TONE_VOLUME)
        } catch (e: RuntimeException) {
            // The audio system can refuse a new tone generator; the sound is then skipped.
            return
        }
        toneGenerator.startTone(tone, TONE_DURATION_MS)
        handler.postDelayed({ toneGenerator.release() }, TONE_DURATION_MS + 100L)
    }

    companion object {
        private const val TONE_VOLUME = 80
        private const val TONE_DURATION_MS = 200

        @JvmField
        val instance = SoundManager()

        @JvmStatic
        fun getInstance(): SoundManager = instance
    }
}
