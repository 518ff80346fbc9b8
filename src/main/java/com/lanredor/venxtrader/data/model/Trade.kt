package com.lanredor.venxtrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.Constants
import com.lanredor.venxtrader.data.global.DealsItemType
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.data.repository.TradesRepository

import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * An open position (ticketID > 0) or a pending order (orderId > 0), or a header/empty row of the
 * deals list (only itemType set). JSON keys = property names.
 *
 * posType is 1 for buy and 2 for sell. orderType is 1 Buy Limit, 2 Sell Limit, 3 Buy Stop,
 * 4 Sell Stop, or 5 for the SL/TP order of the position posTicketID. posDate and orderDate are the
 * server times; posDateTime and orderDateTime are those times in local time for display.
 * currentPrice, pl and values are worked out by the client from the live prices of the symbol.
 */
class Trade(
    var ticketID: Long = 0,
    var posTicketID: Long = 0,
    symbol: Symbol? = null,
    var posAmount: Double = 0.0,
    var posClosedAmount: Double = 0.0,
    var posPrice: Double = 0.0,
    var currentPrice: Double = 0.0,
    var posType: Int = 0,
    var posDate: String? = null,
    var isChecked: Boolean = false,
    var pl: Double = 0.0,
    var values: Double = 0.0,
    var orderId: Long = 0,
    var orderDate: String? = null,
    var orderAmount: Double = 0.0,
    var orderPrice: Double = 0.0,
    var comment: String? = null,
    var isExpanded: Boolean = false,
    var commission: Double = 0.0,
    var orderType: Int = 0,
    var symbolId: Int = 0,
    var userId: Long = 0,
    var expiryDate: String? = null,
    var SL: Double = 0.0,
    var TP: Double = 0.0,
    var itemType: DealsItemType = DealsItemType.TYPE_ITEM
) : Parcelable {

    /**
     * The symbol given, or else the one in SymbolsRepository with symbolId, so the trade follows
     * that symbol's live prices. Null when neither is known.
     */
    var symbol: Symbol? = symbol
        get() = field ?: SymbolsRepository.getSymbolById(symbolId)

    /**
     * The symbol, or an empty Symbol (id 0) when it is unknown.
     */
    val symbol1: Symbol
        get() = symbol ?: Symbol()

    var posDateTime: String = ""
    var orderDateTime: String = ""

    /** Set on the closed position when a close is confirmed. */
    var closeAmount: Double = 0.0
    var closePrice: Double = 0.0

    constructor(parcel: Parcel) : this(
        ticketID = parcel.readLong(),
        posTicketID = parcel.readLong(),
        symbol = null,
        posAmount = parcel.readDouble(),
        posClosedAmount = parcel.readDouble(),
        posPrice = parcel.readDouble(),
        currentPrice = parcel.readDouble(),
        posType = parcel.readInt(),
        posDate = parcel.readString(),
        isChecked = parcel.readByte() != 0.toByte(),
        pl = parcel.readDouble(),
        values = parcel.readDouble(),
        orderId = parcel.readLong(),
        orderDate = parcel.readString(),
        orderAmount = parcel.readDouble(),
        orderPrice = parcel.readDouble(),
        comment = parcel.readString(),
        isExpanded = parcel.readByte() != 0.toByte(),
        commission = parcel.readDouble(),
        orderType = parcel.readInt(),
        symbolId = parcel.readInt(),
        userId = parcel.readLong(),
        expiryDate = parcel.readString(),
        SL = parcel.readDouble(),
        TP = parcel.readDouble(),
        itemType = DealsItemType.values()[parcel.readInt()]
    ) {
        posDateTime = parcel.readString() ?: ""
        orderDateTime = parcel.readString() ?: ""
        closeAmount = parcel.readDouble()
        closePrice = parcel.readDouble()
    }

    /**
     * The amount of the position that is still open.
     */
    fun getRemainingAmount(): Double {
        return posAmount - posClosedAmount
    }

    /**
     * Sets the position amount; with doCalc the price, P/L and value are worked out again.
     */
    fun setAmount(amount: Double, doCalc: Boolean) {
        posAmount = amount
        if (doCalc) calculateCurrentPrice(true)
    }

    /**
     * The order kind as text: "Buy Limit", "Sell Limit", "Buy Stop", "Sell Stop", "SL/TP" for a
     * position's SL/TP order, and "" for anything else.
     */
    fun getStringFromLimitType(): String {
        return when (orderType) {
            1 -> "Buy Limit"
            2 -> "Sell Limit"
            3 -> "Buy Stop"
            4 -> "Sell Stop"
            5 -> "SL/TP"
            else -> ""
        }
    }

    /**
     * The position as a one-line label, e.g. "#1021 EURUSD Buy 1.50 @1.08520".
     */
    fun positionDetail(): String {
        val side = if (posType == 2) "Sell" else "Buy"
        val amount = AppManager.getInstance().formatAmount(getRemainingAmount())
        val price = String.format(Locale.US, "%." + symbol1.decimalDigits + "f", posPrice)
        return "#$ticketID ${symbol1.name} $side $amount @$price"
    }

    /**
     * Takes the price this trade would be closed or filled at from the symbol's live prices: a buy
     * position closes at the bid and a sell at the ask; a buy order fills at the ask and a sell
     * order at the bid; an SL/TP order follows its position. With calculatePL, an open position's
     * profit/loss and value are worked out in the account currency:
     * (current - open) x open amount x contract size, negated for a sell, converted from the
     * symbol's reference currency through USD (reference id 1) to the user's currency.
     */
    fun calculateCurrentPrice(calculatePL: Boolean) {
        val symbol = symbol ?: return

        val closesAtBid = if (ticketID > 0) {
            posType != 2
        } else when (orderType) {
            1, 3 -> false
            2, 4 -> true
            else -> (TradesRepository.getPositionById(posTicketID)?.posType ?: 1) != 2
        }
        currentPrice = if (closesAtBid) symbol.bidShown else symbol.askShown

        if (!calculatePL || ticketID <= 0) return

        val amount = getRemainingAmount() * symbol.contractSize
        val direction = if (posType == 2) -1.0 else 1.0
        pl = toAccountCurrency((currentPrice - posPrice) * amount * direction, symbol)
        values = toAccountCurrency(currentPrice * amount, symbol)
    }

    private fun toAccountCurrency(value: Double, symbol: Symbol): Double {
        val appManager = AppManager.getInstance()
        var converted = BigDecimal(value)
        val referenceId = symbol.referenceCurrencyId
        if (referenceId != 0 && referenceId != 1) {
            val reference = SymbolsRepository.getSymbolById(referenceId)
            if (reference != null) converted = appManager.convertToSpecificBaseCurrency(converted, reference)
        }
        return appManager.convertToUserBaseCurrency(converted).toDouble()
    }

    /**
     * Puts posDate into posDateTime in local time.
     */
    fun setPosDateTime() {
        posDateTime = localDateTime(posDate)
    }

    /**
     * Puts orderDate into orderDateTime in local time.
     */
    fun setOrderDateTime() {
        orderDateTime = localDateTime(orderDate)
    }

    /**
     * Server time "yyyy-MM-dd HH:mm:ss[.SSS]" to local time in the same form; the milliseconds are
     * left out when the server hides them. Text that does not parse is returned unchanged.
     */
    private fun localDateTime(serverTime: String?): String {
        if (serverTime.isNullOrEmpty()) return ""
        val pattern = if (serverTime.length > 20) "yyyy-MM-dd HH:mm:ss.SSS" else "yyyy-MM-dd HH:mm:ss"
        return try {
            val date = SimpleDateFormat(pattern, Locale.US).parse(serverTime) ?: return serverTime
            val hideMilliSecs = ATraderApp.prefs.pull(Constants.SELECTED_SERVER_HideMilliSecs, false)
            AppManager.getInstance().formatSystemDateTime(date, 1, 0, !hideMilliSecs)
        } catch (e: ParseException) {
            serverTime
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the contract for the parcel constructor, so change both together. The
     * symbol is not written; the copy finds it again by symbolId.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(ticketID)
        parcel.writeLong(posTicketID)
        parcel.writeDouble(posAmount)
        parcel.writeDouble(posClosedAmount)
        parcel.writeDouble(posPrice)
        parcel.writeDouble(currentPrice)
        parcel.writeInt(posType)
        parcel.writeString(posDate)
        parcel.writeByte(if (isChecked) 1 else 0)
        parcel.writeDouble(pl)
        parcel.writeDouble(values)
        parcel.writeLong(orderId)
        parcel.writeString(orderDate)
        parcel.writeDouble(orderAmount)
        parcel.writeDouble(orderPrice)
        parcel.writeString(comment)
        parcel.writeByte(if (isExpanded) 1 else 0)
        parcel.writeDouble(commission)
        parcel.writeInt(orderType)
        parcel.writeInt(symbol?.id ?: symbolId)
        parcel.writeLong(userId)
        parcel.writeString(expiryDate)
        parcel.writeDouble(SL)
        parcel.writeDouble(TP)
        parcel.writeInt(itemType.ordinal)
        parcel.writeString(posDateTime)
        parcel.writeString(orderDateTime)
        parcel.writeDouble(closeAmount)
        parcel.writeDouble(closePrice)
    }

    companion object CREATOR : Parcelable.Creator<Trade> {
        override fun createFromParcel(parcel: Parcel): Trade {
            return Trade(parcel)
        }

        override fun newArray(size: Int): Array<Trade?> {
            return arrayOfNulls(size)
        }
    }
}
