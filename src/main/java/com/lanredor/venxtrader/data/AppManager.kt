/*
 * Keeps one shared, mutable session and settings state for the app and runs helpers that read it.
 * setLoginData copies the login reply into these fields and sets the API token, setSelectedUserId
 * picks the active account, and clearData drops the session again. The formatting helpers take
 * their decimal places, time offsets and currency sign from this state. initNetDeals groups the
 * TradesRepository positions per symbol into buy and sell net deals. The open and close alerts
 * only read those lists, so they show the last values initNetDeals built. Both showError overloads
 * turn raw server or network errors into a shorter message, then show it or pass it to a callback.
 */
package com.lanredor.venxtrader.data

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.widget.Toast
import com.lanredor.BestBull.R
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonParser
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.global.PosType
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.NetDeal
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.model.User
import com.lanredor.venxtrader.data.model.response.BaseResponse
import com.lanredor.venxtrader.data.model.response.LoginResponse
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.GenericPolicyRepository
import com.lanredor.venxtrader.data.repository.MailRepository
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.view.DoTradeActivity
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

class AppManager {

    // The server list's address. The system property "venx.jsonServerUrl" (or the environment
    // variable VENX_JSON_SERVER_URL) overrides it, e.g. to point runs at a local server.
    var jsonServerUrl: String = System.getProperty("venx.jsonServerUrl")
        ?: System.getenv("VENX_JSON_SERVER_URL")
        ?: "https://www.serials-host.example/serials/"
    var baseUrl: String = ""
    /**
     * The JvmName on the getter frees the JVM name getCurrentServerName for the explicit accessor
     * function below; without it the two declarations would have the same JVM signature and clash.
     */
    @get:JvmName("currentServerNameProp")
    var currentServerName: String = ""
    var userName: String = ""
    var password: String = ""
    var userTypeId: Int = 1
    /**
     * User and server GMT offsets in hours, possibly fractional; formatSystemDateTime shifts times
     * by their difference.
     */
    @get:JvmName("gmtOffSetProp")
    var gmtOffSet: Double = 0.0
    var isMultiSession: Boolean = false
    var serverGmtOffset: Double = 0.0
    /**
     * Number of decimal places used for amounts by formatAmount and the alerts; setLoginData sets
     * it from amountScaleValue.
     */
    @get:JvmName("validLotsLocationProp")
    var validLotsLocation: Int = 2
    /**
     * The setter is renamed because its default JVM name, setLoggedInUserId, is taken by the
     * explicit function below.
     */
    @set:JvmName("loggedInUserIdProp")
    var loggedInUserId = ""
    var selectedAccountId: String? = null
    var isJedisRunning = false
    var showSummaryBottom: Boolean = false
    /**
     * Net deals keyed by symbol id, one map per side; initNetDeals clears and refills them on each
     * pass.
     */
    @get:JvmName("ntBuyPositionsProp")
    var ntBuyPositions = HashMap<Int, NetDeal>()
    @get:JvmName("ntSellPositionsProp")
    var ntSellPositions = HashMap<Int, NetDeal>()
    /**
     * Flat lists of the same net deals, filled by initNetDeals; the alerts search them by symbol
     * id.
     */
    @get:JvmName("buyNetDealsProp")
    var buyNetDeals = ArrayList<NetDeal>()
    @get:JvmName("sellNetDealsProp")
    var sellNetDeals = ArrayList<NetDeal>()
    /**
     * Key of the net deal shown expanded, compared case-insensitively with symbolName plus
     * positionTypeText in isExpandedNetDeal.
     */
    var expandedNetDeal: String = ""
    /**
     * For a property named isTermsAccepted the default setter is setTermsAccepted, which is also
     * the setter of termsAccepted below; the renamed setter avoids that clash.
     */
    @set:JvmName("isTermsAcceptedProp")
    var isTermsAccepted: Boolean = true
    /**
     * Alias with no storage of its own: reads and writes go straight through to isTermsAccepted.
     */
    var termsAccepted: Boolean
        get() = isTermsAccepted
        set(value) { isTermsAccepted = value }
    var canTransferMoney: Boolean = false
    var canTransferPosition: Boolean = false
    var creditLoanPercentage: Int = 0
    var enableCashDelivery: Boolean = false
    var redisKey: String = ""
    @set:JvmName("showCloseAlertProp")
    var showCloseAlert: Boolean = false
    var forceChangePw: Boolean = false
    /**
     * Renamed setter, because the default setCartView would clash with the explicit setCartView
     * function.
     */
    @set:JvmName("isCartViewProp")
    var isCartView: Boolean = false
    var historyPeoriodIndex: Int = 0
    /**
     * Currency symbol used by convertToUserBaseCurrency; with id 0 or 1, values stay unconverted.
     */
    var logedUserBaseCurrency = Symbol()
    private lateinit var mSendTokenCall: Call<BaseResponse>

