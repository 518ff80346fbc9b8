/*
 * Keeps one shared session for the app and drives what the user sees after trading actions.
 * setLoginData copies login results into fields and gives the token to RetrofitClient.
 * setSelectedUserId picks the account id that currentUser, and so the currency-sign formatters,
 * match against. initNetDeals rebuilds buyNetDeals and sellNetDeals from
 * TradesRepository.mPositions. showNewPositionAlert and showClosePositionAlert read those lists,
 * so their net amounts reflect the latest rebuild. The showError overloads turn failures into
 * short user messages. They then show the message, pass it to a RequestCallBack, or both.
 */
package com.lanredor.BestBull.data

import android.app.AlertDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.widget.Toast
import com.lanredor.BestBull.ATraderApp
import com.lanredor.BestBull.R
import com.lanredor.BestBull.data.api.RequestCallBack
import com.lanredor.BestBull.data.api.RetrofitClient
import com.lanredor.BestBull.data.global.ActionType
import com.lanredor.BestBull.data.global.PosType
import com.lanredor.BestBull.data.model.DataModel
import com.lanredor.BestBull.data.model.NetDeal
import com.lanredor.BestBull.data.model.Symbol
import com.lanredor.BestBull.data.model.Trade
import com.lanredor.BestBull.data.model.User
import com.lanredor.BestBull.data.model.response.BaseResponse
import com.lanredor.BestBull.data.model.response.LoginResponse
import com.lanredor.BestBull.data.repository.FSRepository
import com.lanredor.BestBull.data.repository.GenericPolicyRepository
import com.lanredor.BestBull.data.repository.SymbolsRepository
import com.lanredor.BestBull.data.repository.TradesRepository
import com.lanredor.BestBull.data.repository.UserRepository
import com.lanredor.BestBull.view.DoTradeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The private constructor means callers reach the state only through instance, so every screen
 * reads and writes the same fields.
 */
class AppManager private constructor() {

    companion object {
        /**
         * The instance is created once when the companion initializes. The synchronized getter
         * only guards reading that reference, not the mutable fields below.
         */
        @get:Synchronized
        val instance = AppManager()
    }
    var jsonServerUrl = "https://www.serials.example/serials/"
    var baseUrl = ""
    var currentServerName = "" // used to display in popup title
    var userName = ""
    var password = ""
    var userTypeId = 1
    var isMultiSession = false
    /**
     * This is a fractional hour offset, so 5.5 means five and a half hours. formatSystemDateTime
     * subtracts it from gmtOffSet, or the reverse, to shift timestamps.
     */
    var serverGmtOffset: Double = 0.0 // hours
    /**
     * This is the count of decimal places for amounts, used by formatAmount and the post-trade
     * alerts. It starts at 2 and setLoginData replaces it with amountScaleValue.
     */
    var validLotsLocation: Int = 2

    /**
     * setSelectedUserId assigns this from preferences. When it matches no account, currentUser
     * falls back to a blank User rather than null.
     */
    var loggedInUserId: String = ""

    var selectedAccountId: String? = null

    /**
     * Both maps are keyed by symbol id and hold one NetDeal per symbol. initNetDeals clears and
     * refills them on every call.
     */
    var ntBuyPositions = hashMapOf<Int, NetDeal>() // aggregate buy positions
    var ntSellPositions = hashMapOf<Int, NetDeal>() // aggregate sell positions
    /**
     * These lists hold the same NetDeal objects as the maps' values, added in HashMap iteration
     * order.
     */
    var buyNetDeals: ArrayList<NetDeal> = arrayListOf() // net buy positions
    var sellNetDeals: ArrayList<NetDeal> = arrayListOf() // net sell positions
    /**
     * This holds a symbolName followed by positionTypeText, which isExpandedNetDeal compares
     * ignoring case.
     */
    var expandedNetDeal: String = ""

    var historyPeoriodIndex: Int = 0
    var creditLoanPercentage = 0
    var enableCashDelivery = false
    var isJedisRunning = false
    var showSummaryBottom = false
    var isCartView = false

    var gmtOffSet: Double = 0.0
    /**
     * showClosePositionAlert resets this flag to false as its first steps.
     */
    var showCloseAlert = false

