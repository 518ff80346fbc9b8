/*
 * Keeps one shared set of session values and trading helpers for the whole app. setLoginData
 * copies the login payload into fields and the Retrofit token, and setSelectedUserId then picks
 * the active account so currentUser can resolve it from UserRepository.accounts. The formatting
 * and currency helpers read that state: validLotsLocation, the GMT offsets, the user's currency
 * sign and logedUserBaseCurrency. initNetDeals rebuilds buyNetDeals and sellNetDeals from
 * TradesRepository.mPositions, and the new- and close-position alerts read those lists, so their
 * net amounts are only as current as the last rebuild. Request errors are turned into one display
 * text by the two showError overloads, which either show it or pass it to a callback.
 */
package com.lanredor.InfinityTradeZone.data

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.api.RequestCallBack
import com.lanredor.InfinityTradeZone.data.api.RetrofitClient
import com.lanredor.InfinityTradeZone.data.global.ActionType
import com.lanredor.InfinityTradeZone.data.global.PosType
import com.lanredor.InfinityTradeZone.data.model.DataModel
import com.lanredor.InfinityTradeZone.data.model.NetDeal
import com.lanredor.InfinityTradeZone.data.model.Symbol
import com.lanredor.InfinityTradeZone.data.model.Trade
import com.lanredor.InfinityTradeZone.data.model.User
import com.lanredor.InfinityTradeZone.data.model.response.BaseResponse
import com.lanredor.InfinityTradeZone.data.model.response.LoginResponse
import com.lanredor.InfinityTradeZone.data.repository.FSRepository
import com.lanredor.InfinityTradeZone.data.repository.GenericPolicyRepository
import com.lanredor.InfinityTradeZone.data.repository.SymbolsRepository
import com.lanredor.InfinityTradeZone.data.repository.TradesRepository
import com.lanredor.InfinityTradeZone.data.repository.UserRepository
import com.lanredor.InfinityTradeZone.view.DoTradeActivity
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
 * All state sits on the single companion-held instance, so every caller reads and changes the same
 * fields.
 */
class AppManager {
    companion object {
        /**
         * The instance is created once when the companion object initialises, so the synchronized
         * getter only guards reading that reference.
         */
        @get:Synchronized
        val instance = AppManager()
    }

    /**
     * Reassigned by every sendDeviceToken call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSendTokenCall: Call<BaseResponse>

    /**
     * Hours, possibly fractional, filled by setLoginData together with gmtOffSet;
     * formatSystemDateTime shifts times by their difference.
     */
    var serverGmtOffset = 0.0
    var isCartView: Boolean = false
    var canTransferMoney: Boolean = false
    var canTransferPosition: Boolean = false
    var creditLoanPercentage: Int = 0
    var enableCashDelivery: Boolean = false
    var isJedisRunning = false
    var isMultiSession: Boolean = false
    var jsonServerUrl: String = "https://www.trading-serials.example/serials/"

    var baseUrl: String = ""
    var currentServerName: String = ""

    var userName: String = ""
    var password: String = ""

    var gmtOffSet = 0.0
    var forceChangePw = false
    var historyPeoriodIndex: Int = 0

    var selectedAccountId: String? = null
    var userTypeId: Int = 1
    /**
     * Decimal places for amounts in formatAmount and in the alerts' net amounts; stays 2 until
     * setLoginData stores amountScaleValue.
     */
    var validLotsLocation: Int = 2
    /**
     * Set only by setSelectedUserId; currentUser matches accounts against it.
     */
    var loggedInUserId: String = ""

    /**
     * Net deals keyed by symbol id and rebuilt by initNetDeals; a symbol appears in both maps when
     * it has open buys and sells, which the net hedged calculation compares.
     */
    var ntBuyPositions = hashMapOf<Int, NetDeal>()
    var ntSellPositions = hashMapOf<Int, NetDeal>()
    /**
     * Same NetDeal objects as the maps, in list form, in the order the maps iterate.
     */
    var buyNetDeals = arrayListOf<NetDeal>()
    var sellNetDeals = arrayListOf<NetDeal>()
    /**
     * Compared case-insensitively in isExpandedNetDeal against symbol name followed by position
     * type text.
     */
    var expandedNetDeal : String = ""
    /**
     * Rate source for convertToUserBaseCurrency; ids 0 and 1 mean no conversion.
     */
    var logedUserBaseCurrency: Symbol = Symbol()
    var isTermsAccepted: Boolean = true
    var redisKey: String = ""