    /***********************************
     ****** Singleton Pattern Code ******
     ***********************************/
    companion object {
        // A single eagerly created instance is shared by all callers, as `instance` or `getInstance()`.
        @JvmField
        val instance = AppManager()
        @Synchronized
        fun getInstance(): AppManager {
            return instance
        }
    }

    // Java-style accessors that callers use next to the property forms above.
    fun getCurrentServerName() = currentServerName
    fun getGmtOffSet() = gmtOffSet
    fun getValidLotsLocation() = validLotsLocation
    fun setLoggedInUserId(id: String) { loggedInUserId = id }
    fun getNtBuyPositions() = ntBuyPositions
    fun getNtSellPositions() = ntSellPositions
    fun getBuyNetDeals() = buyNetDeals
    fun getSellNetDeals() = sellNetDeals
    fun setShowCloseAlert(show: Boolean) { showCloseAlert = show }
    fun setCartView(cartView: Boolean) { isCartView = cartView }
    /**
     * The getter is renamed because getUpdateFrequencyId is already declared as a function;
     * reading the property calls that function each time, so it reflects the current preferences.
     */
    @get:JvmName("updateFrequencyIdValue")
    val updateFrequencyId: Int
        get() = getUpdateFrequencyId()

    /**
     * The token is handed to RetrofitClient first, so later API calls carry it; clearData sets it
     * back to an empty string.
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

    /**
     * If the saved account id is not among the given users, the first user's id is saved in its
     * place. An empty list leaves the saved id unchanged. loggedInUserId is then read back from
     * the preferences, so it holds whichever id is stored.
     */
    fun setSelectedUserId(users: List<User>) {
        val accountIds = if (users.isNotEmpty()) {
            users.map { it.id }
        } else emptyList()

        if (!accountIds.contains(ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", ""))) {
            //Remember last selected account AUTO
            if (accountIds.isNotEmpty()){
                ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", accountIds[0])
            }
        }

        loggedInUserId = ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")
        // currentUser returns a blank User when no account matches, so isPhysical is stored from
        // that blank object in that case.
        currentUser().let {
            ATraderApp.prefs.push("isPhysical", it.isPhysical)
        }
    }

    // -- User Id --
    fun currentUser(): User {
        // The last account with a matching id wins; no accounts or no match gives a new blank User
        // rather than null.
        if (UserRepository.accounts.size != 0){
            return  UserRepository.accounts.lastOrNull {
                it.id == loggedInUserId
            } ?: User()
        }
        return User()
    }

    /**
     * A token cached under FCM_TOKEN is sent directly. Otherwise one is requested from Firebase,
     * but only when a FirebaseApp exists. A failed request is logged, and nothing is sent.
     */
    fun fetchDeviceToken() {
        val android_token = ATraderApp.prefs.pull("FCM_TOKEN", "")
        // Without Firebase configured (no FirebaseApp) no token can be had: as when fetching fails.
        if (android_token.isEmpty() && FirebaseApp.getApps(ATraderApp.appContext).isEmpty()) {
            Log.w("ContentValues", "Fetching FCM registration token failed: Firebase is not configured")
        } else if (android_token.isEmpty()) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("ContentValues", "Fetching FCM registration token failed", task.exception)
                    return@addOnCompleteListener
                }
                // The fetched token is sent here only; this method does not write it back to the
                // preferences.
                val token = task.result.toString()
                sendDeviceToken(token)
            }
        } else {
            sendDeviceToken(android_token)
        }
    }

    private fun sendDeviceToken(token: String) {
        val sendTokenRequest = DataModel.SendDeviceTokenRequestModel(token, "android")
        // The call is kept in mSendTokenCall, and each send replaces the previous one.
        mSendTokenCall = RetrofitClient.apiInterface.sendDeviceToken(sendTokenRequest)
        mSendTokenCall.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                Log.d("FCM", "Sent FCM token successfully.")
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // No callback is passed, so a network failure ends up as a toast and a dialog.
                showError(t, null)
            }
        })
    }

    /**
     * The error text goes through these rewrites in order: extract the JSON message, map
     * connection failures, hide most "not found" texts, map stream ends. For example,
     * {"message":"Account not found"} becomes "Account not found" and then "Something went
     * wrong.". "Order ID 7 not found" is kept, because it contains "ID".
     */
    fun showError(t: Throwable, callback: RequestCallBack?) {
        var error = ATraderApp.appContext.getString(R.string.request_error_msg)
        // A Throwable without a message is described by its class name. If the text contains
        // "message" and is a JSON object with a string "message" field, that field is shown;
        // otherwise the text is shown as is.
        val text = t.message ?: t.toString()
        // Text that mentions "message" but is not a JSON object, or has no string "message" field,
        // throws inside the try and is kept unchanged.
        if (text.contains("message")) {
            error = try {
                JsonParser().parse(text).asJsonObject.get("message").asString
            } catch (ex: Exception) {
                text
            }
        } else {
            error = text
        }

        error = if (error.contains("failed to connect to", true)) {
            ATraderApp.appContext.getString(R.string.failed_connect_server)
        } else {
            error
        }

        // The "ID" test ignores case, so any text containing "id", as in "invalid", is also exempt
        // from the generic replacement.
        if (error.contains("not found", true) && !error.contains(
                "Receiver Account"
            ) && !error.contains(
                "Entry order not found.",
                true
            ) && !error.contains(
                "ID",
                true
            )
        ) {
            error = "Something went wrong."
        }

        error =  if (error.contains("unexpected end of stream", true)) {
            ATraderApp.appContext.getString(R.string.bad_connection)
        } else {
            error
        }

        // Without a callback the message is shown as a toast and, if an activity is in the
        // foreground, also as a dialog. With a callback, only the callback gets the message.
        if (callback == null) {
            Toast.makeText(ATraderApp.appContext, error, Toast.LENGTH_SHORT).show()

            // Posting to the main looper makes the dialog be built on the UI thread even when this
            // method runs on a network thread.
            Handler(Looper.getMainLooper()).post {
                //Run on UI thread

                //Show pop up errors if an activity is in foreground.
                val activity = ATraderApp.currentActivity()
                if (activity != null && !activity.isFinishing) {
                    val builder = AlertDialog.Builder(activity!!)
                    // The dialog title is the current server name, which is empty until something
                    // sets it.
                    builder.setTitle(currentServerName)
                    builder.setMessage(error)
                    builder.setPositiveButton(ATraderApp.appContext.getString(R.string.btn_ok)) { dialog, which ->
                        dialog.cancel()
                    }
                    builder.show()
                }
            }

        }

        if (callback != null) {
            callback!!.onFailure(Throwable(error))
        }
    }

    /**
     * Same rewrites as the Throwable overload, but only the JSON "message" field is read. Null,
     * empty or unparsable input keeps the default request_error_msg. The toast is shown even when
     * a callback is given, and no dialog is built.
     */
    fun showError(errorJson: String?, callback: RequestCallBack? = null) {
        var error = ATraderApp.appContext.getString(R.string.request_error_msg)
        if (errorJson != null && errorJson.length > 0) {
            try {
                val jsonParsing = JsonParser()
                val parsedObject = jsonParsing.parse(errorJson).asJsonObject
                error = parsedObject["message"].asString
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        error = if (error.contains("failed to connect to", true)) {
            ATraderApp.appContext.getString(R.string.failed_connect_server)
        } else {
            error
        }

        if (error.contains("not found", true) && !error.contains(
                "Receiver Account"
            ) && !error.contains(
                "Entry order not found.",
                true
            ) && !error.contains(
                "ID",
                true
            )
        ) {
            error = "Something went wrong."
        }

        error = if (error.contains("unexpected end of stream", true)) {
            ATraderApp.appContext.getString(R.string.bad_connection)
        } else {
            error
        }
        Toast.makeText(ATraderApp.appContext, error, Toast.LENGTH_SHORT).show()

        if (callback != null) {
            callback!!.onFailure(Throwable(error))
        }
    }

    /**
     * Mode 1 shifts a server time to the user's offset, mode 2 shifts the other way, and 0 or any
     * other value leaves it alone. formatType 1 gives a date only, 2 a time only, and anything
     * else both, with milliseconds appended when withMS is set.
     */
    fun formatSystemDateTime(
        date: Date,
        fromServerORtoServerORSame: Int,
        formatType: Int,
        withMS: Boolean
    ): String {

        val calendar = Calendar.getInstance()
        calendar.time = date
        var gmtOffset: Double = 0.0
        when (fromServerORtoServerORSame) {
            1 -> {
                //from server
                gmtOffset = gmtOffSet - serverGmtOffset
            }
            2 -> {
                //to server
                gmtOffset = serverGmtOffset - gmtOffSet
            }
            0 -> {
            }
        }
        // Whole hours and the minute fraction are added separately. An offset of 5.5 adds 5 hours
        // and 30 minutes. For -3.5, toInt gives -3 and the remainder -0.5 gives -30 minutes, so
        // negative halves also work.
        val minutes = ((gmtOffset % 1.0) * 60.0).toInt()
        calendar.add(Calendar.HOUR_OF_DAY, gmtOffset.toInt())
        calendar.add(Calendar.MINUTE, minutes)

        val fraction: String = if (withMS) {
            ".SSS"
        } else {
            ""
        }

        val sdf: SimpleDateFormat
        when (formatType) {
            1 -> {
                // SimpleDateFormat without a time zone formats in the device's default zone, so
                // the offset shift is applied on top of that zone.
                sdf = SimpleDateFormat("yyyy-MM-dd")
            }
            2 -> {
                sdf = SimpleDateFormat("HH:mm:ss".plus(fraction))
            }
            else -> {
                sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss".plus(fraction))
            }
        }

        return sdf.format(calendar.time)
    }

    /**
     * The "," flag groups thousands and the space flag puts a blank before non-negative values, so
     * 1234.5 gives " 1,234.50", followed by "(sign)" when the user has a currency sign.
     */
    fun formatHistoryMoney(money: BigDecimal): String {
        val user = currentUser()

        if (user.currencySign.isNotEmpty()) {
            val str = String.format(Locale.US, "%, 5.2f", money)
            return String.format("%s(%s)", str, user.currencySign)
        }
        return String.format(Locale.US, "%, 5.2f", money)
    }

    fun formatMoney(money: Double): String {
        // Locale.US fixes the decimal separator to a dot whatever the device locale is, for
        // example 3.456 gives "3.46".
        return String.format(Locale.US, "%.2f", money)
    }

    fun formatSummaryMoney(money: Double): String {
        // Width 12 pads the value on the left to line up in columns. Rounding can give "-0.00",
        // for example from -0.004, and that is turned into " 0.00" so the width stays the same.
        var str = String.format(Locale.US, "%,12.2f", BigDecimal(money))
        if (str.trim().equals("-0.00", ignoreCase = true)) {
            str = str.replace("-0.00", " 0.00")
        }
        return str
    }

    fun formatMoneyWithSign(money: Double): String {
        val user = currentUser()
        if (user.currencySign.isNotEmpty()) {
            val str = String.format(Locale.US, "%.2f", money)
            return String.format("%s(%s)", str, user.currencySign)
        }
        return String.format(Locale.US, "%.2f", money)
    }

    fun formatAmount(amount: Double): String {
        // With validLotsLocation 2, 1.5 gives "1.50"; the pattern is built at call time, so
        // changes after login take effect at once.
        return String.format(Locale.US, "%." + validLotsLocation + "f", amount)
    }

    fun formatPrice(price: Double, symbol: Symbol): String {
        // The number of decimals comes from the symbol, so with decimalDigits 5, 1.2345 gives
        // "1.23450".
        return String.format(Locale.US, "%." + symbol.decimalDigits + "f", price)
    }

    fun formatPrice(price: Double): String {
        // Exactly two fraction digits and at least one integer digit, and the "#.#" pattern has no
        // grouping, so 0.5 gives "0.50" and 1234.5 gives "1234.50". DecimalFormat rounds half-even
        // by default.
        val decimalFormat = DecimalFormat("#.#", DecimalFormatSymbols(Locale.US))
        decimalFormat.maximumFractionDigits = 2
        decimalFormat.minimumFractionDigits = 2
        decimalFormat.minimumIntegerDigits = 1
        return decimalFormat.format(price)
    }

    fun getPositionByTicketId(ticketId : Long) : Trade? {

        // Returns the first position with this ticket id, or null when there is none.
        return TradesRepository.mPositions.firstOrNull {
            it.ticketID == ticketId
        }
    }

    //UPDATING PL AND CURRENT PRICE
    fun updatePLCurrentPriceForAllPositions(formatTime: Boolean = false) {

        // The totals are rebuilt from zero on each call and then replace the FSRepository values;
        // with no positions both become 0.
        var totalPL: Double = 0.0
        var totalValue: Double = 0.0

        // Each position's price and P/L are recalculated before being added, so the totals use
        // fresh values.
        TradesRepository.mPositions.forEach{
            it.calculateCurrentPrice(true)
            totalPL += it.pl
            totalValue += it.values
            if (formatTime) it.setPosDateTime()
        }

        FSRepository.mFs.totalPL = totalPL
        FSRepository.mFs.totalValue = totalValue
    }

    /**
     * Same per-item recalculation as for positions, but entry orders add nothing to the account
     * totals.
     */
    fun updatePLCurrentPriceForAllEntryOrders(formatTime: Boolean = false) {
        TradesRepository.mEntryOrders.forEach {
            it.calculateCurrentPrice(true)
            if (formatTime) it.setOrderDateTime()
        }
    }

    fun updatePLCurrentPriceForAllSltpOrders(formatTime: Boolean = false) {
        TradesRepository.mSltpOrders.forEach {
            it.calculateCurrentPrice(true)
            if (formatTime) it.setOrderDateTime()
        }
    }


    // -- NetDeal --
    fun initNetDeals() {

        // The old deals are kept aside so that the NetDeal object already built for a symbol is
        // reused after clearData. Callers holding that object then see the new values.
        val oldSellNetDeals = ArrayList<NetDeal>()
        val oldBuyNetDeals = ArrayList<NetDeal>()
        oldSellNetDeals.addAll(sellNetDeals)
        oldBuyNetDeals.addAll(buyNetDeals)
        sellNetDeals.clear()
        buyNetDeals.clear()

        try {
            // Positions with posType 1 are treated as buy and 2 as sell; any other type falls out
            // of both groups. A side with no positions gives null and is skipped.
            val (buyPositions, sellPositions) = TradesRepository.mPositions.groupBy { it.posType }.let {
                Pair(it[1], it[2])
            }
            var buyNetDealBySymbol  = buyPositions?.groupBy { it.symbol1.id }
            var sellNetDealBySymbol = sellPositions?.groupBy { it.symbol1.id }

            //BUY NetDeals
            ntBuyPositions.clear()
            ntSellPositions.clear()
            buyNetDealBySymbol?.forEach {
                val symbolID = it.key

                var netDeal: NetDeal = (oldBuyNetDeals.firstOrNull {
                    it.symbolId == symbolID
                } ?: NetDeal())

                netDeal.clearData()
                val symbol = SymbolsRepository.getSymbolById(symbolID)
                // A symbol that SymbolsRepository cannot find is skipped, so its positions appear
                // in neither map nor list.
                if (symbol != null){
                    netDeal.symbolName = symbol!!.name!!
                    netDeal.symbolId = symbol!!.id!!
                    netDeal.setType(PosType.BUY, true)
                    netDeal.currenPrice = BigDecimal(it.value[0].currentPrice)
                    netDeal.symbolPipLocation = symbol!!.decimalDigits
                    netDeal.sourcePositions.addAll(it.value)
                    netDeal.netRequiredMargin = 0.0
                    ntBuyPositions[symbolID] = netDeal
                    //Calculate netDeal Amount.
                    it.value.forEach {
                        // The deal amount adds up the open part of each position, posAmount minus
                        // posClosedAmount, and the P/L of all of them.
                        netDeal.setAmount(
                            netDeal.amount.add(BigDecimal(it.posAmount-it.posClosedAmount)), true
                        )
                        netDeal.profitLoss = netDeal.profitLoss.add(BigDecimal(it.pl))
                    }
                }
            }

            //SELL NetDeals
            sellNetDealBySymbol?.forEach {
                val symbolID = it.key

                var netDeal: NetDeal = (oldSellNetDeals.firstOrNull {
                    it.symbolId == symbolID
                } ?: NetDeal())

                netDeal.clearData()
                val symbol = SymbolsRepository.getSymbolById(symbolID)
                if (symbol != null) {
                    netDeal.symbolName = symbol!!.name!!
                    netDeal.symbolId = symbol!!.id!!
                    netDeal.setType(PosType.SELL, true)
                    netDeal.currenPrice = BigDecimal(it.value[0].currentPrice)
                    netDeal.symbolPipLocation = symbol!!.decimalDigits
                    netDeal.sourcePositions.addAll(it.value)
                    netDeal.netRequiredMargin = 0.0
                    ntSellPositions[symbolID] = netDeal
                    //Calculate netDeal Amount.
                    it.value.forEach {
                        netDeal.setAmount(
                        netDeal.amount.add(BigDecimal(it.posAmount-it.posClosedAmount)), true
                        )
                        netDeal.profitLoss = netDeal.profitLoss.add(BigDecimal(it.pl))
                    }
                }
            }

            // The average open price is weighted by open amount. For example, 1 at 100 and 3 at
            // 104 gives (100 + 312) / 4 = 103, kept to 10 decimals. An open amount of zero gives 0
            // instead of dividing.
            for (netDeal in ntBuyPositions.values.iterator()) {
                var avgprice = BigDecimal.ZERO
                var amount = BigDecimal.ZERO
                var comission = BigDecimal.ZERO

                netDeal.sourcePositions.iterator().forEach {
                    if (it.posType == 1){
                        avgprice += BigDecimal.valueOf(it.posPrice).multiply(
                            BigDecimal.valueOf(it.posAmount-it.posClosedAmount)
                        )
                        amount += BigDecimal.valueOf(it.posAmount - it.posClosedAmount)
                        comission += BigDecimal.valueOf(it.commission)
                    }
                }
                if (amount.compareTo(BigDecimal.ZERO) == 0){
                    netDeal.setAverageOpenPrice(BigDecimal.ZERO, true)
                }else{
                    netDeal.setAverageOpenPrice(avgprice.divide(amount, 10, RoundingMode.HALF_UP),true)
                }
                // Commission is stored negated, as a cost.
                comission = comission.multiply(BigDecimal.valueOf(-1))
                netDeal.commission = comission

                // For buy 5 against sell 3, netHedged is 2. With equal amounts, for example 4 and
                // 4, it becomes 0 on the buy side. When the sell side is larger, this branch does
                // not set it. A symbol with no sell deal keeps its full amount.
                if (ntSellPositions.containsKey(netDeal.symbolId)){
                    if (netDeal.amount.compareTo(ntSellPositions[netDeal.symbolId]!!.amount) >= 0){
                        netDeal.netHedged = netDeal.amount.subtract(ntSellPositions[netDeal.symbolId]!!.amount)
                    }
                }else{
                    netDeal.netHedged = netDeal.amount
                }

                // The list order follows the HashMap's iteration order, not the order of the
                // positions.
                buyNetDeals.add(netDeal)
            }

            for (netDeal in ntSellPositions.values.iterator()) {
                var avgprice = BigDecimal.ZERO
                var amount = BigDecimal.ZERO
                var comission = BigDecimal.ZERO

                netDeal.sourcePositions.iterator().forEach {
                    if (it.posType == 2){
                        avgprice += BigDecimal.valueOf(it.posPrice).multiply(
                            BigDecimal.valueOf(it.posAmount-it.posClosedAmount)
                        )
                        amount += BigDecimal.valueOf(it.posAmount - it.posClosedAmount)
                        comission += BigDecimal.valueOf(it.commission)
                    }
                }
                if (amount.compareTo(BigDecimal.ZERO) == 0){
                    netDeal.setAverageOpenPrice(BigDecimal.ZERO, true)
                }else{
                    netDeal.setAverageOpenPrice(avgprice.divide(amount, 10, RoundingMode.HALF_UP),true)
                }
                comission = comission.multiply(BigDecimal.valueOf(-1))
                netDeal.commission = comission

                // The sell side uses a strict comparison and a negated difference: sell 5 against
                // buy 3 gives -2, and equal amounts are not set here. A symbol with no buy deal
                // gets minus its full amount.
                if (ntBuyPositions.containsKey(netDeal.symbolId)){
                    if (netDeal.amount.compareTo(ntBuyPositions[netDeal.symbolId]!!.amount) > 0){
                        netDeal.netHedged = netDeal.amount.subtract(ntBuyPositions[netDeal.symbolId]!!.amount).negate()
                    }
                }else{
                    netDeal.netHedged = netDeal.amount.negate()
                }

                sellNetDeals.add(netDeal)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    //frequency
    fun getUpdateFrequencyId(): Int {
        // Maps the server's default frequency setting, 0 to 5, to an index into the frequency
        // table: 1 gives 0, 5 gives 4, and 0, 3 or any unknown value gives 2. The user's saved
        // updateFrequencyId takes precedence over this default.
        val selectedServerDefaultFrequencyId: Int = ATraderApp.prefs.pull("selectedServerDefaultFrequency", 0)
        val defaultFrequencyId = when (selectedServerDefaultFrequencyId) {
            0 -> 2
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            else -> 2
        }
        return ATraderApp.prefs.pull("updateFrequencyId", defaultFrequencyId)
    }

    fun getUpdateFrequency(): Int {
        val updateFrequencyIndex = this.getUpdateFrequencyId()
        // The index must be 0 to 4. For example, index 2 gives 500, and a saved "updateFrequency"
        // value overrides the table value.
        val frequencies = intArrayOf(100, 250, 500, 750, 1000)
        val newFrequency = frequencies[updateFrequencyIndex]

        return ATraderApp.prefs.pull("updateFrequency", newFrequency)
    }

    fun isExpandedNetDeal(netDeal: NetDeal): Boolean {
        return (netDeal.symbolName + netDeal.positionTypeText).equals(expandedNetDeal, true)
    }

    fun currentLanguage() : String {
        return ATraderApp.prefs.pull("selectedLanguage", "en")
    }

    /**
     * Joins the non-empty messages of the listed form types, each ending with a newline. Other
     * objects are ignored, and an empty list or no messages gives "".
     */
    fun parseResponse(data: List<Any>): String {
        var inValidate = ""

        data.forEach {

            when (it) {
                is DataModel.MarketForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.EntryOrderForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.SltpOrderForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.CloseMarketForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.CloseByHedgeForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.FrequentAlertForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.PriceAlertForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.UpdatePriceForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.CreditLoanForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.UpdateCreditLoanForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.CashRequestForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
                is DataModel.UpdateCashRequestForm -> {

                    if (it.message.isNotEmpty()) {
                        inValidate = "$inValidate${it.message}\n"
                    }
                }
            }
        }

        return inValidate
    }

    fun showNewPositionAlert() {

        // A missing ticket gives a blank Trade. Its null symbol then fails the non-null assertion
        // inside the try, so no dialog is shown.
        val position = TradesRepository.getPositionById(TradesRepository.newTicketId) ?: Trade()

        // The ticket id is reset before the dialog is built, so a later call will not find the
        // same ticket again.
        TradesRepository.newTicketId = 0

        val netDeal: NetDeal =
            if (position.posType == PosType.BUY.value)
                buyNetDeals.findLast { sameSymbol(it, position) } ?: NetDeal()
            else
                sellNetDeals.findLast { sameSymbol(it, position) } ?: NetDeal()


        val netAmount = String.format(Locale.US, "%." + validLotsLocation + "f", netDeal.amount)

        try {
            val amount = formatAmount(position.posAmount)
            val price = formatPrice(position.posPrice, position.symbol!!)

            // Free margin is balance plus credit minus used margin, for example 1000 + 200 - 300 =
            // 900.
            val freeMargin = FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin
            var freeMarginStr = String.format(Locale.US, "%,12.2f", BigDecimal(freeMargin))
            val user = currentUser()
            if (user.currencySign.isNotEmpty())
                freeMarginStr += "(${user.currencySign})"

            // The arguments fill alert_after_new_position in this order: amount, symbol, price,
            // free margin, net amount and symbol again.
            val message = String.format(
                ATraderApp.appContext.getString(R.string.alert_after_new_position),
                amount,
                position.symbol!!.name,
                price,
                freeMarginStr,
                netAmount,
                position.symbol!!.name
            )

            AlertDialog.Builder(ATraderApp.currentActivity())
                .setTitle(ATraderApp.appContext.getString(R.string.new_deal_taken))
                .setMessage(message)
                .setPositiveButton(ATraderApp.appContext.getString(R.string.collect), DialogInterface.OnClickListener { dialog, which ->
                    dialog.cancel()
                    with(ATraderApp.mainActivity){
                        // The positive button only switches screens when the generic policy has
                        // enableESouq; otherwise it just closes the dialog.
                        if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
                            switchToEsouk()
                        }
                    }
                })
                .setNegativeButton(ATraderApp.appContext.getString(R.string.keep), DialogInterface.OnClickListener { dialog, which -> })
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showClosePositionAlert() {

        // Both flags are reset first, so they are cleared even when the method returns early below
        // for a position without a symbol.
        TradesRepository.closeTicketId = 0
        showCloseAlert = false

        val netDeal: NetDeal =
            if (TradesRepository.closedPosition.posType == PosType.BUY.value)
                buyNetDeals.findLast { sameSymbol(it, TradesRepository.closedPosition) } ?: NetDeal()
            else
                sellNetDeals.findLast { sameSymbol(it, TradesRepository.closedPosition) } ?: NetDeal()

        val netAmount = String.format(Locale.US, "%." + validLotsLocation + "f", netDeal.amount)

        if (TradesRepository.closedPosition.symbol == null){
            return
        }

        val freeMargin = FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin
        var freeMarginStr = String.format(Locale.US, "%,12.2f", BigDecimal(freeMargin))
        val user = currentUser()
        if (user.currencySign.isNotEmpty())
            freeMarginStr += "(${user.currencySign})"

        val amount = formatAmount(TradesRepository.closedPosition.closeAmount)
        val price = formatPrice(TradesRepository.closedPosition.closePrice, TradesRepository.closedPosition.symbol!!)
        val message = String.format(
            ATraderApp.appContext.getString(R.string.alert_after_close_position),
            amount,
            TradesRepository.closedPosition.symbol!!.name,
            price,
            freeMarginStr,
            netAmount,
            TradesRepository.closedPosition.symbol!!.name
        )

        // Unlike the new-position alert, this builder is not inside a try, so an exception here
        // reaches the caller.
        AlertDialog.Builder(ATraderApp.currentActivity())
            .setTitle(ATraderApp.appContext.getString(R.string.trade_more))
            .setMessage(message)
            .setPositiveButton(
                ATraderApp.appContext.getString(R.string.btn_yes),
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.cancel()
                    val mainActivity = ATraderApp.mainActivity
                    val intent =
                        Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                    intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                    // Answering yes opens DoTradeActivity for a new trade, passing the closed
                    // position as a Parcelable along with its symbol id and name.
                    intent.putExtra("Index", TradesRepository.closedPosition as Parcelable)
                    intent.putExtra("SymbolId", TradesRepository.closedPosition.symbol!!.id)
                    intent.putExtra("SymbolName", TradesRepository.closedPosition.symbol!!.name)
                    ATraderApp.currentActivity()!!.startActivity(intent)
                })
            .setNegativeButton(ATraderApp.appContext.getString(R.string.btn_no), DialogInterface.OnClickListener { dialog, which -> })
            .show()
    }

    /**
     * Compares symbol ids; a null symbol on either side is replaced with a blank Symbol before
     * comparing.
     */
    private fun sameSymbol(nt: NetDeal, position: Trade): Boolean {

        val symbol1 = nt.symbol ?: Symbol()
        val symbol2 = position.symbol ?: Symbol()

        return symbol1.id == symbol2.id
    }

    /**
     * A baseCurrencyPrice of -1, the default, means the base currency's own bid is used. The bid
     * is also used when the user's currency is that base currency, whatever price was passed. A
     * price of 0 leaves the value unchanged, and so do base currency ids 0 and 1.
     */
    fun convertToUserBaseCurrency(value: BigDecimal, baseCurrencyPrice : BigDecimal = BigDecimal(-1)): BigDecimal {

        var finalValue: BigDecimal = value
        var usdCurrencyValue: BigDecimal = baseCurrencyPrice

        if (logedUserBaseCurrency.id != 0 && logedUserBaseCurrency.id != 1) {

            if (usdCurrencyValue.compareTo(BigDecimal(-1)) == 0) {
                usdCurrencyValue = BigDecimal(logedUserBaseCurrency.bid)
            } else if (currentUser().userCurrencyId == logedUserBaseCurrency.id) {
                usdCurrencyValue = BigDecimal(logedUserBaseCurrency.bid)
            }

            if (usdCurrencyValue.compareTo(BigDecimal(0)) != 0) {

                if (logedUserBaseCurrency.refDirectCalculation)
                    // Direct calculation multiplies: 100 at a price of 3.75 gives 375. Otherwise
                    // it divides, to 10 decimals, so 100 / 3.75 gives 26.6666666667.
                    finalValue = value.multiply(usdCurrencyValue)
                else
                    finalValue = value.divide(usdCurrencyValue, 10, RoundingMode.HALF_EVEN)
            }
        }

        return finalValue
    }

    /**
     * The direction is the reverse of convertToUserBaseCurrency: here refDirectCalculation divides
     * and otherwise multiplies. Currency ids 0 and 1, or a bid of 0, leave the value unchanged.
     */
    fun convertToSpecificBaseCurrency(value: BigDecimal, currency: Symbol): BigDecimal {

        var finalValue: BigDecimal = value

        if (currency.id != 0 && currency.id != 1) {

            val currencyValue = BigDecimal(currency.bid)

            if (currencyValue.toDouble() == 0.0){
                return finalValue
            }

            if (currency.refDirectCalculation){
                finalValue = value.divide(currencyValue, 10, RoundingMode.HALF_EVEN)
            }else{
                finalValue = value.multiply(currencyValue)
            }
        }

        return finalValue
    }

    /** Forgets the session of the user who logged out. */
    fun clearData() {
        // Only session fields and the trade and mail repositories are reset. userName, password,
        // offsets, permissions and formatting settings keep their values until the next
        // setLoginData.
        RetrofitClient.setToken("")
        redisKey = ""
        loggedInUserId = ""
        selectedAccountId = null
        ntBuyPositions.clear()
        ntSellPositions.clear()
        buyNetDeals.clear()
        sellNetDeals.clear()
        expandedNetDeal = ""
        showCloseAlert = false
        isCartView = false
        TradesRepository.reset()
        MailRepository.reset()
    }
}
