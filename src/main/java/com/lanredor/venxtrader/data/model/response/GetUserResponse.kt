/*
 * User reply holding the client's accounts in data, null by default.
 */
package com.lanredor.venxtrader.data.model.response

import com.lanredor.venxtrader.data.model.User

data class GetUserResponse(
    val data: List<User>? = null
)
