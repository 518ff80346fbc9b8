package com.lanredor.venxtrader

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.lanredor.venxtrader.view.MainActivity
import java.lang.ref.WeakReference

/**
 * The application: holds the app context, the preferences store, the version name, the activity
 * in front and the main screen, all reached statically through the companion.
 */
class ATraderApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        prefs = Prefs(applicationContext)
        versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName ?: BuildConfig.VERSION_NAME
        } catch (e: Exception) {
            BuildConfig.VERSION_NAME
        }
        registerActivityLifecycleCallbacks(ActivityTracker())
        // What Firebase's init provider would do: set up Firebase from the app's google-services
        // values when there are any (without them this does nothing).
        FirebaseApp.initializeApp(this)
    }

    /**
     * Keeps the activity the user sees last: set when an activity starts or resumes, cleared when
     * that same activity is destroyed.
     */
    private class ActivityTracker : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            current = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            current = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            current = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            if (current?.get() === activity) current = null
        }
    }

    /**
     * SharedPreferences with one typed read and one write. pull returns the stored value converted
     * to the type of its default (so "250" stored as text reads back as the Int 250, a Float as a
     * Double), or the default when the key is missing or cannot be converted.
     */
    class Prefs(context: Context) {
        private val preferences: SharedPreferences =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

        @Suppress("UNCHECKED_CAST")
        fun <T> pull(key: String, default: T): T {
            val stored = preferences.all[key] ?: return default
            val value: Any? = when (default) {
                is Boolean -> stored as? Boolean ?: stored.toString().toBooleanStrictOrNull()
                is String -> stored.toString()
                is Int -> (stored as? Number)?.toInt() ?: stored.toString().toDoubleOrNull()?.toInt()
                is Long -> (stored as? Number)?.toLong() ?: stored.toString().toDoubleOrNull()?.toLong()
                is Float -> (stored as? Number)?.toFloat() ?: stored.toString().toFloatOrNull()
                is Double -> (stored as? Number)?.toDouble() ?: stored.toString().toDoubleOrNull()
                else -> stored
            }
            return (value ?: default) as T
        }

        /** A Double is kept as its text, since SharedPreferences has no Double. */
        fun push(key: String, value: Any) {
            val editor = preferences.edit()
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value.toString())
            }
            editor.apply()
        }
    }

    companion object {
        private var context: Context? = null
        private var current: WeakReference<Activity>? = null

        @get:JvmName("appContextRef")
        val appContext: Context
            get() = context!!

        fun getAppContext(): Context = appContext

        lateinit var prefs: Prefs

        var versionName: String = BuildConfig.VERSION_NAME

        @set:JvmName("mainActivityRef")
        lateinit var mainActivity: MainActivity

        fun setMainActivity(activity: MainActivity) {
            mainActivity = activity
        }

        fun currentActivity(): Activity? = current?.get()
    }
}
