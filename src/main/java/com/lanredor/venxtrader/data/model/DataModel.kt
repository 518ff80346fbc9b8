package com.lanredor.venxtrader.data.model

/**
 * The request bodies sent to the trading server. JSON keys = property names. The forms that carry
 * a message come back from the server with it filled in when the server refused them (see
 * AppManager.parseResponse); an empty message means accepted.
 */
object DataModel {

    data class LoginInRequestModel(
        val userName: String,
        val password: String,
        val serverName: String,
        val userAgent: String
    )

    data class EmailVerificationForm(
        val email: String,
        val token: String
    )

    data class SignUpForm(
        val firstName: String,
        val lastName: String,
        val email: String,
        val phone: String,
        val country: String,
        val password: String
    )

    data class SendDeviceTokenRequestModel(
        val token: String,
        val platform: String
    )

    data class ChangePasswordForm(
        val oldPassword: String,
        val newPassword: String
    )

    data class MailForm(
        val to: String,
        val subject: String,
        val body: String
    )

    /**
     * A market deal: type 1 buys at price, 2 sells. expiry is "N/A" for a market deal.
     */
    data class MarketForm(
        val price: Double,
        val serverTime: String?,
        val comment: String,
        val amount: Double,
        val expiry: String,
        val symbolId: Int,
        val type: Int,
        val userId: Int,
        val stopLoss: Double = 0.0,
        val takeProfit: Double = 0.0,
        var message: String = ""
    )

    /**
     * A pending order: type 1 Buy Limit, 2 Sell Limit, 3 Buy Stop, 4 Sell Stop. orderId 0 places a
     * new order; otherwise it changes that order.
     */
    data class EntryOrderForm(
        val price: Double,
        val amount: Double,
        val symbolId: Int,
        val type: Int,
        val expiry: String,
        val userId: Int,
        val comment: String = "",
        val stopLoss: Double = 0.0,
        val takeProfit: Double = 0.0,
        val orderId: Long = 0,
        var message: String = ""
    )

    /**
     * The stop loss and take profit of an open position; 0 removes one.
     */
    data class SltpOrderForm(
        val ticketId: Long,
        val stopLoss: Double,
        val takeProfit: Double,
        val comment: String = "",
        var message: String = ""
    )

    data class CloseMarketForm(
        val amount: Double,
        val price: Double,
        val comment: String,
        val serverTime: String?,
        val ticketId: Long,
        var message: String = ""
    )

    data class CloseMarketForm2(
        val amount: Double,
        val comment: String,
        val ticketId: Long
    )

    data class CloseMarketRequest2(
        val closes: ArrayList<CloseMarketForm2>
    )

    data class CloseByHedgeForm(
        val amount: Double,
        val comment: String,
        val comment2: String,
        val sellTicketId: Long,
        val buyTicketId: Long,
        var message: String = ""
    )

    /**
     * paymentMethod 1 pays from the fund balance, 2 from opened deals.
     */
    data class CheckoutForm(
        val branchId: Int,
        val itemCount: Int,
        val itemId: Int,
        val comment: String,
        val paymentMethod: Int
    )

    /**
     * transferType 1 moves balance, 2 moves credit.
     */
    data class TransferMoneyForm(
        val receiverId: Long,
        val senderId: Long,
        val password: String,
        val transferType: Int,
        val amount: Double,
        val comment: String
    )

    data class TransferPositionForm(
        val toLogin: Long,
        val toPassword: String,
        val ticketId: Long,
        val amount: Double,
        val comment: String
    )

    /**
     * A frequency alert on a symbol every frequency minutes; id 0 adds a new one.
     */
    data class FrequentAlertForm(
        val symbolId: Int,
        val frequency: Int,
        val id: Int = 0,
        var message: String = ""
    )

    /**
     * A new price alert; priceType is an AlertPriceType id, conditionType an AlertConditionType id.
     */
    data class PriceAlertForm(
        val symbolId: Int,
        val priceType: Int,
        val conditionType: Int,
        val price: Double,
        var message: String = ""
    )

    /**
     * A change to the price alert id.
     */
    data class UpdatePriceForm(
        val id: Int,
        val priceType: Int,
        val conditionType: Int,
        val price: Double,
        var message: String = ""
    )

    data class CreditLoanForm(
        val amount: Double,
        val comment: String,
        var message: String = ""
    )

    data class UpdateCreditLoanForm(
        val requestId: Long,
        val amount: Double,
        val comment: String,
        var message: String = ""
    )

    data class CashRequestForm(
        val amount: Double,
        val address: String,
        val comment: String,
        var message: String = ""
    )

    data class UpdateCashRequestForm(
        val requestId: Long,
        val amount: Double,
        val address: String,
        val comment: String,
        var message: String = ""
    )
}
