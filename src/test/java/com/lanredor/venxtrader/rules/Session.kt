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
