/*
 * Loads the generic policy and keeps the latest copy in a lateinit field. A reply without data
 * still stores a default policy, so the field counts as initialized afterwards. When the policy
 * enables eSouq, the catalogue load starts before GetGenericPolicy is posted.
 */
package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.model.GenericPolicy
import com.lanredor.venxtrader.utils.NotificationService

object GenericPolicyRepository {

    /**
     * The getter is renamed for Java so that it does not clash with getMGenericPolicy.
     */
    @get:JvmName("mGenericPolicyRef")
    lateinit var mGenericPolicy: GenericPolicy

    /** The policy, or null before it is loaded. */
    fun getMGenericPolicy(): GenericPolicy? = if (isPolicyInitialized()) mGenericPolicy else null

    fun isPolicyInitialized(): Boolean = ::mGenericPolicy.isInitialized

    fun getGenericPolicy(callback: RequestCallBack?) {
        RetrofitClient.apiInterface.getGenericPolicy().send(callback) { response ->
            mGenericPolicy = response?.data ?: GenericPolicy()
            if (mGenericPolicy.enableESouq) SoukItemRepository.getSoukItems(null)
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetGenericPolicy", "")
            callback?.onSuccess()
        }
    }
}
