/*
 * Holds the app-wide trading session state and turns it into text the user sees: login settings,
 * the selected account, error messages, dates, money amounts and per-symbol net positions.
 * setLoginData fills the session fields from a LoginResponse, and setSelectedUserId fixes the
 * account that currentUser returns. The formatting helpers and the alerts read those fields, so
 * they should run only after login. initNetDeals reads TradesRepository.mPositions and rebuilds
 * the net-deal maps and lists. The two position alerts then read those lists to show total lots.
 * One eager instance is shared through getInstance, and its mutable fields have no locking.
 */
package com.lanredor.firstfx.data

import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.lanredor.BestBull.R
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.api.RequestCallBack
import com.lanredor.firstfx.data.api.RetrofitClient
import com.lanredor.firstfx.data.global.ActionType
import com.lanredor.firstfx.data.global.PosType
import com.lanredor.firstfx.data.model.DataModel
import com.lanredor.firstfx.data.model.NetDeal
import com.lanredor.firstfx.data.model.Symbol
import com.lanredor.firstfx.data.model.Trade
import com.lanredor.firstfx.data.model.User
import com.lanredor.firstfx.data.model.response.BaseResponse
import com.lanredor.firstfx.data.model.response.LoginResponse
import com.lanredor.firstfx.data.repository.FSRepository
import com.lanredor.firstfx.data.repository.GenericPolicyRepository
import com.lanredor.firstfx.data.repository.SymbolsRepository
import com.lanredor.firstfx.data.repository.TradesRepository
import com.lanredor.firstfx.data.repository.UserRepository
import com.lanredor.firstfx.view.DoTradeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppManager {

    /**
     * Assigned only inside sendDeviceToken, so reading it before the first token send throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSendTokenCall: Call<BaseResponse>

    var jsonServerUrl                = "https://www.vendor.example/serials/"
    var baseUrl                      = ""
    var currentServerName            = ""
    var isMultiSession               = false
    var selectedAccountId:String?    = null
    /**
     * Filled by setSelectedUserId from the stored preference; currentUser matches
     * UserRepository.accounts against this id.
     */
    var loggedInUserId               = ""
    var userName                     = ""
    var password                     = ""
    var canTransferMoney             = false
    var canTransferPosition          = false
    var enableCashDelivery           = false
    var forceChangePw                = false
    var showSummaryBottom            = false
    /**
     * Both offsets are hours as doubles taken from the login response; formatSystemDateTime shifts
     * dates by their difference.
     */
    var gmtOffSet                    = 0.0
    var serverGmtOffset              = 0.0
    var historyPeoriodIndex          = 0
    var isJedisRunning               = false
    var isTermsAccepted              = true
    var userTypeId                   = 1
    var creditLoanPercentage         = 0
    /**
     * Number of decimals used for lot amounts by formatAmount and the alert lot strings; it stays
     * 2 until setLoginData copies amountScaleValue.
     */
    var validLotsLocation            = 2
    /**
     * Cleared by showClosePositionAlert as soon as it runs.
     */
    var showCloseAlert: Boolean      = false

    var redisKey              = ""
    /**
     * Its id, bid and refDirectCalculation decide how convertToUserBaseCurrency converts values.
     */
    var logedUserBaseCurrency = Symbol()

    /**
     * Keyed by symbol id with one NetDeal per symbol; initNetDeals clears and refills both maps on
     * every call.
     */
    var ntBuyPositions:HashMap<Int, NetDeal>  = HashMap()
    var ntSellPositions:HashMap<Int, NetDeal> = HashMap()

    /**
     * Rebuilt from the map values in initNetDeals, in HashMap iteration order rather than by
     * symbol or time; the alerts search these lists by symbol.
     */
    var buyNetDeals:ArrayList<NetDeal>       = ArrayList<NetDeal>()
    var sellNetDeals:ArrayList<NetDeal>       = ArrayList<NetDeal>()
    /**
     * Key of the expanded row, written as symbol name followed by position type text;
     * isExpandedNetDeal compares it ignoring case.
     */
    var expandedNetDeal:String                = ""

    // View mode: table view or cart view
    var isCartView = false

    fun clearData() {

    }

    /**
     * Copies every session setting from the login data and puts the auth token on RetrofitClient.
     * It must run before formatAmount or the alerts if the server's lot scale is to be used.
     */
    fun setLoginData(response: LoginResponse){

        RetrofitClient.token   = response.data.token
        userTypeId             = response.data.userTypeId.toInt()
        gmtOffSet              = response.data.gmtOffset.toDouble()
        isMultiSession         = response.data.isMultiSession
        serverGmtOffset        = response.data.serverGmtOffset.toDouble()
        validLotsLocation      = response.data.amountScaleValue
        isTermsAccepted        = response.data.termsAccepted
        canTransferMoney       = response.data.canTransferMoney
        canTransferPosition    = response.data.canTransferPosition
        creditLoanPercentage   = response.data.creditLoanPercentage
        enableCashDelivery     = response.data.enableCashDelivery
        redisKey               = response.data.redisKey
        forceChangePw          = response.data.forceChangePW

    }

    /**
     * Keeps the stored account if it is still among the given users; otherwise it stores the first
     * one. Example: stored "B" with ids [A, C] stores "A". With an empty list the stored value is
     * left as it is. currentUser reads UserRepository.accounts, not this list, so isPhysical comes
     * from the repository.
     */
    fun setSelectedUserId(users: List<User>) {
        val ids = users.map {it.id }
        if (!ids.contains(ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")) && ids.isNotEmpty()) {
            ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", ids.first())
        }
        loggedInUserId = ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")

        // Store the current account's isPhysical flag in preferences
        val user = currentUser()
        ATraderApp.prefs.push("isPhysical", user.isPhysical)
    }

    /**
     * If the id appears more than once the last match wins. With no match a new default User is
     * built on each call, so changes made to it are not kept.
     */
    fun currentUser(): User {
        return if (UserRepository.accounts.isNotEmpty()) {
            UserRepository.accounts.lastOrNull { it.id == loggedInUserId }
                ?: User()
        } else {
            User()
        }
    }

    /**
     * A token cached under "FCM_TOKEN" is sent at once. Otherwise Firebase is asked for one
     * asynchronously, and a failed fetch is only logged, so nothing is sent.
     */
    fun fetchDeviceToken() {
        var token = ATraderApp.prefs.pull("FCM_TOKEN", "")

        if (token.isNotEmpty()) {
            sendDeviceToken(token = token)
        } else {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(
                OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w("ContentValues", "Fetching FCM registration token failed", task.exception)
                        return@OnCompleteListener
                    }

                    // Get new FCM registration token
                    token = task.result.toString()
                    sendDeviceToken(token = token)
                })
        }
    }

    /**
     * Registers the token with the server under platform "android" through an asynchronous
     * Retrofit call.
     */
    private fun sendDeviceToken(token: String) {
        mSendTokenCall = RetrofitClient.getApiInterface().sendDeviceToken(
            DataModel.SendDeviceTokenRequestModel(
                token,
                "android"
            )
        )

        mSendTokenCall.enqueue(object : Callback<BaseResponse?> {
            override fun onResponse(
                call: Call<BaseResponse?>,
                response: Response<BaseResponse?>
            ) {
                // Retrofit calls onResponse for every HTTP reply whatever its status, so this log
                // runs for error statuses too.
                Log.d("FCM", "Sent FCM token successfully.")
            }

            override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                // With a null callback the error goes to both a toast and a dialog.
                showError(t, null)
            }

        })
    }

    /**
     * Error text comes from the throwable's message. If it mentions "message", the message is read
     * as JSON and its "message" field is taken, falling back to the raw text if parsing fails.
     * With no message the localized default is kept. The rewrites below then run in order, each on
     * the result of the one before.
     */
    fun showError(t: Throwable, callback: RequestCallBack?) {
        var errorText = ATraderApp.appContext.getString(R.string.request_error_msg)

        if (t.message?.contains("message") == true) {
            errorText = try {
                JsonParser().parse(t.message).asJsonObject.get("message").asString
            } catch (ex: Exception) {
                t.message.toString()
            }
        } else {
            errorText = t.message ?: errorText
        }

        // Matching ignores case; the connection failure is replaced with the localized server
        // message.
        if (errorText.contains("failed to connect to", true)) {
            errorText =
                ATraderApp.appContext.getString(R.string.failed_connect_server)
        }

        // Example: "Account not found" becomes the generic text. "Entry order not found." is kept,
        // and so is any text containing "id" in any case, such as "Order id not found".
        if (errorText.contains("not found", true) &&
            !errorText.contains("Receiver Account") &&
            !errorText.contains("Entry order not found.", true) &&
            !errorText.contains("ID", true)
        ) {
            errorText = "Something went wrong."
        }

        if (errorText.contains("unexpected end of stream", true)) {
            errorText =
                ATraderApp.appContext.getString(R.string.bad_connection)
        }

        // With no callback, the UI shows both a toast and a dialog titled with currentServerName.
        // The dialog is posted to the main looper and is skipped when no activity is current or
        // the activity is finishing.
        if (callback == null) {
            Toast.makeText(ATraderApp.appContext, errorText, Toast.LENGTH_SHORT).show()
            Handler(Looper.getMainLooper()).post {
                val activity = ATraderApp.currentActivity()
                if (activity != null && !activity.isFinishing) {
                    AlertDialog.Builder(activity)
                        .setTitle(currentServerName)
                        .setMessage(errorText)
                        .setPositiveButton(
                            ATraderApp.appContext.getString(R.string.btn_ok)
                        ) { dialog, _ ->
                            dialog.cancel()
                        }.show()
                }
            }
        }

        // The callback gets a new Throwable carrying only the final text, and no UI is shown for
        // it here.
        callback?.onFailure(Throwable(errorText))
    }

    /**
     * Takes the "message" field of an error body. An unparsable or empty body keeps the localized
     * default. The same three rewrites follow, and a toast is shown whether or not a callback is
     * given, but never a dialog.
     */
    fun showError(errorJson: String?, callback: RequestCallBack? = null) {
        var errorText = ATraderApp.appContext.getString(R.string.request_error_msg)

        if (errorJson != null && errorJson.isNotEmpty()) {
            try {
                errorText = JsonParser().parse(errorJson).asJsonObject.get("message").asString
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        if (errorText.contains("failed to connect to", true)) {
            errorText =
                ATraderApp.appContext.getString(R.string.failed_connect_server)
        }

        if (errorText.contains("not found", true) && !errorText.contains(
                "Receiver Account"
            )
            && !errorText.contains("Entry order not found.", true)
            && !errorText.contains("ID", true)
        ) {
            errorText = "Something went wrong."
        }

        if (errorText.contains("unexpected end of stream", true)) {
            errorText =
                ATraderApp.appContext.getString(R.string.bad_connection)
        }

        Toast.makeText(ATraderApp.appContext, errorText, Toast.LENGTH_SHORT).show()
        callback?.onFailure(Throwable(errorText))
    }

    /**
     * Mode 1 shifts a server time to the client by adding gmtOffSet minus serverGmtOffset, mode 2
     * shifts the other way, and any other value leaves the time alone. formatType 1 gives the date
     * only, 2 the time only, and anything else both. The patterns use the device's default locale
     * and time zone.
     */
    fun formatSystemDateTime(
        date: Date,
        fromServerORtoServerORSame: Int,
        formatType: Int,
        withMS: Boolean
    ): String {
        val cal = Calendar.getInstance()
        cal.time = date

        var offsetHours = 0.0

        when (fromServerORtoServerORSame) {
            1 -> offsetHours = gmtOffSet - serverGmtOffset // from server to client
            2 -> offsetHours = serverGmtOffset - gmtOffSet // from client to server
        }

        // Kotlin's % on doubles keeps the sign of the dividend and toInt truncates toward zero. So
        // 5.5 becomes +5 h +30 min and -3.5 becomes -3 h -30 min.
        val offsetMins = ((offsetHours % 1) * 60.0).toInt()
        val offsetInt = offsetHours.toInt()

        cal.add(Calendar.HOUR_OF_DAY, offsetInt)
        cal.add(Calendar.MINUTE, offsetMins)

        // Holds the millisecond suffix when withMS is true and is empty otherwise.
        val withoutMS = if (withMS) ".SSS" else ""

        var dateFormat: SimpleDateFormat?
        dateFormat = when (formatType) {
            1 -> {
                SimpleDateFormat("yyyy-MM-dd")
            }
            2 -> {
                SimpleDateFormat("HH:mm:ss$withoutMS")
            }
            else -> {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss$withoutMS")
            }
        }

        return dateFormat.format(cal.time)
    }

    /**
     * The "%, 5.2f" format adds comma grouping and a leading space in place of a plus sign; width
     * 5 is nearly always exceeded. Example: 1234.5 gives " 1,234.50", followed by "(sign)" when
     * the current user has a currency sign.
     */
    fun formatHistoryMoney(money: BigDecimal): String {
        val user = currentUser()
        val formatted = if (user.currencySign.isNotEmpty()) {
            String.format(Locale.US, "%, 5.2f", money) + "(" + user.currencySign + ")"
        } else {
            String.format(Locale.US, "%, 5.2f", money)
        }

        return formatted
    }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device language.
     */
    fun formatMoney(money: Double): String {
        return String.format(Locale.US, "%.2f", money)
    }

    /**
     * Formats to width 12 with grouping. A tiny negative such as -0.004 rounds to "-0.00", which
     * is turned into " 0.00" so the width stays the same.
     */
    fun formatSummaryMoney(money: Double): String {
        var value = java.lang.String.format(Locale.US, "%,12.2f", BigDecimal(money))
        if (value.trim().equals("-0.00", ignoreCase = true)) {
            value = value.replace("-0.00", " 0.00")
        }
        return value
    }

    /**
     * Same as formatMoney, with the current user's currency sign added in brackets when one is
     * set.
     */
    fun formatMoneyWithSign(money: Double): String {
        val user = currentUser()
        return if (user.currencySign.isNotEmpty()) {
            String.format(Locale.US, "%.2f", money) + "(" + user.currencySign + ")"
        } else {
            String.format(Locale.US, "%.2f", money)
        }
    }

    /**
     * Example: with validLotsLocation 2, 1.5 gives "1.50"; with 0 it gives "2".
     */
    fun formatAmount(amount: Double): String {
        return String.format(Locale.US, "%.${validLotsLocation}f", amount)
    }

    /**
     * Uses the symbol's own decimalDigits, so 1.23456 with 3 digits gives "1.235".
     */
    fun formatPrice(price: Double, symbol: Symbol): String {
        return String.format(Locale.US, "%.${symbol.decimalDigits}f", price)
    }

    /**
     * Always exactly two decimals with no grouping and DecimalFormat's default HALF_EVEN rounding;
     * 3.0 gives "3.00". The new-position alert uses this overload, so its entry price ignores the
     * symbol's digits.
     */
    fun formatPrice(price: Double): String {
        val formatter = DecimalFormat("#.#", DecimalFormatSymbols(Locale.US))
        formatter.maximumFractionDigits = 2
        formatter.minimumFractionDigits = 2
        formatter.minimumIntegerDigits = 1
        return formatter.format(price)
    }

    /**
     * Returns the first position whose ticket matches, or null if none does.
     */
    fun getPositionByTicketId(ticketId: Long): Trade? {
        return TradesRepository.mPositions.firstOrNull { it.ticketID == ticketId }
    }

    /**
     * Recomputes each position, then overwrites FSRepository totals with the sums of pl and
     * values. An empty position list sets both totals to 0.0.
     */
    fun updatePLCurrentPriceForAllPositions(formatTime: Boolean = false) { // update profit/loss, current price, date/time format
        var tPL = 0.0
        var tV = 0.0
        for (tr in TradesRepository.mPositions) {
            tr.calculateCurrentPrice(true)


            tPL += tr.pl
            tV += tr.values

            if (formatTime) {
                tr.setPosDateTime()
            }
        }

        FSRepository.mFs.totalPL = tPL
        FSRepository.mFs.totalValue = tV
    }

    /**
     * Same per-item refresh as positions, but for entry orders and without totals.
     */
    fun updatePLCurrentPriceForAllEntryOrders(formatTime: Boolean = false) {
        for (tr in TradesRepository.mEntryOrders) {
            tr.calculateCurrentPrice(true)

            if (formatTime) {
                tr.setOrderDateTime()
            }
        }
    }

    /**
     * Same refresh for stop-loss and take-profit orders, again with no totals.
     */
    fun updatePLCurrentPriceForAllSltpOrders(formatTime: Boolean = false) {
        for (tr in TradesRepository.mSltpOrders) {
            tr.calculateCurrentPrice(true)

            if (formatTime) {
                tr.setOrderDateTime()
            }
        }
    }

    // Groups open positions into net buy and sell deals per symbol
    fun initNetDeals() {
        try {
            // The copies must be taken before the lists are cleared; otherwise no old deal could
            // be found to reuse.
            val oldNetBuyPositions = ArrayList<NetDeal>()
            val oldNetSellPositions = ArrayList<NetDeal>()

            // Keep the old deals so their references are reused when rebuilding
            oldNetBuyPositions.addAll(buyNetDeals)
            oldNetSellPositions.addAll(sellNetDeals)

            buyNetDeals.clear()
            sellNetDeals.clear()

            // posType 1 is buy and 2 is sell, matching the checks below. Positions with any other
            // type fall out of both groups.
            val netBuyPos = TradesRepository.mPositions.groupBy {
                it.posType
            }
            val buyPos = netBuyPos[1]
            val sellPos = netBuyPos[2]

            val ntBuyPositions2 = buyPos?.groupBy { it.symbol1.id }
            val ntSellPositions = sellPos?.groupBy { it.symbol1.id }

            // Clearing first means a symbol with no open positions left loses its net deal.
            this.ntBuyPositions.clear()
            this.ntSellPositions.clear()

            ntBuyPositions2?.forEach { entry ->
                val keyId = entry.key

                // A reused deal is reset with clearData before refilling. If the symbol is not
                // found in SymbolsRepository, the deal is skipped and never enters the map.
                var value = oldNetBuyPositions.firstOrNull { it.symbolId == keyId } ?: NetDeal()
                value.clearData()
                val symbol = SymbolsRepository.getSymbolById(keyId)

                symbol?.let {
                    value.symbolName = symbol.name
                    value.symbolId = symbol.id
                    value.setType(PosType.BUY, true)
                    // The net current price is taken from the first position in the symbol's
                    // group.
                    value.currenPrice = BigDecimal(entry.value[0].currentPrice)
                    value.symbolPipLocation = symbol.decimalDigits
                    value.sourcePositions.addAll(entry.value)
                    value.netRequiredMargin = 0.0

                    this.ntBuyPositions[keyId] = value

                    entry.value.forEach {
                        // Only the open remainder counts. Example: a buy of 1.0 with 0.4 closed
                        // plus a buy of 2.0 gives an amount of 2.6, and the P/L values are summed
                        // alongside.
                        value.setAmount(value.amount.add(BigDecimal(it.posAmount - it.posClosedAmount)), true)
                        value.profitLoss = value.profitLoss.add(BigDecimal(it.pl))
                    }
                }
            }

            ntSellPositions?.forEach { entry ->
                val keyId = entry.key

                val value = oldNetSellPositions.firstOrNull { it.symbolId == keyId } ?: NetDeal()
                value.clearData()
                val symbol = SymbolsRepository.getSymbolById(keyId)

                symbol?.let {
                    value.symbolName = symbol.name
                    value.symbolId = symbol.id
                    value.setType(PosType.SELL, true)
                    value.currenPrice = BigDecimal(entry.value[0].currentPrice)
                    value.symbolPipLocation = symbol.decimalDigits
                    value.sourcePositions.addAll(entry.value)
                    value.netRequiredMargin = 0.0

                    this.ntSellPositions[keyId] = value

                    entry.value.forEach {
                        value.setAmount(value.amount.add(BigDecimal(it.posAmount - it.posClosedAmount)), true)
                        value.profitLoss = value.profitLoss.add(BigDecimal(it.pl))
                    }
                }
            }

            // The average open price is weighted by open amount. Example: 1.0 at 1.10 and 3.0 at
            // 1.20 give (1.10 + 3.60) / 4 = 1.175, kept at scale 10 with HALF_UP. A zero open
            // total sets the average to 0 instead of dividing.
            this.ntBuyPositions.values.forEach {
                var openPriceAvg = BigDecimal.ZERO
                var sumPrices = BigDecimal.ZERO
                var commissionAvg = BigDecimal.ZERO
                it.sourcePositions.forEach {
                    if (it.posType == 1) {
                        sumPrices = sumPrices.add((it.posPrice.toBigDecimal().multiply((it.posAmount - it.posClosedAmount).toBigDecimal())))
                        openPriceAvg = openPriceAvg.add((it.posAmount - it.posClosedAmount).toBigDecimal())

                        commissionAvg = commissionAvg.add(it.commission.toBigDecimal())
                    }
                }
                if (openPriceAvg.compareTo(BigDecimal.ZERO) == 0) {
                    it.setAverageOpenPrice(BigDecimal.ZERO, true)
                } else {
                    it.setAverageOpenPrice(sumPrices.divide(openPriceAvg, 10, RoundingMode.HALF_UP), true)
                }
                // The summed commission is stored negated.
                commissionAvg = commissionAvg.multiply(BigDecimal.valueOf(-1))
                it.commission = commissionAvg

                // Buy net equals buy minus sell when buy is at least sell: buy 5 and sell 3 give
                // 2, and equal amounts give 0. When sell is larger, netHedged keeps whatever
                // clearData left. With no sell deal it is the whole buy amount.
                if (this.ntSellPositions.containsKey(it.symbolId)) {
                    if (it.amount.compareTo(this.ntSellPositions[it.symbolId]!!.amount) >= 0) {
                        it.netHedged = (it.amount.subtract(this.ntSellPositions[it.symbolId]!!.amount))
                    }
                } else {
                    it.netHedged = it.amount
                }
                buyNetDeals.add(it)
            }

            this.ntSellPositions.values.forEach {
                var openPriceAvg = BigDecimal.ZERO
                var sumPrices = BigDecimal.ZERO
                var commissionAvg = BigDecimal.ZERO
                it.sourcePositions.forEach {
                    if (it.posType == 2) {
                        sumPrices = sumPrices.add((it.posPrice.toBigDecimal().multiply((it.posAmount - it.posClosedAmount).toBigDecimal())))
                        openPriceAvg = openPriceAvg.add((it.posAmount - it.posClosedAmount).toBigDecimal())

                        commissionAvg = commissionAvg.add(it.commission.toBigDecimal())
                    }
                }
                if (openPriceAvg.compareTo(BigDecimal.ZERO) == 0) {
                    it.setAverageOpenPrice(BigDecimal.ZERO, true)
                } else {
                    it.setAverageOpenPrice(sumPrices.divide(openPriceAvg, 10, RoundingMode.HALF_UP), true)
                }
                commissionAvg = commissionAvg.multiply(BigDecimal.valueOf(-1))
                it.commission = commissionAvg

                // The sell side is the mirror with a negative sign: sell 5 and buy 3 give -2. This
                // uses a strict >, so equal amounts leave netHedged as clearData set it. With no
                // buy deal it is the negated sell amount.
                if (this.ntBuyPositions.containsKey(it.symbolId)) {
                    if (it.amount > this.ntBuyPositions[it.symbolId]!!.amount) {
                        it.netHedged = (it.amount.subtract(this.ntBuyPositions[it.symbolId]!!.amount).negate())
                    }
                } else {
                    it.netHedged = (it.amount.negate())
                }
                sellNetDeals.add(it)
            }
        } catch (ex: Exception) {
            // Any exception is printed and swallowed, which can leave the lists only partly
            // rebuilt.
            ex.printStackTrace()
        }
    }

    /**
     * Maps the server default of 1..5 to indexes 0..4; 0 or any unknown value gives index 2. A
     * stored "updateFrequencyId" takes precedence. Example: default 3 gives index 2.
     */
    fun getUpdateFrequencyId(): Int {
        val idRange = when (val serverDefaultFrequency =
            ATraderApp.prefs.pull("selectedServerDefaultFrequency", 0)) {
            0 -> 2
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            else -> 2
        }
        return ATraderApp.prefs.pull("updateFrequencyId", idRange)
    }

    fun getUpdateFrequency(): Int {
        val frequencyId = getUpdateFrequencyId()
        // The index must be 0..4 or the array access throws. Example: index 2 gives 500, unless a
        // stored "updateFrequency" value takes precedence.
        val updateFrequency = intArrayOf(100, 250, 500, 750, 1000)
        return ATraderApp.prefs.pull(
            "updateFrequency", updateFrequency[frequencyId]
        )
    }

    fun isExpandedNetDeal(netDeal: NetDeal): Boolean {
        // Builds the same name-plus-type key that expandedNetDeal holds and compares it ignoring
        // case.
        return (netDeal.symbolName+netDeal.getPositionTypeText()).equals(this.expandedNetDeal,true)
    }

    /**
     * Falls back to "en" when no language is stored.
     */
    fun currentLanguage(): String = ATraderApp.prefs.pull("selectedLanguage", "en")

    /**
     * Joins the non-empty messages of the recognized form types, each followed by a newline. Any
     * other item is ignored, so an empty or unmatched list gives "".
     */
    fun parseResponse(data: List<Any>):String {
        var response = ""

        data.forEach {
            when(it) {
                is DataModel.MarketForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.EntryOrderForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.SltpOrderForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.CloseMarketForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.CloseByHedgeForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.FrequentAlertForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.PriceAlertForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.UpdatePriceForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.CreditLoanForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.UpdateCreditLoanForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.CashRequestForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
                is DataModel.UpdateCashRequestForm -> {
                    if (it.message.isNotEmpty()) {
                        response += "${it.message}\n"
                    }
                }
            }
        }

        return response
    }

    fun showNewPositionAlert() {

        // The ticket id is reset to 0 right after lookup, so a later call will not find the same
        // position again.
        var position: Trade = TradesRepository.getPositionById(TradesRepository.newTicketId) ?: Trade()
        TradesRepository.newTicketId = 0
        // The net deal on the same side and symbol supplies the total lots. With no match a
        // default NetDeal is used for the amount.
        var netDeal = if (position.posType == PosType.BUY.value) buyNetDeals.lastOrNull {
            sameSymbol(it, position)
        } ?: NetDeal() else sellNetDeals.lastOrNull {
            sameSymbol(it, position)
        } ?: NetDeal()
        val lots = String.format(Locale.US, "%.${validLotsLocation}f", netDeal.amount)

        try {

            val orderSize = formatAmount(position.posAmount)
            val entryPrice = formatPrice(position.posPrice)
            // The figure shown as balance is balance plus credit minus used margin.
            val balance = FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin
            var balanceStr = java.lang.String.format(Locale.US, "%,12.2f", BigDecimal(balance))
            val user = currentUser()
            if (user.currencySign.isNotEmpty()) {
                balanceStr = balanceStr + "(" + user.currencySign + ")"
            }
            // The arguments go in this order: order size, symbol name, entry price, balance, total
            // lots, symbol name. A null symbol or no current activity makes a !! throw, which the
            // catch prints, and no dialog is shown.
            val messageText = String.format(
                ATraderApp.appContext.getString(
                    R.string.alert_after_new_position
                ), orderSize, position.symbol!!.name, entryPrice, balanceStr, lots, position.symbol!!.name
            )

            AlertDialog.Builder(ATraderApp.currentActivity()!!)
                .setTitle(ATraderApp.appContext.getString(R.string.new_deal_taken))
                .setMessage(messageText)
                .setPositiveButton(
                    ATraderApp.appContext.getString(R.string.collect)
                ) { dialog, _ ->
                    dialog.cancel()
                    ATraderApp.mainActivity.apply {
                        // The Collect button switches the main activity only when the generic
                        // policy enables ESouq.
                        if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
                            switchToEsouk()
                        }
                    }
                }.setNegativeButton(
                    ATraderApp.appContext.getString(R.string.keep)
                ) { _, _ -> }
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showClosePositionAlert() {
        // Both flags are cleared before the null check below, so a skipped alert is not retried.
        TradesRepository.closeTicketId = 0
        showCloseAlert = false

        var netDeal = if (TradesRepository.closedPosition.posType == PosType.BUY.value)
            buyNetDeals.lastOrNull { sameSymbol(it, TradesRepository.closedPosition) } ?: NetDeal()
        else sellNetDeals.lastOrNull { sameSymbol(it, TradesRepository.closedPosition) }
            ?: NetDeal()

        val lots = String.format(Locale.US, "%.${validLotsLocation}f", netDeal.amount)

        // Returns before building the message when the closed position has no symbol.
        if (TradesRepository.closedPosition.symbol == null) {
            return
        }

        val balance = FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin
        var balanceStr = java.lang.String.format(Locale.US, "%,12.2f", BigDecimal(balance))
        val user = currentUser()
        if (user.currencySign.isNotEmpty()) {
            balanceStr = balanceStr + "(" + user.currencySign + ")"
        }

        // The close alert reports the closed amount and the close price; the amount uses
        // validLotsLocation and the price uses the two-decimal formatPrice.
        val orderSize = formatAmount(TradesRepository.closedPosition.closeAmount)
        val entryPrice = formatPrice(TradesRepository.closedPosition.closePrice)
        val messageText = String.format(
            ATraderApp.appContext.getString(
                R.string.alert_after_close_position
            ), orderSize, TradesRepository.closedPosition.symbol!!.name, entryPrice, balanceStr, lots, TradesRepository.closedPosition.symbol!!.name
        )

        // This call has no try/catch, so it must run while an activity is current, or the !!
        // throws to the caller.
        AlertDialog.Builder(ATraderApp.currentActivity()!!)
            .setTitle(ATraderApp.appContext.getString(R.string.trade_more))
            .setMessage(messageText)
            .setPositiveButton(
                ATraderApp.appContext.getString(R.string.btn_yes)
            ) { dialog, _ ->
                dialog.cancel()
                ATraderApp.mainActivity.apply {
                    val intent =
                        Intent(ATraderApp.currentActivity()!!, DoTradeActivity::class.java).apply {
                            // Yes opens DoTradeActivity as a new trade, prefilled with the closed
                            // position and its symbol id and name.
                            putExtra("ActionType", ActionType.NEW_TRADE.value)
                            putExtra("Index", TradesRepository.closedPosition)
                            putExtra("SymbolId", TradesRepository.closedPosition.symbol!!.id)
                            putExtra("SymbolName", TradesRepository.closedPosition.symbol!!.name)
                        }
                    ATraderApp.currentActivity()!!.startActivity(intent)
                }
            }.setNegativeButton(
                ATraderApp.appContext.getString(R.string.btn_no)
            ) { _, _ -> }
            .show()
    }

    /**
     * Compares only symbol ids; a missing symbol is replaced by a default Symbol, so two deals
     * without symbols compare by the default id.
     */
    private fun sameSymbol(nt: NetDeal, position: Trade): Boolean {
        val symbol1 = nt.symbol ?: Symbol()
        val symbol2 = position.symbol ?: Symbol()

        return symbol1.id == symbol2.id
    }

    /**
     * A baseCurrencyPrice of -1, the default, means use the logged-in base currency's bid. A given
     * price is also replaced by that bid when the user's currency id equals the base currency id.
     * A zero price returns the value unchanged.
     */
    fun convertToUserBaseCurrency(value: BigDecimal, baseCurrencyPrice: BigDecimal = BigDecimal(-1)): BigDecimal {
        // Ids 0 and 1 need no conversion.
        if (logedUserBaseCurrency.id == 0 || logedUserBaseCurrency.id == 1) {
            return value
        }

        val convertToCurrencyPriceNew = BigDecimal(-1)
        var convertToCurrencyPrice = if (baseCurrencyPrice.compareTo(convertToCurrencyPriceNew) == 0) BigDecimal(logedUserBaseCurrency.bid) else { // If Base Currency price is provided then use it else use the logged in user base currency
            if (currentUser().userCurrencyId.equals(logedUserBaseCurrency.id)) { // When base currency and the logged in user base currency are the same
                BigDecimal(logedUserBaseCurrency.bid)
            } else {
                baseCurrencyPrice
            }
        }

        if (convertToCurrencyPrice.compareTo(BigDecimal(0)) == 0) {
            return value
        }

        // Direct calculation multiplies. Otherwise the value is divided at its own scale with
        // HALF_EVEN: 100.00 / 3.75 gives 26.67.
        if (logedUserBaseCurrency.refDirectCalculation) {
            return value.multiply(convertToCurrencyPrice)
        }

        return value.divide(convertToCurrencyPrice, RoundingMode.HALF_EVEN)
    }

    /**
     * Converts with the given currency's bid; a zero bid returns the value unchanged. The branch
     * is the reverse of convertToUserBaseCurrency: here multiply runs when refDirectCalculation is
     * false and divide when it is true.
     */
    fun convertToSpecificBaseCurrency(value: BigDecimal, currency: Symbol): BigDecimal {
        // Ids 0 and 1 need no conversion.
        if (currency.id == 0 || currency.id == 1) {
            return value
        }

        var convertToCurrencyPrice = BigDecimal(currency.bid)
        if (convertToCurrencyPrice.toDouble() == 0.0) {
            return value
        }

        if (!currency.refDirectCalculation) {
            return value.multiply(convertToCurrencyPrice)
        }
        return value.divide(convertToCurrencyPrice, RoundingMode.HALF_EVEN)
    }

    companion object {
        /**
         * Created eagerly when the companion loads; getInstance always returns this same object.
         */
        private val instance: AppManager = AppManager()

        @Synchronized
        fun getInstance(): AppManager {
            return instance
        }
    }
}
