package com.lanredor.venxtrader.rules

import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.repository.GenericPolicyRepository
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.view.MainActivity

/** Logs in as sam (account 6001, apart from the demo user's accounts) and waits until the symbols are loaded. */
internal fun session(): MainActivity {
    val main = TestHost.loginAndOpenMain("sam", "sam456")
    check(TestHost.waitUntil {
        UserRepository.loginResponse.value?.data?.token?.isNotEmpty() == true &&
            SymbolsRepository.getSymbolById(101) != null && GenericPolicyRepository.isPolicyInitialized()
    }) { "the session did not load" }
    return main
}

/** Records what a request hands back to the screen that asked for it. */
internal class Reply : RequestCallBack {
    var success: String? = null
    var failure: Throwable? = null
    val done get() = success != null || failure != null

    override fun onSuccess(message: String) {
        success = message
    }

    override fun onFailure(t: Throwable) {
        failure = t
    }

    /** Waits for the reply; fails when none comes. */
    fun await(): Reply {
        check(TestHost.waitUntil { done }) { "no reply" }
        return this
    }
}
