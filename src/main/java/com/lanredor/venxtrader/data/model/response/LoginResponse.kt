package com.lanredor.venxtrader.data.model.response

/**
 * The login (and logout) reply. data holds the session settings; gmtOffset and serverGmtOffset
 * are hours, amountScaleValue is the number of lot decimals, redisKey names the session's price
 * feed.
 */
data class LoginResponse(
    val message: String? = null,
    val data: LoginData = LoginData()
) {
    data class LoginData(
        val token: String = "",
        val userTypeId: Int = 1,
        val gmtOffset: Double = 0.0,
        val isMultiSession: Boolean = false,
        val serverGmtOffset: Double = 0.0,
        val amountScaleValue: Int = 2,
        val termsAccepted: Boolean = true,
        val canTransferMoney: Boolean = false,
        val canTransferPosition: Boolean = false,
        val creditLoanPercentage: Int = 0,
        val enableCashDelivery: Boolean = false,
        val redisKey: String = "",
        val forceChangePW: Boolean = false
    )
}