    /**
     * Sets RetrofitClient.token so later requests carry it. The formatting helpers read
     * validLotsLocation, gmtOffSet and serverGmtOffset from here, so before this runs they use 2,
     * 0.0 and 0.0.
     */
    fun setLoginData(response: LoginResponse) {
        RetrofitClient.token = response.data.token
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

    /**
     * Keeps the stored SELECTED_ACCOUNT_ID if it is one of the users' ids, otherwise stores the
     * first id: with ids A and B and stored C, A is stored. With an empty list the stored value
     * stays, even if it matches no account.
     */
    fun setSelectedUserId(users: List<User>) {
        val accountIds = users.map { it.id }
        if( accountIds.contains(ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")) == false && accountIds.isNotEmpty()) {
            ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", accountIds[0])
        }
        // Read back from preferences so loggedInUserId always equals the persisted choice.
        loggedInUserId = ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")
        val _user = currentUser()

        // currentUser falls back to User() when no account matches, so isPhysical then comes from
        // a default User.
        ATraderApp.prefs.push("isPhysical", _user.isPhysical)
    }

    /**
     * Takes the last account whose id equals loggedInUserId, or a new User() when the list is
     * empty or nothing matches; callers never get null but may get default fields such as an empty
     * currencySign.
     */
    fun currentUser(): User {

        val user = if (UserRepository.accounts.size == 0) User()  else UserRepository.accounts.findLast { it.id == loggedInUserId } ?: User()
        return user
    }

    var showCloseAlert: Boolean = false
    var showSummaryBottom : Boolean = false

    /**
     * A cached FCM_TOKEN preference is sent at once; otherwise a token is requested from Firebase
     * Messaging and sent from the completion listener. A failed task is only logged and nothing is
     * sent.
     */
    fun fetchDeviceToken() {
        val FCM_TOKEN = "FCM_TOKEN"
        var deviceToken = ATraderApp.prefs.pull(FCM_TOKEN, "")
        if (deviceToken.isEmpty()) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                    return@addOnCompleteListener
                }
                // Get new FCM registration token
                deviceToken = task.result.toString()
                sendDeviceToken(deviceToken)
            }
        } else {
            sendDeviceToken(deviceToken)
        }

    }

    /**
     * Posts the token with platform name "android" asynchronously. Retrofit calls onResponse for
     * any HTTP response, error codes included, so only transport failures reach showError, and
     * with no callback that shows a toast and a dialog.
     */
    private fun sendDeviceToken(token: String) {
        mSendTokenCall = RetrofitClient.apiInterface.sendDeviceToken(
            DataModel.SendDeviceTokenRequestModel(
                token,
                "android",
            )
        )
        mSendTokenCall.enqueue(object: Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                Log.d("FCM", "Sent FCM token successfully.")
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                showError(t, null)
            }
        })
    }

    /**
     * Turns a throwable into user-facing text. Without a callback it shows a toast and an alert
     * titled currentServerName on the current activity; with one it only calls onFailure with the
     * cleaned text.
     */
    fun showError(t: Throwable, callback: RequestCallBack?) {
        var errorText = ATraderApp.appContext.getString(R.string.request_error_msg)
        // A null message falls back to the generic request error string.
        val message = t.message ?: errorText
        // The throwable's message is read as a JSON body whenever it contains the word "message".
        // Otherwise, or if it cannot be read that way, it is shown as is.
        errorText =
            if (message.contains("message")) try { JsonParser().parse(message).asJsonObject["message"].asString } catch (e: Exception) { message }
            else message
        // Connection failures become the localized failed_connect_server text.
        if (errorText.contains("failed to connect to", ignoreCase = true)) {
            errorText = ATraderApp.appContext.getString(R.string.failed_connect_server)
        }
        // Any "not found" text becomes a generic message unless it holds Receiver Account
        // (case-sensitive), Entry order not found. or ID (both case-insensitive). "Symbol not
        // found" is replaced while "User ID not found" is kept; any word containing "id", such as
        // "valid", also keeps the text.
        if (errorText.contains("not found", ignoreCase = true) && !errorText.contains("Receiver Account") && !errorText.contains("Entry order not found.", ignoreCase = true) && !errorText.contains("ID", ignoreCase = true) ) {
            errorText = "Something went wrong."
        }
        // Truncated responses become the localized bad_connection text.
        if (errorText.contains("unexpected end of stream", ignoreCase = true)) {
            errorText = ATraderApp.appContext.getString(R.string.bad_connection)
        }
        if (callback == null) {
            Toast.makeText(ATraderApp.appContext, errorText, Toast.LENGTH_SHORT).show()
            // Posting to the main looper builds the dialog on the UI thread whichever thread calls
            // showError; it is skipped when no activity is current or it is finishing.
            Handler(Looper.getMainLooper()).post {
                val activity: Activity? = ATraderApp.currentActivity()
                if (activity != null && !activity.isFinishing) {
                    AlertDialog.Builder(activity)
                        .setTitle(currentServerName)
                        .setMessage(errorText)
                        .setPositiveButton(ATraderApp.appContext.getString(R.string.btn_ok)) { dialog, _ -> dialog.cancel() }
                        .show()
                }
            }
        }
        callback?.onFailure(Throwable(errorText))
    }

    /**
     * Reads the message field of a JSON error body. A null, empty or unreadable body, or one
     * without a message field, throws inside the try and keeps the generic text. The same rewrites
     * follow, but this overload always shows a toast, never a dialog, and also calls the callback
     * when one is given.
     */
    fun showError(errorJson: String?, callback: RequestCallBack? = null) {
        var errorText = ATraderApp.appContext.getString(R.string.request_error_msg)

        if (errorJson != null && errorJson.isNotEmpty()) {
            try {
                errorText = JsonParser().parse(errorJson).asJsonObject["message"].asString
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        if (errorText.contains("failed to connect to", ignoreCase = true)) {
            errorText =  ATraderApp.appContext.getString(R.string.failed_connect_server)
        }
        if (errorText.contains("not found", ignoreCase = true) && !errorText.contains("Receiver Account") && !errorText.contains("Entry order not found.", ignoreCase = true) && !errorText.contains("ID", ignoreCase = true)) errorText = "Something went wrong."
        if (errorText.contains("unexpected end of stream", ignoreCase = true)) errorText =  ATraderApp.appContext.getString(R.string.bad_connection)

        Toast.makeText(ATraderApp.appContext, errorText, Toast.LENGTH_SHORT).show()

        callback?.onFailure(Throwable(errorText))
    }

    fun clearData() {
    }

    /**
     * Shifts the date by the gap between the user's and the server's GMT offsets, then formats it.
     * Direction 1 adds gmtOffSet - serverGmtOffset, 2 adds the reverse and anything else adds
     * nothing. With gmtOffSet 5.5 and serverGmtOffset 2.0, direction 1 adds 3 hours and 30
     * minutes. The formatter uses the device's default time zone and locale.
     */
    fun formatSystemDateTime(date: Date, fromServerORtoServerORSame: Int, formatType: Int, withMS: Boolean) : String {
        val cal: Calendar = Calendar.getInstance()
        cal.time = date

        val timeZone: Double = when (fromServerORtoServerORSame) {
            1 ->    gmtOffSet - serverGmtOffset
            2 ->    serverGmtOffset - gmtOffSet
            else -> 0.0
        }
        // toInt truncates toward zero and % keeps the sign, so -3.5 gives -3 hours and -30
        // minutes, both moving the same way.
        val hour: Int = timeZone.toInt()
        val minutes: Int = ((timeZone % 1) * 60).toInt()
        cal.add(Calendar.HOUR_OF_DAY, hour) // add or subtract the hours
        cal.add(Calendar.MINUTE, minutes) // add or subtract the minutes


        // The .SSS suffix is added only when withMS is true. formatType 1 never includes time.
        val msPart = if (withMS) ".SSS" else ""
        // formatType 2 gives time only and any value other than 1 or 2 gives date and time, e.g. 3
        // with withMS gives yyyy-MM-dd HH:mm:ss.SSS.
        val formatter = when (formatType) {
            1 ->    SimpleDateFormat("yyyy-MM-dd")
            2 ->    SimpleDateFormat("HH:mm:ss$msPart")
            else -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss$msPart")
        }
        val dat: String = formatter.format(cal.time)


        return dat
    }

    /**
     * US grouping, two decimals, minimum width 5 and a leading space for non-negative values:
     * 1234.5 gives " 1,234.50", and with sign $ it becomes " 1,234.50($)".
     */
    fun formatHistoryMoney(money : BigDecimal) : String{
        val user = currentUser()
        val mon: String
        mon = if (user.currencySign.isNotEmpty()) {
            val m = String.format(Locale.US, "%, 5.2f", money)
            String.format("%s(%s)", m, user.currencySign)
        } else {
            String.format(Locale.US, "%, 5.2f", money)
        }


        return mon
    }

    /**
     * Dot separator, no grouping, rounded HALF_UP: 1234.567 gives 1234.57.
     */
    fun formatMoney(money : Double) : String{
        return String.format(Locale.US, "%.2f", money)
    }

    /**
     * Pads to width 12 with grouping. A small negative such as -0.001 rounds to "-0.00", so its
     * minus sign is swapped for a space to show an unsigned zero of the same width.
     */
    fun formatSummaryMoney(money : Double) : String {

        val m = String.format(Locale.US, "%,12.2f", BigDecimal(money))


        return if (m.trim().equals("-0.00", ignoreCase = true)) m.replace('-', ' ') else m
    }
    /**
     * Same digits as formatMoney plus the user's currency sign, e.g. 10.0 with $ gives 10.00($).
     */
    fun formatMoneyWithSign(money : Double) : String{
        val user = currentUser()
        val mon: String
        mon = if (user.currencySign.isNotEmpty()) {
            val m = String.format(Locale.US, "%.2f", money)
            String.format("%s(%s)", m, user.currencySign)
        } else {
            String.format(Locale.US, "%.2f", money)
        }


        return mon
    }
    /**
     * Uses validLotsLocation places; with the default 2, 0.5 gives 0.50.
     */
    fun formatAmount(amount: Double ) : String{
        return String.format( Locale.US,"%." + validLotsLocation + "f", amount)
    }

    /**
     * Uses the symbol's decimalDigits, so 5 digits turn 1.2 into 1.20000.
     */
    fun formatPrice(price: Double, symbol: Symbol) : String{
        return String.format( Locale.US,"%." + symbol.decimalDigits + "f", price)

    }

    /**
     * Exactly two decimals, at least one integer digit, no grouping and HALF_EVEN rounding: 0.5
     * gives 0.50. The alerts use this overload, so their prices ignore the symbol's decimalDigits.
     */
    fun formatPrice(price: Double) : String {
        val df2 = DecimalFormat("#.#", DecimalFormatSymbols(Locale.US))
        df2.maximumFractionDigits = 2
        df2.minimumFractionDigits = 2
        df2.minimumIntegerDigits = 1
        return df2.format(price)
    }

    fun getPositionByTicketId(ticketId : Long ) : Trade? {
        return TradesRepository.mPositions.firstOrNull {  it.ticketID == ticketId }
    }

    /**
     * Recomputes every position's current price and P/L, then stores the sums of pl and values in
     * FSRepository.mFs; with no positions both totals become 0.0.
     */
    fun updatePLCurrentPriceForAllPositions(formatTime: Boolean = false) {
        var _totalPL = 0.0
        var _totalValue = 0.0
        for (position in TradesRepository.mPositions) {
            position.calculateCurrentPrice(true)
            _totalPL += position.pl
            _totalValue += position.values
            if (formatTime) position.setPosDateTime()
        }
        FSRepository.mFs.totalPL = _totalPL
        FSRepository.mFs.totalValue = _totalValue
    }

    /**
     * Same refresh for entry orders and, below, SL/TP orders, without totals.
     */
    fun updatePLCurrentPriceForAllEntryOrders(formatTime: Boolean = false) {
        for (positionEntry in TradesRepository.mEntryOrders) {
            positionEntry.calculateCurrentPrice(true)
            if (formatTime) positionEntry.setOrderDateTime()
        }
    }

    fun updatePLCurrentPriceForAllSltpOrders(formatTime: Boolean = false) {
        for (positionSltp in TradesRepository.mSltpOrders) {
            positionSltp.calculateCurrentPrice(true)
            if (formatTime) positionSltp.setOrderDateTime()
        }
    }

    /**
     * Rebuilds net deals from open positions grouped by posType (1 buy, 2 sell, others ignored)
     * and then by symbol id. Each group becomes one NetDeal with the summed open amount and P/L.
     * The previous run's NetDeal for a symbol is cleared and reused, so references to it stay
     * valid, and symbols without positions drop out. Symbols unknown to SymbolsRepository are
     * skipped. Any exception is printed and the lists keep whatever was added before it.
     */
    fun initNetDeals() {
        val buyDeals = ArrayList<NetDeal>()
        val sellDeals = ArrayList<NetDeal>()
        // The copies let old deals be found by symbol after the two fields are cleared next.
        buyDeals.addAll(buyNetDeals)
        sellDeals.addAll(sellNetDeals)

        sellNetDeals.clear()
        buyNetDeals.clear()
        try {
            val positions = TradesRepository.mPositions
            val positionsByType = positions.groupBy { it.posType }
            val buyPositions = positionsByType[1]
            val sellPositions = positionsByType[2]
            val buyPositionsBySymbol = buyPositions?.groupBy { it.symbol1.id }
            val sellPositionsBySymbol = sellPositions?.groupBy { it.symbol1.id }
            ntBuyPositions.clear()
            ntSellPositions.clear()
            buyPositionsBySymbol?.forEach { (key, value) ->
                val previousDeals =  buyDeals.firstOrNull {
                    it.symbolId == key
                } ?: NetDeal()
                previousDeals.clearData()
                SymbolsRepository.getSymbolById(key)?.let { symbol ->
                    previousDeals.symbolName = symbol.name
                    previousDeals.symbolId = symbol.id
                    previousDeals.setType(PosType.BUY, true)
                    // The current price comes from the first position of the group only.
                    previousDeals.currenPrice = BigDecimal(value[0].currentPrice)
                    previousDeals.symbolPipLocation = symbol.decimalDigits
                    previousDeals.sourcePositions.addAll(value)

                    previousDeals.netRequiredMargin = (0.0)

                    // Stored in the map before summing; the later passes read the totals through
                    // these maps.
                    ntBuyPositions[key] = previousDeals
                    for (position in value) {

                        // Adds each position's open part: posAmount 5 with posClosedAmount 2 adds
                        // 3.
                        previousDeals.setAmount(previousDeals.amount.plus(BigDecimal(position.posAmount - position.posClosedAmount)), true)
                        previousDeals.profitLoss=previousDeals.profitLoss.plus(BigDecimal(position.pl))

                    }
                }
            }

            sellPositionsBySymbol?.forEach { (key, value) ->
                val previousDeals =  sellDeals.firstOrNull {
                    it.symbolId == key
                } ?: NetDeal()
                previousDeals.clearData()
                SymbolsRepository.getSymbolById(key)?.let { symbol ->
                    previousDeals.symbolName = symbol.name
                    previousDeals.symbolId = symbol.id
                    previousDeals.setType(PosType.SELL, true)
                    previousDeals.currenPrice = BigDecimal(value[0].currentPrice)
                    previousDeals.symbolPipLocation = symbol.decimalDigits
                    previousDeals.sourcePositions.addAll(value)
                    previousDeals.netRequiredMargin = (0.0)

                    ntSellPositions[key] = previousDeals
                    for (position in value) {
                        previousDeals.setAmount(previousDeals.amount.plus(BigDecimal(position.posAmount - position.posClosedAmount)), true)
                        previousDeals.profitLoss=previousDeals.profitLoss.plus(BigDecimal(position.pl))
                    }
                }
            }
            // Runs after both maps are filled so each buy deal can see its symbol's sell deal.
            ntBuyPositions.forEach { (_, u) ->
                var totalPrice = 0.toBigDecimal()
                var totalAmount = 0.toBigDecimal()
                var totalCommission = 0.toBigDecimal()

                u.sourcePositions.forEach {
                    if (it.posType == 1) {
                        // The open price is weighted by open amount: 2 at 1.10 and 1 at 1.40 give
                        // (2.2 + 1.4) / 3 = 1.2, divided to 10 decimals HALF_UP.
                        totalPrice = totalPrice.plus(it.posPrice.toBigDecimal().times((it.posAmount - it.posClosedAmount).toBigDecimal()))
                        totalAmount = totalAmount.plus((it.posAmount - it.posClosedAmount).toBigDecimal())
                        totalCommission = totalCommission.plus(it.commission.toBigDecimal())
                    }
                }

                when {
                    // A zero total, such as fully closed positions, stores 0 instead of dividing
                    // by zero.
                    totalAmount.compareTo(BigDecimal.ZERO) == 0 -> u.setAverageOpenPrice(BigDecimal.ZERO, true)
                    else ->                                     u.setAverageOpenPrice((totalPrice.divide(totalAmount, 10, RoundingMode.HALF_UP)), true)
                }

                // Summed commissions are stored with the sign flipped, so 3 becomes -3.
                u.commission = totalCommission.times((-1).toBigDecimal())

                // Buy net hedged is buys minus sells when buys are at least as large, e.g. 5 and 3
                // give 2; without sells it is the full buy amount. When sells are larger,
                // setNetHedged is not called for this deal.
                if (ntSellPositions.containsKey(u.symbolId)) {
                    val sellNet = ntSellPositions[u.symbolId]!!

                    if (u.amount.compareTo(sellNet.amount) >= 0)
                        u.setNetHedged((u.amount
                            .minus(sellNet.amount)))
                } else {
                u.setNetHedged((u.amount))

                }

                buyNetDeals.add(u)
            }

            ntSellPositions.forEach { (_, u) ->
                var totalPrice = 0.toBigDecimal()
                var totalAmount = 0.toBigDecimal()
                var totalCommission = 0.toBigDecimal()

                u.sourcePositions.forEach {
                    if (it.posType == 2) {
                        totalPrice = totalPrice.plus(it.posPrice.toBigDecimal().times((it.posAmount - it.posClosedAmount).toBigDecimal()))
                        totalAmount = totalAmount.plus((it.posAmount - it.posClosedAmount).toBigDecimal())
                        totalCommission = totalCommission.plus(it.commission.toBigDecimal())
                    }
                }


                when {
                    totalAmount.compareTo(BigDecimal.ZERO) == 0 -> u.setAverageOpenPrice(BigDecimal.ZERO, true)
                    else ->                                     u.setAverageOpenPrice((totalPrice.divide(totalAmount, 10, RoundingMode.HALF_UP)),true)
                }

                u.commission = totalCommission.times((-1).toBigDecimal())

                // Mirrors the buy side with negative results: 5 sold against 3 bought gives -2, no
                // buys gives -amount. This comparison is strict while the buy side's is >=, so
                // equal amounts get a zero net hedged only on the buy deal.
                if (ntBuyPositions.containsKey(u.symbolId)) {
                    val buyNet = ntBuyPositions[u.symbolId]!!
                    if (u.amount.compareTo(buyNet.amount) > 0 )

                        u.setNetHedged((u.amount.minus(buyNet.amount)).negate())
                } else {
                    u.setNetHedged((u.amount).negate())
                }

                sellNetDeals.add(u)
            }


        } catch (e: Exception ) {
            e.printStackTrace()
        }
    }

    /**
     * Resets newTicketId to 0 before anything else, even if the dialog later fails, then shows
     * amount, price, equity and net amount for the new position. Collect switches the main
     * activity to the e-souk view when the generic policy enables it. Any exception while building
     * or showing the dialog is printed and no dialog appears.
     */
    fun showNewPositionAlert() {
        val newPo = TradesRepository.getPositionById(TradesRepository.newTicketId) ?: Trade()
        TradesRepository.newTicketId = 0L

        // Buy positions search buyNetDeals and every other type sellNetDeals; sameSymbol compares
        // symbol ids and findLast takes the last match, or an empty NetDeal.
        val currentNetDeal = (if (newPo.posType == PosType.BUY.value) buyNetDeals else sellNetDeals).findLast { net -> sameSymbol(net, newPo)
            } ?: NetDeal()
        val netDealAmount: String = String.format(Locale.US, "%." + validLotsLocation + "f", currentNetDeal.amount)

        var amount: String
        try {
            amount = formatAmount(newPo.posAmount)

            var price : String
            price = formatPrice(newPo.posPrice)

            // Equity here is balance + credit - usedMargin, formatted like formatSummaryMoney but
            // without the minus-zero handling.
            var equityStr: String = String.format(Locale.US, "%,12.2f",
                BigDecimal((FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin))
            )
            val symbol = currentUser().currencySign
            if (symbol.isNotEmpty()) {
                equityStr = "$equityStr($symbol)"
            }

            val message = String.format(
                ATraderApp.appContext.getString(R.string.alert_after_new_position),
                amount, newPo.symbol!!.name, price, equityStr, netDealAmount, newPo.symbol!!.name)

            AlertDialog.Builder(ATraderApp.currentActivity())
                .setTitle(ATraderApp.appContext.getString(R.string.new_deal_taken))
                .setMessage(message)
                .setPositiveButton(ATraderApp.appContext.getString(R.string.collect)) { dialogInterface, _ ->
                    dialogInterface.cancel()
                    val mainActivity = ATraderApp.mainActivity
                    if (GenericPolicyRepository.mGenericPolicy.enableESouq)mainActivity.switchToEsouk()
                }
                .setNegativeButton(ATraderApp.appContext.getString(R.string.keep)) { _, _ -> }
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets closeTicketId and showCloseAlert before any check, then offers another trade on the
     * closed position's symbol. Unlike showNewPositionAlert there is no try block, so a failure
     * while formatting or building the dialog reaches the caller.
     */
    fun showClosePositionAlert() {
        TradesRepository.closeTicketId = 0L

        //Hide again
        showCloseAlert = false


        val currentNetDeal = (if (TradesRepository.closedPosition.posType == PosType.BUY.value) buyNetDeals else sellNetDeals).findLast { net -> sameSymbol(net, TradesRepository.closedPosition)
            } ?: NetDeal()
        val netDealAmount: String = String.format(Locale.US, "%." + validLotsLocation + "f", currentNetDeal.amount)

        //            Check if position is accurate
        if (TradesRepository.closedPosition.symbol == null) {
            return
        }
        val equityStr = String.format(Locale.US, "%,12.2f",
            BigDecimal((FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin))
        ).let {
            val symbol = currentUser().currencySign
            if (symbol.isNotEmpty()) {
                "$it($symbol)"
            } else  it
        }

        val amount = formatAmount(TradesRepository.closedPosition.closeAmount)

        val price = formatPrice(TradesRepository.closedPosition.closePrice)

        val message = String.format(
            ATraderApp.appContext.getString(R.string.alert_after_close_position),
            amount, TradesRepository.closedPosition.symbol!!.name, price, equityStr, netDealAmount, TradesRepository.closedPosition.symbol!!.name
        )

        AlertDialog.Builder(ATraderApp.currentActivity())
            .setTitle(ATraderApp.appContext.getString(R.string.trade_more))
            .setMessage(message)
            .setPositiveButton(ATraderApp.appContext.getString(R.string.btn_yes)) { dialog, _ ->
                dialog.cancel()
                ATraderApp.mainActivity
                val myIntent =
                    Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                // DoTradeActivity gets NEW_TRADE plus the closed position and its symbol id and
                // name as extras.
                myIntent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                myIntent.putExtra("Index", TradesRepository.closedPosition)
                myIntent.putExtra("SymbolId", TradesRepository.closedPosition.symbol!!.id)
                myIntent.putExtra("SymbolName", TradesRepository.closedPosition.symbol!!.name)
                ATraderApp.currentActivity()!!.startActivity(myIntent)
            }
            .setNegativeButton(ATraderApp.appContext.getString(R.string.btn_no)) { _, _ -> }
            .show()
    }

    /**
     * A missing symbol on either side is replaced by Symbol(), so the comparison uses its default
     * id instead of failing.
     */
    private fun sameSymbol(nt: NetDeal, position: Trade) : Boolean {
        val ntSymbol : Symbol = nt.symbol ?: Symbol()
        val posSymbol : Symbol = position.symbol ?: Symbol()

        return ntSymbol.id == posSymbol.id
    }

    /**
     * Matches when symbol name followed by getPositionTypeText() equals expandedNetDeal, ignoring
     * case.
     */
    fun isExpandedNetDeal(netDeal: NetDeal): Boolean {
        return (netDeal.symbolName + netDeal.getPositionTypeText()).equals(expandedNetDeal, ignoreCase = true)
    }

    // Maps the server default frequency to an index into the update frequency table
    fun getUpdateFrequencyId() : Int {

        // Stored defaults 1 to 5 map to indexes 0 to 4, and 0 or any other value maps to 2.
        val selectedServerDefaultFrequency = ATraderApp.prefs.pull("selectedServerDefaultFrequency", 0)
        val selectedServerFrequencyId : Int = when (selectedServerDefaultFrequency) {
            0    ->  2
            1   ->  0
            2   ->  1
            3   ->  2
            4   ->  3
            5   ->  4
            else -> 2
        }
        // An explicit updateFrequencyId preference overrides the mapping.
        val updateFrequencyId = ATraderApp.prefs.pull("updateFrequencyId", selectedServerFrequencyId)

        return updateFrequencyId
    }

    /**
     * Picks the table value for the index, e.g. index 2 gives 500, unless an updateFrequency
     * preference is stored. A stored index outside 0 to 4 throws ArrayIndexOutOfBoundsException,
     * because the table default is evaluated before the preference is read.
     */
    fun getUpdateFrequency() : Int {
        val updateFrequencyId = getUpdateFrequencyId()
        val sectionsArr: IntArray = intArrayOf(100, 250, 500, 750, 1000)

        return ATraderApp.prefs.pull("updateFrequency", sectionsArr[updateFrequencyId])
    }

    /**
     * Falls back to "en" when no language has been stored.
     */
    fun currentLanguage() : String {
        return ATraderApp.prefs.pull("selectedLanguage",  "en" )
    }

    /**
     * Joins the message of each recognised form type, each followed by a newline; other types and
     * null or empty messages add nothing. Two forms with messages A and B give A and B each ending
     * in a newline, and an empty list gives an empty string.
     */
    fun parseResponse(data: List<Any>) : String{
        var messages = ""
        for (s2 in data) {
            s2.let {
                var message : String? = null
                when (it) {
                    is DataModel.MarketForm -> { message= it.message}
                    is DataModel.EntryOrderForm -> { message= it.message }
                    is DataModel.SltpOrderForm -> { message = it.message }
                    is DataModel.CloseMarketForm -> { message = it.message }
                    is DataModel.CloseByHedgeForm -> { message = it.message }
                    is DataModel.FrequentAlertForm -> { message = it.message }
                    is DataModel.PriceAlertForm  -> { message = it.message }
                    is DataModel.UpdatePriceForm -> { message = it.message }
                    is DataModel.CreditLoanForm -> { message = it.message }
                    is DataModel.UpdateCreditLoanForm     -> { message = it.message }
                    is DataModel.CashRequestForm  -> { message = it.message }
                    is DataModel.UpdateCashRequestForm -> { message = it.message }
                }
                if (message?.isNotEmpty() == true )
                    messages = "$messages$message\n"
            }
        }
        return messages
    }

    /**
     * Returns value unchanged when the base currency id is 0 or 1. The rate is baseCurrencyPrice,
     * replaced by the base currency's bid when it is the default -1 or when the user's currency id
     * equals the base currency's id. A zero rate returns value; refDirectCalculation true
     * multiplies and false divides.
     */
    fun convertToUserBaseCurrency(value: BigDecimal,baseCurrencyPrice : BigDecimal = (-1).toBigDecimal()) : BigDecimal {
        var current: BigDecimal = baseCurrencyPrice

        if (logedUserBaseCurrency.id == 0 || logedUserBaseCurrency.id == 1) return value

        if (current.compareTo((-1).toBigDecimal()) == 0){
            current = BigDecimal(logedUserBaseCurrency.bid)
        } else if (currentUser().userCurrencyId == logedUserBaseCurrency.id) {
            current = BigDecimal(logedUserBaseCurrency.bid)
        }

        when {
            current.compareTo(0.toBigDecimal()) == 0 -> return value
            logedUserBaseCurrency.refDirectCalculation -> return (value * current)
            else                                       -> return (value.divide(current, RoundingMode.HALF_EVEN))
        }
    }

    /**
     * Uses the given currency's bid; ids 0 and 1 and a zero bid return value unchanged. The
     * direction is the reverse of convertToUserBaseCurrency: refDirectCalculation false multiplies
     * and true divides, keeping value's scale.
     */
    fun convertToSpecificBaseCurrency(value: BigDecimal, currency : Symbol) : BigDecimal {
        when (currency.id) {
            0, 1 -> return value
        }
        val current: BigDecimal = BigDecimal(currency.bid)



        when {
            current.toDouble() == 0.0 -> return value
            !currency.refDirectCalculation -> return (value * current)
            else -> return (value.divide(current, RoundingMode.HALF_EVEN))
        }
    }
}