    /**
     * The token is set before the other fields, so requests made after this call carry it. Only
     * response.data is read, and every listed field is overwritten.
     */
    fun setLoginData(response: LoginResponse) {
        RetrofitClient.setToken(response.data.token)
        userTypeId = response.data.userTypeId.toInt()
        gmtOffSet = response.data.gmtOffset.toDouble()
        isMultiSession = response.data.isMultiSession
        serverGmtOffset = response.data.serverGmtOffset.toDouble()
        validLotsLocation = response.data.amountScaleValue
        isTermsAccepted = response.data.termsAccepted
        canTransferMoney = response.data.canTransferMoney
        canTransferPosition = response.data.canTransferPosition
        creditLoanPercentage = response.data.creditLoanPercentage
        enableCashDelivery = response.data.enableCashDelivery
        redisKey = response.data.redisKey

        forceChangePw = response.data.forceChangePW
    }

    var forceChangePw = false
    var isTermsAccepted = true

    var canTransferMoney = false
    var canTransferPosition = false

    var redisKey = ""

    /**
     * If the saved account id is missing from users, the first user's id is saved instead. With
     * ids A and B and a saved C, A is stored. With an empty list, the stale id stays, and
     * currentUser then returns a blank User.
     */
    fun setSelectedUserId(users: List<User>) {
        val idList = users.map { it.id }
        if (!idList.contains(ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", ""))) {
            if (idList.isNotEmpty()) {
                ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", idList[0])
            }
        }

        // Reading back from preferences makes both branches end on the same stored value.
        loggedInUserId = ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")
        val currentUser = currentUser()
        // The isPhysical flag of whichever account was resolved is cached in preferences, even
        // when that is the blank fallback User.
        ATraderApp.prefs.push("isPhysical", currentUser.isPhysical)
    }

    /**
     * When several accounts share the id, findLast returns the last one. Callers always get a
     * User, never null, so fields such as currencySign keep their defaults.
     */
    fun currentUser(): User {
        if (UserRepository.accounts.isNotEmpty()) {
            return UserRepository.accounts.findLast { it.id == loggedInUserId } ?: User()
        }
        return User()
    }

    /**
     * An id of 0 or 1 makes convertToUserBaseCurrency return values unchanged.
     */
    var logedUserBaseCurrency = Symbol()

    private var mSendTokenCall: Call<BaseResponse>? = null

    /**
     * A token cached under FCM_TOKEN is sent at once. Otherwise Firebase is asked asynchronously
     * and the token is sent only on success. A failed fetch is logged and nothing is sent. The
     * fetched token is not stored here.
     */
    fun fetchDeviceToken() {
        var token = ATraderApp.prefs.pull("FCM_TOKEN", "")

        if (token.isEmpty()) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                token = task.result!!.toString()
                sendDeviceToken(token)
            })
        } else {
            sendDeviceToken(token)
        }
    }

    /**
     * Each call replaces mSendTokenCall. A network failure goes to showError with no callback, so
     * it shows as a toast plus a dialog.
     */
    private fun sendDeviceToken(deviceToken: String) {
        mSendTokenCall =
            RetrofitClient.apiInterface.sendDeviceToken(DataModel.SendDeviceTokenRequestModel(deviceToken, "android"))
        mSendTokenCall!!.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                Log.d("FCM", "Sent FCM token successfully.")
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                showError(t, null)
            }
        })
    }

    /**
     * The message is taken from a JSON message field when the text contains the word message, or
     * else from the raw text, or else from the generic resource. Substring checks then rewrite it.
     * For example, {"message":"Invalid lots"} becomes Invalid lots, and "failed to connect to
     * host" becomes the failed_connect_server text. Each check runs on the text as already
     * rewritten.
     */
    fun showError(t: Throwable, callback: RequestCallBack?) {
        var error = ATraderApp.appContext.getString(R.string.request_error_msg)

        val message = t.message
        // Any message containing the word "message" is parsed as a JSON object with a string
        // "message" field. If that parse fails, the raw message is used.
        if (message != null && message.contains("message")) {
            error = try {
                JsonParser().parse(message).asJsonObject.get("message").asString
            } catch (ex: Exception) {
                message
            }
        } else if (message != null) {
            error = message
        }

        if (error.contains("failed to connect to", true)) {
            error = ATraderApp.appContext.getString(R.string.failed_connect_server)
        }

        // "Account not found" becomes the generic sentence. "Receiver Account not found" is kept;
        // that test is case-sensitive. "Order id 5 not found" is also kept, because the ID test
        // ignores case. "Entry order not found." is kept as well.
        if (error.contains("not found", true) && !error.contains("Receiver Account") &&
            !error.contains("Entry order not found.", true) && !error.contains("ID", true)
        ) {
            error = "Something went wrong."
        }

        if (error.contains("unexpected end of stream", true)) {
            error = ATraderApp.appContext.getString(R.string.bad_connection)
        }

        // With no callback, a toast is shown and a dialog titled with currentServerName is queued
        // on the main looper. The dialog is skipped when there is no current activity or it is
        // finishing. With a callback, only the callback is told.
        if (callback == null) {
            Toast.makeText(ATraderApp.appContext, error, Toast.LENGTH_SHORT).show()

            Handler(Looper.getMainLooper()).post {
                var activity = ATraderApp.currentActivity()

                if (activity != null && !activity!!.isFinishing) {
                    AlertDialog.Builder(activity!!)
                        .setTitle(currentServerName)
                            .setMessage(error)
                            .setPositiveButton(ATraderApp.appContext.getString(R.string.btn_ok)) { dialog, which ->
                                dialog.cancel()
                            }
                            .show()
                    }
                }
            }

        // The callback receives a new Throwable that carries only the rewritten text, not the
        // original exception.
        callback?.onFailure(Throwable(error))
    }

    /**
     * Only a JSON message field is used here. Malformed JSON or a missing field hits the catch,
     * because get returns null and asString then fails, so the generic text remains. Unlike the
     * Throwable overload, this always shows a toast, even with a callback, and never a dialog.
     */
    fun showError(errorJson: String?, callback: RequestCallBack? = null) {
        var error = ATraderApp.appContext.getString(R.string.request_error_msg)

        if (errorJson != null && errorJson.isNotEmpty()) {
            try {
                error = JsonParser().parse(errorJson).asJsonObject.get("message").asString
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        if (error.contains("failed to connect to", true)) {
            error = ATraderApp.appContext.getString(R.string.failed_connect_server)
        }

        if (error.contains("not found", true) && !error.contains("Receiver Account") &&
            !error.contains("Entry order not found.", true) && !error.contains("ID", true)
        ) {
            error = "Something went wrong."
        }

        if (error.contains("unexpected end of stream", true)) {
            error = ATraderApp.appContext.getString(R.string.bad_connection)
        }

        Toast.makeText(ATraderApp.appContext, error, Toast.LENGTH_SHORT).show()

        callback?.onFailure(Throwable(error))
    }

    /**
     * Mode 1 shifts a server time into the user's offset, and mode 2 does the reverse. Any other
     * mode applies no shift. With gmtOffSet 5.5 and serverGmtOffset 3, mode 1 adds 2 hours 30
     * minutes. Formatting then uses the device's default time zone and locale.
     */
    fun formatSystemDateTime(date: Date, fromServerORtoServerORSame: Int, formatType: Int, withMS: Boolean): String {
        //fromServer:1 - toServer:2
        var calendar: Calendar = Calendar.getInstance()
        calendar.setTime(date)
        var offSetTime = 0.0
        if (fromServerORtoServerORSame == 1) {
            offSetTime = gmtOffSet - serverGmtOffset
        } else if (fromServerORtoServerORSame == 2) {
            offSetTime = serverGmtOffset - gmtOffSet
        }

        // The fraction and the whole part keep the same sign. For an offset of -2.5, the % 1 step
        // yields -30 minutes and toInt yields -2 hours, giving a shift of -2:30.
        val minutes = (offSetTime % 1 * 60.toDouble()).toInt()
        val hours = offSetTime.toInt()

        calendar.add(Calendar.HOUR_OF_DAY, hours)
        calendar.add(Calendar.MINUTE, minutes)

        // format type to normal date and time
        val msPart = if (withMS) ".SSS" else ""
        // Type 1 gives the date only and type 2 the time only; any other value gives both. withMS
        // adds milliseconds only to patterns that contain a time.
        val dateFormat = when (formatType) {
            1 -> SimpleDateFormat("yyyy-MM-dd") // date only
            2 -> SimpleDateFormat("HH:mm:ss$msPart") // time only
            else -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss$msPart") // date and time
        }

        return dateFormat.format(calendar.time)
    }

    /**
     * The format uses grouping, a leading space for non-negative values, width 5 and two decimals.
     * 1234.5 with sign X becomes " 1,234.50(X)", and -3 becomes "-3.00".
     */
    fun formatHistoryMoney(money: BigDecimal): String {
        val user = currentUser()
        return if (user.currencySign.isNotEmpty()) {
            "${String.format(Locale.US, "%, 5.2f", money)}(${user.currencySign})"
        } else String.format(Locale.US, "%, 5.2f", money)
    }

    /**
     * This always gives two decimals with a dot and no grouping, for example 3.456 becomes "3.46".
     */
    fun formatMoney(money: Double): String {
        return "${String.format(Locale.US, "%.2f", money)}"
    }

    /**
     * Output is padded to twelve characters with grouping. A small negative such as -0.001 would
     * print as a padded "-0.00", so it returns an unpadded "0.00" instead.
     */
    fun formatSummaryMoney(money: Double): String {
        var bd = BigDecimal(money)
        val roundedMoney = String.format(Locale.US, "%,12.2f", bd)
        if (roundedMoney.trim().equals("-0.00", true)) {
            return "0.00"
        }

        return roundedMoney
    }

    fun formatMoneyWithSign(money: Double): String {
        val user = currentUser()
        return if (user.currencySign.isNotEmpty()) {
            "${String.format(Locale.US, "%.2f", money)}(${user.currencySign})"
        } else String.format(Locale.US, "%.2f", money)
    }

    /**
     * With validLotsLocation 2, 1.5 becomes "1.50"; with 0, it becomes "2".
     */
    fun formatAmount(amount: Double): String {
        return "${String.format(Locale.US, "%.${validLotsLocation}f", amount)}"
    }

    /**
     * The decimal count comes from symbol.decimalDigits. With 5 digits, 1.1 becomes "1.10000".
     */
    fun formatPrice(price: Double, symbol: Symbol): String {
        return "${String.format(Locale.US, "%.${symbol.decimalDigits}f", price)}"
    }

    /**
     * The setters override the "#.#" pattern, so the result has exactly two decimals, at least one
     * integer digit and no grouping. 0.5 becomes "0.50". DecimalFormat rounds half-even by
     * default.
     */
    fun formatPrice(price: Double): String {
        val decimalFormat = DecimalFormat("#.#", DecimalFormatSymbols(Locale.US))
        decimalFormat.maximumFractionDigits = 2
        decimalFormat.minimumFractionDigits = 2
        decimalFormat.minimumIntegerDigits = 1

        return decimalFormat.format(price)
    }

    /**
     * This returns the first position whose ticketID matches, or null when none does.
     */
    fun getPositionByTicketId(ticketId: Long): Trade? {
        return TradesRepository.mPositions.firstOrNull { it.ticketID == ticketId }
    }

    /**
     * calculateCurrentPrice runs on each position before its pl and values are read. The sums
     * replace the totals in FSRepository.mFs, so an empty list sets both to zero.
     */
    fun updatePLCurrentPriceForAllPositions(formatTime: Boolean = false) {
        var totalPL = 0.0
        var totalValue = 0.0
        for (p in TradesRepository.mPositions) {
            p.calculateCurrentPrice(true)
            totalPL += p.pl
            totalValue += p.values

            if (formatTime) {
                p.setPosDateTime()
            }
        }

        FSRepository.mFs.totalPL = totalPL
        FSRepository.mFs.totalValue = totalValue
    }

    /**
     * Same per-item refresh as for positions, but for entry orders, and no totals are kept.
     */
    fun updatePLCurrentPriceForAllEntryOrders(formatTime: Boolean = false) {
        for (o in TradesRepository.mEntryOrders) {
            o.calculateCurrentPrice(true)

            if (formatTime) {
                o.setOrderDateTime()
            }
        }
    }

    /**
     * Same per-item refresh as for positions, but for SL/TP orders, and no totals are kept.
     */
    fun updatePLCurrentPriceForAllSltpOrders(formatTime: Boolean = false) {
        for (o in TradesRepository.mSltpOrders) {
            o.calculateCurrentPrice(true)

            if (formatTime) {
                o.setOrderDateTime()
            }
        }
    }

    /**
     * Positions are grouped by posType (1 buy, 2 sell) and then by symbol1.id. Each group becomes
     * one NetDeal holding the open amount, P/L, weighted average open price, negated commission
     * and net hedged amount. NetDeal objects from the last run are reused per symbol. Any
     * exception is printed and leaves the maps and lists only partly rebuilt.
     */
    fun initNetDeals() {
        // The old sell and buy lists are copied before clearing, so existing NetDeal objects can
        // be found by symbolId and reused.
        val currentNetDeal = arrayListOf<NetDeal>()
        val currentNetDealsPrices = arrayListOf<NetDeal>()
        currentNetDeal.addAll(sellNetDeals)
        currentNetDealsPrices.addAll(buyNetDeals)
        buyNetDeals.clear()
        sellNetDeals.clear()

        try {
            val positions = TradesRepository.mPositions
            // Positions with any posType other than 1 or 2 are left out of every net deal.
            val customer1 = positions.groupBy { it.posType }
            val customerBuy = customer1.get(1)
            val customerSell = customer1.get(2)

            // The grouping key is symbol1.id, while sameSymbol matches on the symbol field
            // instead.
            val customerBuyByName = customerBuy?.groupBy { it.symbol1.id }
            val customerSellByName = customerSell?.groupBy { it.symbol1.id }

            ntBuyPositions.clear()
            ntSellPositions.clear()

            if (customerBuyByName != null) {
                for ((key, pos) in customerBuyByName) {
                    val symbolId = key
                    // A reused object is reset with clearData before any totals are added to it.
                    val netDeal = currentNetDealsPrices.firstOrNull { it.symbolId == symbolId } ?: NetDeal()
                    netDeal.clearData()

                    val symbol = SymbolsRepository.getSymbolById(symbolId)
                    // If SymbolsRepository has no such symbol, the whole group is skipped and
                    // appears in neither the map nor the list.
                    symbol?.let {
                        netDeal.symbolName = it.name
                        netDeal.symbolId = it.id
                        netDeal.setType(PosType.BUY, true)
                        // The current price comes from the first position in the group only.
                        netDeal.currenPrice = BigDecimal(pos[0].currentPrice) // first order will do!
                        netDeal.symbolPipLocation = it.decimalDigits
                        netDeal.sourcePositions.addAll(pos)
                        netDeal.setNetRequiredMargin(0.0)
                        ntBuyPositions[symbolId] = netDeal

                        for (po in pos) {
                            // Only the still-open part counts. A position of 1.0 with 0.4 closed
                            // plus one of 2.0 gives an amount of 2.6.
                            netDeal.setAmount(netDeal.amount.add(BigDecimal(po.posAmount - po.posClosedAmount)), true)

                            netDeal.setProfitLoss(netDeal.profitLoss.add(BigDecimal(po.pl)))
                        }
                    }
                }
            }

            if (customerSellByName != null) {
                for ((key, pos) in customerSellByName) {
                    val symbolId = key
                    val netDeal = currentNetDeal.firstOrNull { it.symbolId == symbolId } ?: NetDeal()
                    netDeal.clearData()

                    val symbol = SymbolsRepository.getSymbolById(symbolId)
                    symbol?.let {
                        netDeal.symbolName = it.name
                        netDeal.symbolId = it.id
                        netDeal.setType(PosType.SELL, true)
                        netDeal.currenPrice = BigDecimal(pos[0].currentPrice) // first order will do!
                        netDeal.symbolPipLocation = it.decimalDigits
                        netDeal.sourcePositions.addAll(pos)
                        netDeal.setNetRequiredMargin(0.0)
                        ntSellPositions[symbolId] = netDeal

                        for (po in pos) {
                            netDeal.setAmount(netDeal.amount.add(BigDecimal(po.posAmount - po.posClosedAmount)), true)

                            netDeal.setProfitLoss(netDeal.profitLoss.add(BigDecimal(po.pl)))
                        }
                    }
                }
            }

            // average open price, commission and hedged amount calculation
            for (netBuy in ntBuyPositions.values) {
                // The open price is weighted by remaining amount. 1 lot at 100 plus 3 lots at 104
                // gives 412 / 4 = 103, kept to 10 decimals, half-up.
                var openedAmount = BigDecimal.ZERO
                var totalQuantity = BigDecimal.ZERO
                var tempCommission = BigDecimal.ZERO

                for (currentPosition in netBuy.sourcePositions) {
                    if (currentPosition.posType != 1) continue

                    openedAmount = openedAmount
                        .add(
                            BigDecimal.valueOf(currentPosition.posPrice)
                                .multiply(
                                    BigDecimal.valueOf(
                                        currentPosition.posAmount -
                                            currentPosition.posClosedAmount
                                    )
                                )
                        )
                    totalQuantity = totalQuantity
                        .add(BigDecimal.valueOf(currentPosition.posAmount - currentPosition.posClosedAmount))
                    tempCommission = tempCommission
                        .add(BigDecimal.valueOf(currentPosition.commission))
                }

                // When the total quantity is zero, the average is set to zero instead of dividing,
                // which would throw.
                if (totalQuantity.compareTo(BigDecimal.ZERO) == 0) {
                    netBuy.setAverageOpenPrice(BigDecimal.ZERO, true)
                } else {
                    netBuy
                        .setAverageOpenPrice(
                            openedAmount.divide(
                                totalQuantity,
                                10,
                                RoundingMode.HALF_UP
                            ), true
                        )
                }

                // Commissions are summed and then negated, so 2.5 and 1.5 give -4.
                tempCommission = tempCommission.multiply(BigDecimal.valueOf(-1))
                netBuy.commission = tempCommission

                // Buy 5 against sell 3 gives netHedged 2. If the buy amount is smaller, it is not
                // assigned here. With no sell group for the symbol, the whole buy amount is used.
                if (ntSellPositions.containsKey(netBuy.symbolId)) {
                    if (netBuy.amount.compareTo(ntSellPositions[netBuy.symbolId]!!.amount) >= 0) {
                        netBuy.netHedged = netBuy.amount
                            .subtract(ntSellPositions[netBuy.symbolId]!!.amount)
                    }
                } else netBuy.netHedged = netBuy.amount

                buyNetDeals.add(netBuy)
            }

            // This mirrors the buy pass for posType 2, reusing the same averaging, zero guard and
            // commission negation.
            for (netSell in ntSellPositions.values) {
                var openedAmount = BigDecimal.ZERO
                var totalQuantity = BigDecimal.ZERO
                var tempCommission = BigDecimal.ZERO

                for (currentPosition in netSell.sourcePositions) {
                    if (currentPosition.posType != 2) continue

                    openedAmount = openedAmount
                        .add(
                            BigDecimal.valueOf(currentPosition.posPrice)
                                .multiply(
                                    BigDecimal.valueOf(
                                        currentPosition.posAmount -
                                            currentPosition.posClosedAmount
                                    )
                                )
                        )
                    totalQuantity = totalQuantity
                        .add(BigDecimal.valueOf(currentPosition.posAmount - currentPosition.posClosedAmount))
                    tempCommission = tempCommission
                        .add(BigDecimal.valueOf(currentPosition.commission))
                }

                if (totalQuantity.compareTo(BigDecimal.ZERO) == 0) {
                    netSell.setAverageOpenPrice(BigDecimal.ZERO, true)
                } else {
                    netSell
                        .setAverageOpenPrice(
                            openedAmount.divide(
                                totalQuantity,
                                10,
                                RoundingMode.HALF_UP
                            ), true
                        )
                }

                tempCommission = tempCommission.multiply(BigDecimal.valueOf(-1))
                netSell.commission = tempCommission

                // The test is strict here. Sell 5 against buy 3 gives -2, while equal amounts
                // leave the sell side unassigned and give the buy side 0. With no buy group, the
                // sell amount is negated.
                if (ntBuyPositions.containsKey(netSell.symbolId)) {
                    if (netSell.amount.compareTo(ntBuyPositions[netSell.symbolId]!!.amount) > 0) {
                        netSell.netHedged = netSell.amount
                            .subtract(ntBuyPositions[netSell.symbolId]!!.amount).negate()
                    }
                } else netSell.netHedged = netSell.amount.negate()

                sellNetDeals.add(netSell)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The server default code is mapped to an index into the interval table; an unknown code maps
     * to 2. A stored updateFrequencyId overrides it. Server code 4 gives id 3, which is 750 ms.
     */
    fun getUpdateFrequencyId(): Int {
        val serverDefaultFreq = when (ATraderApp.prefs.pull("selectedServerDefaultFrequency", 0)) {
            0 -> 2 // 500ms
            1 -> 0 // 100ms
            2 -> 1 // 250ms
            3 -> 2 // 500ms
            4 -> 3 // 750ms
            5 -> 4 // 1000ms
            else -> 2
        }

        return ATraderApp.prefs.pull("updateFrequencyId", serverDefaultFreq) as Int
    }

    fun getUpdateFrequency(): Int {
        // update interval in ms, indexed by the frequency id
        val serverDefaultFreqVal = intArrayOf(100, 250, 500, 750, 1000)[getUpdateFrequencyId()]

        return ATraderApp.prefs.pull("updateFrequency", serverDefaultFreqVal) as Int
    }

    /**
     * Symbol name ABC with type text Buy matches a stored value of "abcbuy", because the
     * comparison ignores case.
     */
    fun isExpandedNetDeal(netDeal: NetDeal): Boolean {
        return (netDeal.symbolName + netDeal.positionTypeText).equals(expandedNetDeal, true)
    }

    /**
     * Falls back to "en" when no language is stored.
     */
    fun currentLanguage(): String {
        return ATraderApp.prefs.pull("selectedLanguage", "en")
    }

    /**
     * Non-empty messages from the listed form types are joined, each followed by a newline, so
     * "Done" and "Failed" give "Done\nFailed\n". Other item types are ignored, and an empty list
     * gives "".
     */
    fun parseResponse(data: List<Any>): String {
        var str = ""

        for (item in data) {
            when (item) {
                is DataModel.MarketForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.EntryOrderForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.SltpOrderForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.CloseMarketForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.CloseByHedgeForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.FrequentAlertForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.PriceAlertForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.UpdatePriceForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.CreditLoanForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.UpdateCreditLoanForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.CashRequestForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"

                is DataModel.UpdateCashRequestForm ->
                    if (item.message.isNotEmpty()) str += item.message + "\n"
            }
        }

        return str
    }

    /**
     * newTicketId is reset right after the lookup, so each new ticket prompts at most once. A
     * missing position becomes a blank Trade. A null symbol then throws at the !! and is caught,
     * so no dialog appears.
     */
    fun showNewPositionAlert() {
        val position = TradesRepository.getPositionById(TradesRepository.newTicketId) ?: Trade()
        TradesRepository.newTicketId = 0

        // Anything that is not BUY, including a blank Trade, is looked up among the sell net
        // deals.
        val netDeal: NetDeal = if (position.posType == PosType.BUY.value) {
            buyNetDeals.lastOrNull { sameSymbol(it, position) } ?: NetDeal()
        } else {
            sellNetDeals.lastOrNull { sameSymbol(it, position) } ?: NetDeal()
        }

        val netDealAmount = String.format(Locale.US, "%.${validLotsLocation}f", netDeal.amount)
        var eqAfter: String

        try {
            val lots = formatAmount(position.posAmount)
            val openPrice = formatPrice(position.posPrice)
            // Free margin is balance plus credit minus used margin. 1000 + 200 - 300 gives 900,
            // printed as "      900.00" in a width of 12.
            val freeMargin =
                (FSRepository.mFs.balance + FSRepository.mFs.credit) - FSRepository.mFs.usedMargin
            eqAfter = String.format(Locale.US, "%,12.2f", BigDecimal(freeMargin))
            val user = currentUser()
            if (user.currencySign.isNotEmpty()) {
                eqAfter = "$eqAfter(${user.currencySign})"
            }

            val alertString = String.format(
                ATraderApp.appContext.getString(R.string.alert_after_new_position),
                lots,
                position.symbol!!.name,
                openPrice,
                eqAfter,
                netDealAmount,
                position.symbol!!.name
            )
            val alertDialog = AlertDialog.Builder(ATraderApp.currentActivity())
            alertDialog
                .setTitle(ATraderApp.appContext.getString(R.string.new_deal_taken))
                .setMessage(alertString)
                .setPositiveButton(ATraderApp.appContext.getString(R.string.collect)) { dialog, which ->
                    dialog.cancel()

                    val activity = ATraderApp.mainActivity
                    // The positive button moves the main activity to its E-souk view only when the
                    // generic policy enables it.
                    if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
                        activity.switchToEsouk()
                    }
                }.setNegativeButton(ATraderApp.appContext.getString(R.string.keep)) { dialog, which ->
                }
                .show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Both flags are reset before any early return, so they clear even when no dialog is shown.
     * Net amount and free margin are worked out as in showNewPositionAlert. The dialog is built
     * only if the closed position has a symbol.
     */
    fun showClosePositionAlert() {
        TradesRepository.closeTicketId = 0
        showCloseAlert = false

        var netDeal: NetDeal?
        if (TradesRepository.closedPosition.posType == PosType.BUY.value) {
            netDeal = buyNetDeals.lastOrNull { sameSymbol(it, TradesRepository.closedPosition) }
                ?: NetDeal()
        } else {
            netDeal = sellNetDeals.lastOrNull { sameSymbol(it, TradesRepository.closedPosition) }
                ?: NetDeal()
        }

        val netDealAmount = String.format(Locale.US, "%.${validLotsLocation}f", netDeal.amount)
        var eqAfter: String

        val freeMargin =
            (FSRepository.mFs.balance + FSRepository.mFs.credit) - FSRepository.mFs.usedMargin

        eqAfter = String.format(Locale.US, "%,12.2f", BigDecimal(freeMargin))
        var user = currentUser()

        if (user.currencySign.isNotEmpty()) {
            eqAfter = "$eqAfter(${user.currencySign})"
        }

        // Returning here skips the dialog, but the flags above are already cleared.
        if (TradesRepository.closedPosition.symbol == null) return

        val lots = formatAmount(TradesRepository.closedPosition.closeAmount)
        val closePrice = formatPrice(TradesRepository.closedPosition.closePrice)

        val alertString = String.format(
            ATraderApp.appContext.getString(R.string.alert_after_close_position),
            lots,
            TradesRepository.closedPosition.symbol!!.name,
            closePrice,
            eqAfter,
            netDealAmount,
            TradesRepository.closedPosition.symbol!!.name
        )

        val alertDialog = AlertDialog.Builder(ATraderApp.currentActivity())
        alertDialog
            .setTitle(ATraderApp.appContext.getString(R.string.trade_more))
            .setMessage(alertString)
            .setPositiveButton(ATraderApp.appContext.getString(R.string.btn_yes)) { dialog, which ->
                dialog.cancel()

                ATraderApp.mainActivity
                // Yes opens DoTradeActivity in new-trade mode, with the closed position as a
                // Parcelable plus its symbol id and name.
                val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                intent.putExtra("Index", TradesRepository.closedPosition as Parcelable)
                intent.putExtra("SymbolId", TradesRepository.closedPosition.symbol!!.id)
                intent.putExtra("SymbolName", TradesRepository.closedPosition.symbol!!.name)
                ATraderApp.currentActivity()!!.startActivity(intent)
            }
            .setNegativeButton(ATraderApp.appContext.getString(R.string.btn_no)) { dialog, id ->
            }
            .show()
    }

    /**
     * A null symbol on either side becomes a default Symbol, so two positions with no symbol
     * compare as the same symbol.
     */
    private fun sameSymbol(nt: NetDeal, position: Trade): Boolean {
        val s1 = nt.symbol ?: Symbol()
        val s2 = position.symbol ?: Symbol()

        return s1.id == s2.id
    }

    /**
     * A value of -1 means no price was given, so the base currency's bid is used. A given price is
     * also replaced by the bid when the user's currency is that base currency. Direct calculation
     * multiplies: 100 at bid 4 gives 400. Otherwise it divides, keeping the value's scale, so 100
     * / 3 gives 33.
     */
    fun convertToUserBaseCurrency(
        value: BigDecimal,
        baseCurrencyPrice: BigDecimal = BigDecimal(-1)
    ): BigDecimal {
        var baseCurrencyPrice = baseCurrencyPrice
        if (logedUserBaseCurrency.id != 0 && logedUserBaseCurrency.id != 1) {
            if (baseCurrencyPrice.compareTo(BigDecimal(-1)) == 0) {
                baseCurrencyPrice = BigDecimal(logedUserBaseCurrency.bid)
            } else if (currentUser()
                    .userCurrencyId == logedUserBaseCurrency.id
            ) {
                baseCurrencyPrice = BigDecimal(logedUserBaseCurrency.bid)
            }

            // A zero price returns the value unchanged, which avoids a divide-by-zero exception.
            if (baseCurrencyPrice.compareTo(BigDecimal(0)) == 0) return value

            return if (logedUserBaseCurrency.refDirectCalculation) value
                .multiply(baseCurrencyPrice) else value
                .divide(
                    baseCurrencyPrice,
                    RoundingMode.HALF_EVEN
                )
        }

        return value
    }

    /**
     * The directions are the reverse of convertToUserBaseCurrency: direct calculation divides and
     * the other case multiplies. 100 at bid 4 gives 25 when direct and 400 otherwise. Ids 0 and 1
     * pass the value through unchanged.
     */
    fun convertToSpecificBaseCurrency(value: BigDecimal, currency: Symbol): BigDecimal {
        if (currency.id != 0 && currency.id != 1) {
            val baseCurrencyPrice = BigDecimal(currency.bid)
            // A zero bid returns the value unchanged rather than dividing by zero.
            if (baseCurrencyPrice.toDouble() == 0.0) {
                return value
            }

            return if (currency.refDirectCalculation)
                value.divide(baseCurrencyPrice, RoundingMode.HALF_EVEN)
            else
                value.multiply(baseCurrencyPrice)
        }

        return value
    }

    fun clearData() {

    }
}
