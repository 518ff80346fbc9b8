/*
 * A small working stand-in for the broker's trading server, which can't be had here. It is not part of the
 * app: the tests and the start run it on loopback, and the setting venx.jsonServerUrl points the app at its
 * server list. It serves that list and every endpoint of the app's service interface
 * (com.lanredor.venxtrader.data.api.ApiInterface) in memory, and publishes its moving prices to a Redis
 * server, where the app's JedisClient reads them. Written from the app's callers; JSON keys are the field
 * names of the app's models.
 */
package brokerserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import redis.clients.jedis.Jedis
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToLong

private fun round(value: Double, digits: Int): Double {
    val factor = 10.0.pow(digits)
    return (value * factor).roundToLong() / factor
}

class BrokerServer(private val redisHost: String, private val redisPort: Int) {

    /** typeId 1: offered in charts and favourites. spread is a price difference; it is served in points. */
    class Instrument(
        val id: Int, val name: String, val description: String, val digits: Int, val contractSize: Double,
        var bid: Double, val spread: Double, val referenceCurrencyId: Int, val refDirectCalculation: Boolean,
        val typeId: Int = 1
    ) {
        val ask get() = round(bid + spread, digits)
        val point get() = 10.0.pow(-digits)
        val spreadPoints get() = round(spread / point, 0)
        // The trading policy it serves (currencyPolicy): amounts in lots, commission per lot, offsets in points.
        val minAmount = 0.01
        val maxAmount = 50.0
        val maxQuantity = 200.0
        val commission = 2.0
        val offset get() = 2 * spreadPoints
        var time = ""
        val ticks = ArrayList<Pair<Long, Double>>()
    }

    class Position(
        val ticket: Long, val accountId: Long, val symbolId: Int, val type: Int, var amount: Double,
        val price: Double, val date: String, var commission: Double, val comment: String
    ) { var closed = 0.0 }

    /** A pending order: 1 buy limit, 2 sell limit, 3 buy stop, 4 sell stop, 5 SL/TP of position posTicket. */
    class Order(
        val id: Long, val accountId: Long, val symbolId: Int, val orderType: Int, var price: Double,
        var amount: Double, val date: String, val posTicket: Long = 0, val isStopLoss: Boolean = false,
        val comment: String = ""
    )

    class Account(
        val id: Long, val password: String, val firstName: String, val lastName: String, val demo: Boolean,
        var balance: Double, var credit: Double, val physical: Boolean = false
    ) {
        val positions = ArrayList<Position>()
        val orders = ArrayList<Order>()
        val history = ArrayList<JsonObject>()
        val alerts = ArrayList<JsonObject>()
        val loans = ArrayList<JsonObject>()
        val cashRequests = ArrayList<JsonObject>()
    }

    class Client(val userName: String, var password: String, val accounts: List<Account>) {
        var termsAccepted = false
        var mustChangePassword = false
        var deviceToken = ""
        val mails = ArrayList<JsonObject>()
    }

    class ApiError(val status: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val random = Random(7)
    private val clients = LinkedHashMap<String, Client>()
    private val sessions = HashMap<String, Client>()
    private val pendingSignUps = HashMap<String, Pair<JsonObject, String>>()
    private val instruments = LinkedHashMap<Int, Instrument>()
    private val soukItems = ArrayList<JsonObject>()
    private var nextId = 1000L
    private var http: HttpServer? = null
    private var ticker: ScheduledExecutorService? = null
    private var jedis: Jedis? = null

    val companyName = "Venx"
    val redisChannel = "prices"
    private val leverage = 100.0
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    private val tickFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    init {
        listOf(
            Instrument(101, "EURUSD", "Euro vs US Dollar", 5, 100000.0, 1.08500, 0.00018, 1, false),
            Instrument(102, "GBPUSD", "British Pound vs US Dollar", 5, 100000.0, 1.27100, 0.00022, 1, false),
            Instrument(103, "USDJPY", "US Dollar vs Japanese Yen", 3, 100000.0, 151.200, 0.020, 103, true),
            Instrument(104, "XAUUSD", "Gold vs US Dollar", 2, 100.0, 2350.00, 0.35, 1, false),
            Instrument(105, "BTCUSD", "Bitcoin vs US Dollar", 2, 1.0, 64000.00, 25.0, 1, false),
            Instrument(106, "Gold Gram", "Gold per gram", 2, 1.0, 75.55, 0.05, 1, false),
            Instrument(107, "Silver Gram", "Silver per gram", 3, 1.0, 0.950, 0.004, 1, false, typeId = 2)
        ).forEach { instruments[it.id] = it }
        seedPriceHistory()
        addClient("demo", "demo123", listOf(
            Account(5001, "demo123", "Dana", "Trader", true, 10000.0, 500.0),
            Account(5002, "demo123", "Dana", "Trader", true, 2500.0, 0.0)
        ))
        addClient("sam", "sam456", listOf(Account(6001, "sam456", "Sam", "Client", false, 5000.0, 0.0)))
        addClient("gina", "gina789", listOf(Account(7001, "gina789", "Gina", "Metals", false, 20000.0, 0.0, physical = true)))
        clients["demo"]!!.mails += mail("support", "demo", "Welcome", "Your demo account is ready.", false)
        soukItems += soukItem(1, "Gold bar 10 g", 106, 10.0, 25.0, 12.0, 5.0, 15.0)
        soukItems += soukItem(2, "Gold coin 8 g", 106, 8.0, 30.0, 10.0, 5.0, 15.0)
    }

    private fun addClient(userName: String, password: String, accounts: List<Account>) {
        clients[userName] = Client(userName, password, accounts)
    }

    /** Starts the HTTP server on loopback (port 0: any free port) and the price feed; returns the port. */
    fun start(port: Int = 0): Int {
        jedis = Jedis(redisHost, redisPort)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = Executors.newFixedThreadPool(4)
        server.start()
        http = server
        ticker = Executors.newSingleThreadScheduledExecutor().also {
            it.scheduleAtFixedRate({ runCatching { tick() } }, 200, 500, TimeUnit.MILLISECONDS)
        }
        return server.address.port
    }

    fun stop() {
        ticker?.shutdownNow()
        http?.stop(0)
        jedis?.close()
    }

    /** The address of the server list, for the app's venx.jsonServerUrl. */
    fun serverListUrl(): String = "http://127.0.0.1:${http!!.address.port}/serials/"

    // ---------------------------------------------------------------- prices

    private fun step(instrument: Instrument): Double {
        val move = instrument.bid * 0.0004 * (random.nextDouble() - 0.5)
        return round(max(instrument.bid + move, instrument.spread), instrument.digits)
    }

    /** Gives every instrument a day of one-minute prices before now, from the same random walk. */
    private fun seedPriceHistory() {
        val now = System.currentTimeMillis()
        for (instrument in instruments.values) {
            val walk = ArrayList<Double>()
            val start = instrument.bid
            repeat(24 * 60) { walk += step(instrument).also { instrument.bid = it } }
            val shift = start - instrument.bid
            walk.reversed().forEachIndexed { i, price ->
                instrument.ticks += (now - (i + 1) * 60_000L) to round(price + shift, instrument.digits)
            }
            instrument.ticks.sortBy { it.first }
            instrument.bid = start
            instrument.time = tickFormat.format(Date(now))
        }
    }

    /** Moves every price, publishes the ticks to Redis and fills the pending orders and SL/TP they reach. */
    @Synchronized
    fun tick() {
        val now = System.currentTimeMillis()
        val ticks = JsonArray()
        for (instrument in instruments.values) {
            instrument.bid = step(instrument)
            instrument.time = tickFormat.format(Date(now))
            instrument.ticks += now to instrument.bid
            ticks.add(JsonObject().apply {
                addProperty("symbolId", instrument.id)
                addProperty("bid", instrument.bid)
                addProperty("ask", instrument.ask)
                addProperty("time", instrument.time)
            })
        }
        for (client in clients.values) for (account in client.accounts) fillReachedOrders(account)
        jedis?.publish(redisChannel, ticks.toString())
    }

    private fun fillReachedOrders(account: Account) {
        for (order in account.orders.toList()) {
            val instrument = instruments[order.symbolId] ?: continue
            if (order.orderType == 5) {
                val position = account.positions.firstOrNull { it.ticket == order.posTicket } ?: continue
                val price = if (position.type == 1) instrument.bid else instrument.ask
                val reached = when {
                    order.isStopLoss && position.type == 1 -> price <= order.price
                    order.isStopLoss -> price >= order.price
                    position.type == 1 -> price >= order.price
                    else -> price <= order.price
                }
                if (reached) close(account, position, position.amount - position.closed, price,
                    if (order.isStopLoss) "SL" else "TP")
            } else {
                val reached = when (order.orderType) {
                    1 -> instrument.ask <= order.price
                    2 -> instrument.bid >= order.price
                    3 -> instrument.ask >= order.price
                    else -> instrument.bid <= order.price
                }
                if (reached) {
                    account.orders.remove(order)
                    val type = if (order.orderType == 1 || order.orderType == 3) 1 else 2
                    open(account, instrument, type, order.amount, if (type == 1) instrument.ask else instrument.bid,
                        "filled order ${order.id}")
                }
            }
        }
    }

    // ---------------------------------------------------------------- trading rules

    private fun now(): String = timeFormat.format(Date())

    private fun instrument(id: Int): Instrument = instruments[id] ?: throw ApiError(404, "Symbol $id not found")

    private fun toUsd(value: Double, instrument: Instrument, price: Double): Double =
        if (instrument.referenceCurrencyId == instrument.id) value / price else value

    private fun margin(position: Position): Double {
        val instrument = instruments[position.symbolId]!!
        val notional = (position.amount - position.closed) * instrument.contractSize * position.price
        return toUsd(notional, instrument, position.price) / leverage
    }

    private fun floatingPl(position: Position): Double {
        val instrument = instruments[position.symbolId]!!
        val price = if (position.type == 1) instrument.bid else instrument.ask
        val diff = (price - position.price) * (if (position.type == 1) 1 else -1)
        return toUsd(diff * (position.amount - position.closed) * instrument.contractSize, instrument, price)
    }

    /** What the open amount is worth at its closing price, in USD, as the app reckons it. */
    private fun value(position: Position): Double {
        val instrument = instruments[position.symbolId]!!
        val price = if (position.type == 1) instrument.bid else instrument.ask
        return toUsd(price * (position.amount - position.closed) * instrument.contractSize, instrument, instrument.bid)
    }

    private fun usedMargin(account: Account) = account.positions.sumOf { margin(it) }

    private fun equity(account: Account) = account.balance + account.credit + account.positions.sumOf { floatingPl(it) }

    private fun commissionOf(instrument: Instrument, amount: Double) = round(amount * instrument.commission, 2)

    /** A deal's amount against the symbol's policy; a breach is a bad request (422: the whole request is refused). */
    private fun checkAmount(instrument: Instrument, amount: Double, open: Double = 0.0) {
        if (amount < instrument.minAmount - 1e-9 || amount > instrument.maxAmount + 1e-9) throw ApiError(422,
            String.format(Locale.US, "The amount per deal must be from %.2f to %.2f", instrument.minAmount, instrument.maxAmount))
        if (open + amount > instrument.maxQuantity + 1e-9) throw ApiError(422,
            String.format(Locale.US, "At most %.2f of %s can be open", instrument.maxQuantity, instrument.name))
    }

    private fun open(account: Account, instrument: Instrument, type: Int, amount: Double, price: Double, comment: String): Position {
        checkAmount(instrument, amount, account.positions.filter { it.symbolId == instrument.id }.sumOf { it.amount - it.closed })
        val position = Position(++nextId, account.id, instrument.id, type, amount, price, now(),
            commissionOf(instrument, amount), comment)
        val freeMargin = equity(account) - usedMargin(account)
        if (margin(position) > freeMargin) throw ApiError(400, "Not enough free margin")
        account.positions += position
        account.balance -= position.commission
        account.history += historyRow(position.ticket, 1, if (type == 1) "Buy" else "Sell", instrument, amount, price,
            0.0, 0.0, position.commission, comment, position.ticket)
        return position
    }

    private fun close(account: Account, position: Position, amount: Double, price: Double, comment: String): Double {
        val remaining = position.amount - position.closed
        if (amount <= 0.0 || amount > remaining + 1e-9) throw ApiError(400, "Invalid close amount")
        val instrument = instruments[position.symbolId]!!
        val diff = (price - position.price) * (if (position.type == 1) 1 else -1)
        val profit = round(toUsd(diff * amount * instrument.contractSize, instrument, price), 2)
        val commission = commissionOf(instrument, amount)
        account.balance += profit - commission
        position.closed += amount
        if (position.amount - position.closed < 1e-9) {
            account.positions.remove(position)
            account.orders.removeAll { it.posTicket == position.ticket }
        }
        account.history += historyRow(++nextId, 2, if (position.type == 1) "Buy" else "Sell", instrument,
            position.amount, position.price, amount, profit, commission, comment, position.ticket, price)
        return profit
    }

    private fun historyRow(
        id: Long, historyType: Int, type: String, instrument: Instrument?, amount: Double, openPrice: Double,
        closeAmount: Double, closeProfit: Double, commission: Double, comment: String, openPositionId: Long,
        closePrice: Double = 0.0
    ) = JsonObject().apply {
        addProperty("id", id)
        addProperty("historyType", historyType)
        addProperty("type", type)
        addProperty("currencyName", instrument?.name ?: "USD")
        addProperty("amount", amount)
        addProperty("closeAmount", closeAmount)
        addProperty("closeProfit", closeProfit)
        addProperty("commission", commission)
        addProperty("commission_2", String.format(Locale.US, "%.2f", commission))
        addProperty("openPositionId", openPositionId)
        addProperty("openPositionCommission", 0.0)
        addProperty("openPositionCommission_2", "---")
        addProperty("openPrice_2", if (instrument == null) "" else String.format(Locale.US, "%.${instrument.digits}f", openPrice))
        addProperty("closePrice_2", if (instrument == null || closePrice == 0.0) "" else String.format(Locale.US, "%.${instrument.digits}f", closePrice))
        addProperty("openDate", now())
        addProperty("dateTime", now())
        addProperty("comment", comment)
        addProperty("deleted", false)
    }

    /** A money row; amount is a magnitude, the type gives the direction (the app shows withdrawals negated). */
    private fun moneyRow(type: String, amount: Double, comment: String) =
        historyRow(++nextId, 3, type, null, amount, 0.0, 0.0, 0.0, 0.0, comment, 0)

    // ---------------------------------------------------------------- HTTP

    private fun handle(exchange: HttpExchange) {
        var status = 200
        var body: JsonElement
        try {
            body = synchronized(this) { route(exchange) }
        } catch (e: ApiError) {
            status = e.status
            body = JsonObject().apply { addProperty("message", e.message) }
        } catch (e: Exception) {
            status = 400
            body = JsonObject().apply { addProperty("message", "Bad request: ${e.message}") }
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun ok(message: String = "", data: JsonElement? = null) = JsonObject().apply {
        addProperty("message", message)
        if (data != null) add("data", data)
    }

    private fun route(exchange: HttpExchange): JsonElement {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body: JsonElement? = if (text.isBlank()) null else JsonParser.parseString(text)
        val q = query(exchange)
        if (path == "/serials/" || path == "/serials") return serverList(exchange)
        if (!path.startsWith("/api/")) throw ApiError(404, "Not found")
        val route = "$method ${path.removePrefix("/api/").trimEnd('/')}"
        when (route) {
            "POST login" -> return login(body!!.asJsonObject)
            "POST signUp" -> return signUp(body!!.asJsonObject)
            "POST verifyEmail" -> return verifyEmail(body!!.asJsonObject)
            "POST resendToken" -> return resendToken(q["email"] ?: "")
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val client = sessions[token] ?: throw ApiError(401, "Session expired, please log in again")
        fun account(): Account {
            val id = q["accountId"]?.toLongOrNull() ?: client.accounts.first().id
            return client.accounts.firstOrNull { it.id == id } ?: throw ApiError(403, "Account ID $id is not yours")
        }
        return when (route) {
            "POST logout" -> { sessions.remove(token); ok("Logged out") }
            "GET heartbeat" -> ok("alive", JsonArray())
            "POST acceptTerms" -> { client.termsAccepted = true; ok("Terms accepted") }
            "POST deviceToken" -> { client.deviceToken = body!!.asJsonObject.str("token"); ok("Device token saved") }
            "POST changePassword" -> changePassword(client, body!!.asJsonObject)
            "GET users" -> users(client)
            "GET symbols" -> ok(data = JsonArray().apply { instruments.values.forEach { add(symbolJson(it)) } })
            "GET genericPolicy" -> ok(data = JsonObject().apply {
                addProperty("enableESouq", true); addProperty("hedgeCalculationTypeId", 1)
            })
            "GET chart" -> chart(q)
            "GET fs" -> fs(account())
            "GET positions" -> ok(data = JsonArray().apply { account().positions.forEach { add(positionJson(it)) } })
            "GET orders" -> ok(data = JsonArray().apply { account().orders.forEach { add(orderJson(it)) } })
            "POST positions/market" -> forms(body) { f -> market(client, f) }
            "POST positions/closeMarket" -> forms(body) { f -> closeMarket(client, f) }
            "POST positions/close" -> forms(body!!.asJsonObject.get("closes")) { f -> closeMarket(client, f) }
            "POST positions/closeByHedge" -> forms(body) { f -> closeByHedge(client, f) }
            "POST orders/entry" -> forms(body) { f -> entry(client, f) }
            "PUT orders/entry" -> forms(body) { f -> entry(client, f) }
            "POST orders/entry/cancel", "POST orders/sltp/cancel" -> cancelOrders(client, body!!.asJsonArray)
            "POST orders/sltp" -> forms(body) { f -> sltp(client, f) }
            "POST transfers/money" -> transferMoney(client, body!!.asJsonObject)
            "POST transfers/positions" -> transferPositions(client, body!!.asJsonArray)
            "GET history" -> history(account(), q)
            "GET alerts" -> ok(data = JsonArray().apply { account().alerts.forEach { add(it) } })
            "POST alerts/price", "PUT alerts/price" -> forms(body) { f -> priceAlert(account(), f) }
            "POST alerts/frequency" -> forms(body) { f -> frequencyAlert(account(), f) }
            "POST alerts/price/delete", "POST alerts/frequency/delete" -> deleteRows(account().alerts, "id", body!!.asJsonArray)
            "GET loans" -> ok(data = JsonArray().apply { account().loans.forEach { add(it) } })
            "POST loans" -> forms(body) { f -> request(account().loans, f, null) }
            // Updates and deletes name no account: the request is found in whichever account holds it.
            "PUT loans" -> forms(body) { f -> request(holder(client, f.long("requestId")) { it.loans }, f, null) }
            "POST loans/delete" -> deleteRequests(client.accounts.map { it.loans }, body!!.asJsonArray)
            "GET cashRequests" -> ok(data = JsonArray().apply { account().cashRequests.forEach { add(it) } })
            "POST cashRequests" -> forms(body) { f -> request(account().cashRequests, f, f.str("address")) }
            "PUT cashRequests" -> forms(body) { f -> request(holder(client, f.long("requestId")) { it.cashRequests }, f, f.str("address")) }
            "POST cashRequests/delete" -> deleteRequests(client.accounts.map { it.cashRequests }, body!!.asJsonArray)
            "GET souk/items" -> ok(data = JsonArray().apply { soukItems.forEach { add(it) } })
            "POST souk/checkout" -> checkout(account(), body!!.asJsonArray)
            "GET mails" -> ok(data = JsonArray().apply { client.mails.forEach { add(it.deepCopy().apply { remove("body") }) } })
            "POST mails" -> sendMail(client, body!!.asJsonObject)
            else -> if (method == "GET" && route.startsWith("GET mails/")) readMail(client, route.substringAfter("mails/"))
            else throw ApiError(404, "Not found: $method $path")
        }
    }

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
    private fun JsonObject.num(name: String): Double = get(name)?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
    private fun JsonObject.long(name: String): Long = get(name)?.takeIf { !it.isJsonNull }?.asLong ?: 0L

    /**
     * Handles a list of forms one by one; each comes back with "message" ("" = done). A form that breaks the
     * symbol's policy (422) refuses the whole request.
     */
    private fun forms(body: JsonElement?, each: (JsonObject) -> Unit): JsonElement {
        val result = JsonArray()
        for (element in body!!.asJsonArray) {
            val form = element.asJsonObject
            val message = try { each(form); "" } catch (e: ApiError) { if (e.status == 422) throw e; e.message ?: "Failed" }
            form.addProperty("message", message)
            result.add(form)
        }
        return ok(data = result)
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * Two entries for this one server; the second has a message that the app shows after login and doesn't
     * group accounts by office.
     */
    private fun serverList(exchange: HttpExchange): JsonElement {
        val port = exchange.localAddress.port
        fun server(name: String, afterLoginMessage: String, officeAsGroup: Boolean) = JsonObject().apply {
            addProperty("name", name)
            addProperty("companyName", companyName)
            addProperty("url", "http://127.0.0.1:$port/api/")
            addProperty("redisHost", "$redisHost:$redisPort")
            addProperty("redisPassword", "")
            addProperty("officeAsGroup", officeAsGroup)
            addProperty("showNetDealsCloseItems", true)
            addProperty("defaultFrequency", 2)
            addProperty("onlineDepositURL", "http://127.0.0.1:$port/deposit")
            addProperty("afterLoginMessage", afterLoginMessage)
            addProperty("email", "support@venx.example")
        }
        return JsonArray().apply {
            add(server("Venx Demo", "", true))
            add(server("Venx Live", "Deals on Venx Live are made with real money.", false))
        }
    }

    private fun login(form: JsonObject): JsonElement {
        val client = clients[form.str("userName")]
        if (client == null || client.password != form.str("password")) throw ApiError(401, "Invalid user name or password")
        if (form.str("serverName").let { it.isNotEmpty() && it != companyName }) throw ApiError(400, "Unknown server")
        val token = UUID.randomUUID().toString()
        sessions[token] = client
        return ok("Logged in", JsonObject().apply {
            addProperty("token", token)
            addProperty("userTypeId", 1)
            addProperty("gmtOffset", 0.0)
            addProperty("isMultiSession", false)
            addProperty("serverGmtOffset", 0.0)
            addProperty("amountScaleValue", 2)
            addProperty("termsAccepted", client.termsAccepted)
            addProperty("canTransferMoney", true)
            addProperty("canTransferPosition", true)
            addProperty("creditLoanPercentage", 50)
            addProperty("enableCashDelivery", true)
            addProperty("redisKey", redisChannel)
            addProperty("forceChangePW", client.mustChangePassword)
        })
    }

    private fun signUp(form: JsonObject): JsonElement {
        val email = form.str("email")
        if (email.isEmpty() || form.str("password").length < 6) throw ApiError(400, "Email and a password of 6 characters or more are required")
        if (clients.containsKey(email)) throw ApiError(400, "This email is already registered")
        val code = (100000 + random.nextInt(900000)).toString()
        pendingSignUps[email] = form to code
        return ok("A verification code was sent to $email")
    }

    private fun verifyEmail(form: JsonObject): JsonElement {
        val email = form.str("email")
        val pending = pendingSignUps[email] ?: throw ApiError(404, "No sign-up is waiting for $email")
        if (pending.second != form.str("token")) throw ApiError(400, "Wrong verification code")
        pendingSignUps.remove(email)
        val signUp = pending.first
        addClient(email, signUp.str("password"), listOf(Account(++nextId, signUp.str("password"),
            signUp.str("firstName"), signUp.str("lastName"), true, 10000.0, 0.0)))
        return ok("Your demo account is ready: log in as $email")
    }

    private fun resendToken(email: String): JsonElement {
        val pending = pendingSignUps[email] ?: throw ApiError(404, "No sign-up is waiting for $email")
        pendingSignUps[email] = pending.first to (100000 + random.nextInt(900000)).toString()
        return ok("A new verification code was sent to $email")
    }

    /** The code that signUp sent to an address (the stand-in's mailbox). */
    @Synchronized
    fun verificationCode(email: String): String? = pendingSignUps[email]?.second

    private fun changePassword(client: Client, form: JsonObject): JsonElement {
        if (form.str("oldPassword") != client.password) throw ApiError(400, "The current password is wrong")
        if (form.str("newPassword").length < 6) throw ApiError(400, "The new password needs 6 characters or more")
        client.password = form.str("newPassword")
        client.mustChangePassword = false
        return ok("Password changed")
    }

    private fun users(client: Client) = JsonObject().apply {
        add("data", JsonArray().apply {
            client.accounts.forEach { account ->
                add(JsonObject().apply {
                    addProperty("id", account.id.toString())
                    addProperty("accountId", account.id.toString())
                    addProperty("accountIdPrefix", "VX")
                    addProperty("firstName", account.firstName)
                    addProperty("lastName", account.lastName)
                    addProperty("demo", account.demo)
                    addProperty("currencySign", "$")
                    addProperty("isPhysical", account.physical)
                    addProperty("userType", 1)
                    addProperty("userCurrencyId", 1)
                })
            }
        })
    }

    private fun symbolJson(instrument: Instrument) = JsonObject().apply {
        addProperty("id", instrument.id)
        addProperty("name", instrument.name)
        addProperty("description", instrument.description)
        addProperty("decimalDigits", instrument.digits)
        addProperty("currencyTypeId", instrument.typeId)
        addProperty("referenceCurrencyId", instrument.referenceCurrencyId)
        addProperty("refDirectCalculation", instrument.refDirectCalculation)
        addProperty("contractSize", instrument.contractSize)
        addProperty("expiryDate", "9999-12-31")
        addProperty("spread", instrument.spreadPoints)
        addProperty("bid", instrument.bid)
        addProperty("ask", instrument.ask)
        addProperty("bidShown", instrument.bid)
        addProperty("askShown", instrument.ask)
        addProperty("serverTime", instrument.time)
        add("currencyPolicy", JsonObject().apply {
            addProperty("spread", instrument.spreadPoints)
            addProperty("minimumAmountPerDeal", instrument.minAmount)
            addProperty("maximumAmountPerDeal", instrument.maxAmount)
            addProperty("maximumQuantity", instrument.maxQuantity)
            addProperty("openCommissionValue", instrument.commission)
            addProperty("closedCommissionValue", instrument.commission)
            addProperty("limitOffset", instrument.offset)
            addProperty("stopOffset", instrument.offset)
        })
    }

    private fun periodMillis(period: String): Long = when (period) {
        "1MIN" -> 60_000L; "5MIN" -> 300_000L; "15MIN" -> 900_000L; "30MIN" -> 1_800_000L
        "1HR" -> 3_600_000L; "4HR" -> 14_400_000L; "1DAY" -> 86_400_000L; "1WEEK" -> 604_800_000L
        "1MON" -> 2_592_000_000L
        else -> throw ApiError(400, "Unknown period $period")
    }

    /** Bars of the asked period built from the server's own ticks, the newest "limit" before offsetDate. */
    private fun chart(q: Map<String, String>): JsonElement {
        val instrument = instrument(q["currencyId"]?.toIntOrNull() ?: -1)
        val period = periodMillis(q["period"] ?: "")
        val before = q["offsetDate"]?.let { runCatching { timeFormat.parse(it)!!.time }.getOrNull() } ?: Long.MAX_VALUE
        val limit = q["limit"]?.toIntOrNull() ?: 100
        val bars = instrument.ticks.filter { it.first < before }.groupBy { it.first / period * period }.toSortedMap()
        val data = JsonArray()
        bars.entries.toList().takeLast(limit).forEach { (start, ticks) ->
            val prices = ticks.map { it.second }
            data.add(JsonObject().apply {
                addProperty("localDateTime", timeFormat.format(Date(start)))
                addProperty("openPrice", prices.first())
                addProperty("closePrice", prices.last())
                addProperty("lowPrice", prices.min())
                addProperty("highPrice", prices.max())
            })
        }
        return ok(data = data)
    }

    private fun fs(account: Account) = ok(data = JsonObject().apply {
        addProperty("accountId", account.id)
        addProperty("balance", round(account.balance, 2))
        addProperty("credit", round(account.credit, 2))
        addProperty("usedMargin", round(usedMargin(account), 2))
        addProperty("totalPL", round(account.positions.sumOf { floatingPl(it) }, 2))
        addProperty("totalValue", round(account.positions.sumOf { value(it) }, 2))
    })

    private fun positionJson(position: Position) = JsonObject().apply {
        addProperty("ticketID", position.ticket)
        addProperty("posAmount", position.amount)
        addProperty("posClosedAmount", position.closed)
        addProperty("posPrice", position.price)
        addProperty("posType", position.type)
        addProperty("posDate", position.date)
        addProperty("commission", position.commission)
        addProperty("symbolId", position.symbolId)
        addProperty("userId", position.accountId)
        addProperty("comment", position.comment)
        val account = accountById(position.accountId)
        account?.orders?.filter { it.posTicket == position.ticket }?.forEach {
            addProperty(if (it.isStopLoss) "SL" else "TP", it.price)
        }
    }

    private fun orderJson(order: Order) = JsonObject().apply {
        addProperty("orderId", order.id)
        addProperty("posTicketID", order.posTicket)
        addProperty("orderType", order.orderType)
        addProperty("orderPrice", order.price)
        addProperty("orderAmount", order.amount)
        addProperty("orderDate", order.date)
        addProperty("symbolId", order.symbolId)
        addProperty("userId", order.accountId)
        addProperty("comment", order.comment)
        if (order.orderType == 5) {
            val position = accountById(order.accountId)?.positions?.firstOrNull { it.ticket == order.posTicket }
            if (position != null) addProperty("posType", position.type)
            addProperty(if (order.isStopLoss) "SL" else "TP", order.price)
        } else {
            addProperty("posType", if (order.orderType == 1 || order.orderType == 3) 1 else 2)
        }
    }

    private fun accountById(id: Long): Account? =
        clients.values.flatMap { it.accounts }.firstOrNull { it.id == id }

    private fun ownAccount(client: Client, id: Long): Account =
        client.accounts.firstOrNull { it.id == id } ?: throw ApiError(403, "Account ID $id is not yours")

    private fun positionOf(client: Client, ticket: Long): Pair<Account, Position> {
        for (account in client.accounts) account.positions.firstOrNull { it.ticket == ticket }?.let { return account to it }
        throw ApiError(404, "Position $ticket not found")
    }

    private fun market(client: Client, form: JsonObject) {
        val account = ownAccount(client, form.long("userId"))
        val instrument = instrument(form.num("symbolId").toInt())
        val type = form.num("type").toInt()
        if (type != 1 && type != 2) throw ApiError(400, "Type must be 1 (buy) or 2 (sell)")
        val sl = form.num("stopLoss"); val tp = form.num("takeProfit")
        checkSltp(instrument, type == 1, sl, tp)
        val position = open(account, instrument, type, form.num("amount"),
            if (type == 1) instrument.ask else instrument.bid, form.str("comment"))
        if (sl > 0 || tp > 0) setSltp(account, position, sl, tp)
    }

    private fun closeMarket(client: Client, form: JsonObject) {
        val (account, position) = positionOf(client, form.long("ticketId"))
        val instrument = instruments[position.symbolId]!!
        val price = if (position.type == 1) instrument.bid else instrument.ask
        close(account, position, form.num("amount"), price, form.str("comment"))
    }

    /** Closes a buy against a sell of the same symbol, both at the sell's open price: the buy takes the difference. */
    private fun closeByHedge(client: Client, form: JsonObject) {
        val (buyAccount, buy) = positionOf(client, form.long("buyTicketId"))
        val (sellAccount, sell) = positionOf(client, form.long("sellTicketId"))
        if (buy.type != 1 || sell.type != 2) throw ApiError(400, "A buy and a sell are needed")
        if (buy.symbolId != sell.symbolId) throw ApiError(400, "Both positions must be of one symbol")
        val amount = form.num("amount")
        if (amount > min(buy.amount - buy.closed, sell.amount - sell.closed) + 1e-9) throw ApiError(400, "Invalid close amount")
        close(buyAccount, buy, amount, sell.price, form.str("comment"))
        close(sellAccount, sell, amount, sell.price, form.str("comment2"))
    }

    /** A buy closes at the bid, with its stop loss below it and its take profit above; a sell the other way round. */
    private fun checkSltp(instrument: Instrument, buy: Boolean, sl: Double, tp: Double) {
        val price = if (buy) instrument.bid else instrument.ask
        if (sl > 0 && (if (buy) sl >= price else sl <= price)) throw ApiError(422, "Invalid stop loss price")
        if (tp > 0 && (if (buy) tp <= price else tp >= price)) throw ApiError(422, "Invalid take profit price")
    }

    private fun setSltp(account: Account, position: Position, sl: Double, tp: Double) {
        checkSltp(instruments[position.symbolId]!!, position.type == 1, sl, tp)
        account.orders.removeAll { it.posTicket == position.ticket }
        val remaining = position.amount - position.closed
        if (sl > 0) account.orders += Order(++nextId, account.id, position.symbolId, 5, sl, remaining, now(), position.ticket, true)
        if (tp > 0) account.orders += Order(++nextId, account.id, position.symbolId, 5, tp, remaining, now(), position.ticket, false)
    }

    private fun sltp(client: Client, form: JsonObject) {
        val (account, position) = positionOf(client, form.long("ticketId"))
        setSltp(account, position, form.num("stopLoss"), form.num("takeProfit"))
    }

    private fun entry(client: Client, form: JsonObject) {
        val orderId = form.long("orderId")
        val price = form.num("price"); val amount = form.num("amount")
        if (price <= 0 || amount <= 0) throw ApiError(400, "Invalid price or amount")
        val order = if (orderId == 0L) null else client.accounts.flatMap { it.orders }
            .firstOrNull { it.id == orderId && it.orderType != 5 } ?: throw ApiError(404, "Entry order not found.")
        val instrument = instrument(order?.symbolId ?: form.num("symbolId").toInt())
        val type = order?.orderType ?: form.num("type").toInt()
        checkAmount(instrument, amount)
        // A limit waits at least limitOffset points beyond the market, a stop stopOffset points (both served).
        val offset = instrument.offset * instrument.point - 1e-9
        val valid = when (type) {
            1 -> price <= instrument.ask - offset; 2 -> price >= instrument.bid + offset
            3 -> price >= instrument.ask + offset; 4 -> price <= instrument.bid - offset
            else -> throw ApiError(400, "Order type must be 1 to 4")
        }
        if (!valid) throw ApiError(422, String.format(Locale.US,
            "The order price must be at least %.0f points beyond the market, on the side of its type", instrument.offset))
        if (order != null) { order.price = price; order.amount = amount; return }
        val account = ownAccount(client, form.long("userId"))
        account.orders += Order(++nextId, account.id, instrument.id, type, price, amount, now(), comment = form.str("comment"))
    }

    private fun cancelOrders(client: Client, ids: JsonArray): JsonElement {
        val wanted = ids.map { it.asLong }.toSet()
        var removed = 0
        for (account in client.accounts) {
            val before = account.orders.size
            account.orders.removeAll { it.id in wanted }
            removed += before - account.orders.size
        }
        if (removed == 0) throw ApiError(404, "Entry order not found.")
        return ok("")
    }

    private fun transferMoney(client: Client, form: JsonObject): JsonElement {
        val sender = ownAccount(client, form.long("senderId"))
        if (form.str("password") != client.password) throw ApiError(400, "Wrong password")
        val receiver = accountById(form.long("receiverId")) ?: throw ApiError(404, "Receiver Account not found")
        if (receiver.id == sender.id) throw ApiError(400, "Sender and receiver are the same account")
        val amount = form.num("amount")
        if (amount <= 0) throw ApiError(400, "Invalid amount")
        val credit = form.num("transferType").toInt() == 2
        val available = if (credit) sender.credit else equity(sender) - usedMargin(sender) - sender.credit
        if (amount > available + 1e-9) throw ApiError(400, "Amount is more than the available ${if (credit) "credit" else "balance"}")
        if (credit) { sender.credit -= amount; receiver.credit += amount } else { sender.balance -= amount; receiver.balance += amount }
        val kind = if (credit) "CreditOut" else "Withdrawal"
        sender.history += moneyRow(kind, amount, "transfer to ${receiver.id} ${form.str("comment")}".trim())
        receiver.history += moneyRow(if (credit) "CreditIn" else "Deposit", amount, "transfer from ${sender.id}")
        return ok("Transfer done successfully")
    }

    private fun transferPositions(client: Client, forms: JsonArray): JsonElement {
        for (element in forms) {
            val form = element.asJsonObject
            val receiver = accountById(form.long("toLogin")) ?: throw ApiError(404, "Receiver Account not found")
            if (receiver.password != form.str("toPassword")) throw ApiError(400, "Wrong receiver password")
            val (account, position) = positionOf(client, form.long("ticketId"))
            val amount = form.num("amount")
            if (amount <= 0 || amount > position.amount - position.closed + 1e-9) throw ApiError(400, "Invalid amount")
            position.closed += amount
            if (position.amount - position.closed < 1e-9) account.positions.remove(position)
            receiver.positions += Position(++nextId, receiver.id, position.symbolId, position.type, amount,
                position.price, now(), 0.0, "transfer from ${account.id}")
        }
        return ok("Transfer done successfully")
    }

    private fun history(account: Account, q: Map<String, String>): JsonElement {
        val from = q["from"] ?: ""
        val to = q["to"] ?: "9999-12-31 23:59:59"
        return ok(data = JsonArray().apply {
            account.history.filter { it.str("dateTime") in from..to }.forEach { add(it) }
        })
    }

    private fun priceAlert(account: Account, form: JsonObject) {
        val instrument = instrument(form.num("symbolId").toInt().takeIf { it != 0 }
            ?: account.alerts.firstOrNull { it.num("id").toInt() == form.num("id").toInt() }?.getAsJsonObject("currency")?.num("id")?.toInt() ?: 0)
        if (form.num("price") <= 0) throw ApiError(400, "Invalid alert price")
        val id = form.num("id").toInt().takeIf { it != 0 } ?: (++nextId).toInt()
        account.alerts.removeAll { it.num("id").toInt() == id }
        account.alerts += JsonObject().apply {
            addProperty("id", id)
            addProperty("symbolType", max(1, form.num("priceType").toInt()))
            add("currency", symbolJson(instrument))
            addProperty("alertConditionType", form.num("conditionType").toInt())
            addProperty("price", form.num("price"))
        }
    }

    private fun frequencyAlert(account: Account, form: JsonObject) {
        val instrument = instrument(form.num("symbolId").toInt())
        if (form.num("frequency") <= 0) throw ApiError(400, "Invalid frequency")
        account.alerts += JsonObject().apply {
            addProperty("id", (++nextId).toInt())
            addProperty("symbolType", 0)
            add("currency", symbolJson(instrument))
            addProperty("frequency", form.num("frequency").toInt())
        }
    }

    private fun deleteRows(rows: MutableList<JsonObject>, key: String, ids: JsonArray): JsonElement {
        val wanted = ids.map { it.asLong }.toSet()
        val removed = rows.removeAll { it.long(key) in wanted }
        if (!removed) throw ApiError(404, "Nothing to delete: ID not found")
        return ok("")
    }

    private fun deleteRequests(lists: List<MutableList<JsonObject>>, ids: JsonArray): JsonElement {
        val wanted = ids.map { it.asLong }.toSet()
        val removed = lists.map { rows -> rows.removeAll { it.long("requestId") in wanted } }.any { it }
        if (!removed) throw ApiError(404, "Nothing to delete: ID not found")
        return ok("")
    }

    private fun holder(client: Client, requestId: Long, rowsOf: (Account) -> MutableList<JsonObject>) =
        client.accounts.map(rowsOf).firstOrNull { rows -> rows.any { it.long("requestId") == requestId } } ?: ArrayList()

    /** A credit-loan or cash request, new or (with requestId) updated; address only for cash requests. */
    private fun request(rows: MutableList<JsonObject>, form: JsonObject, address: String?) {
        if (form.num("amount") <= 0) throw ApiError(400, "Invalid amount")
        val id = form.long("requestId").takeIf { it != 0L } ?: ++nextId
        val old = rows.firstOrNull { it.long("requestId") == id }
        if (form.long("requestId") != 0L && old == null) throw ApiError(404, "Request ID $id not found")
        rows.remove(old)
        rows += JsonObject().apply {
            addProperty("requestId", id)
            addProperty("amount", form.num("amount"))
            addProperty("comment", form.str("comment"))
            if (address != null) addProperty("address", address)
            addProperty("status", "Pending")
            addProperty("requestDate", old?.str("requestDate") ?: now())
        }
    }

    private fun soukItem(id: Int, name: String, symbolId: Int, weight: Double, making: Double, premium: Double,
                         vat: Double, delivery: Double) = JsonObject().apply {
        addProperty("id", id)
        addProperty("name", name)
        addProperty("description", "$name, 999.9 fine")
        addProperty("weightUnit", "g")
        addProperty("availableQuantity", 20)
        addProperty("weight", weight)
        addProperty("makingCharge", making)
        addProperty("premium", premium)
        addProperty("vat", vat)
        addProperty("deliveryCharge", delivery)
        addProperty("deliveryAvailable", true)
        add("availableBranchesName", JsonArray().apply { add("Main branch"); add("Airport branch") })
        add("availableBranchesId", JsonArray().apply { add(1); add(2) })
        add("currency", symbolJson(instruments[symbolId]!!))
    }

    /**
     * Pays for cart items as the cart prices them: the weight (in its symbol's unit) at the symbol's ask, plus the
     * making charge, premium and VAT. With the fund balance (1) all of it is paid in money; against opened deals (2)
     * the weight must be held in open buys of the symbol and only the charges are paid in money. A refusal
     * comes back as the message of a 200 reply, which is how the app's cart reads it.
     */
    private fun checkout(account: Account, forms: JsonArray): JsonElement {
        var total = 0.0
        var metal = 0.0
        for (element in forms) {
            val form = element.asJsonObject
            val item = soukItems.firstOrNull { it.num("id").toInt() == form.num("itemId").toInt() }
                ?: throw ApiError(404, "Item ID ${form.num("itemId").toInt()} not found")
            val count = form.num("itemCount").toInt()
            if (count <= 0 || count > item.num("availableQuantity")) throw ApiError(400, "Invalid item count")
            val gold = instruments[item.getAsJsonObject("currency").num("id").toInt()]!!
            total += count * (item.num("makingCharge") + item.num("premium") + item.num("vat"))
            if (form.num("paymentMethod").toInt() == 2) {
                metal += count * item.num("weight") / gold.contractSize
                val opened = account.positions.filter { it.symbolId == gold.id && it.type == 1 }.sumOf { it.amount - it.closed }
                if (opened + 1e-9 < metal) return ok("insufficient opened deals")
            } else total += count * item.num("weight") * gold.ask
            if (total > account.balance) return ok("insufficient fund")
        }
        account.balance -= total
        account.history += moneyRow("Withdrawal", round(total, 2), "eSouk checkout")
        forms.forEach { f ->
            val item = soukItems.first { it.num("id").toInt() == f.asJsonObject.num("itemId").toInt() }
            item.addProperty("availableQuantity", item.num("availableQuantity").toInt() - f.asJsonObject.num("itemCount").toInt())
        }
        return ok("")
    }

    private fun mail(from: String, to: String, subject: String, body: String, read: Boolean) = JsonObject().apply {
        addProperty("id", ++nextId)
        addProperty("from", from)
        addProperty("to", to)
        addProperty("subject", subject)
        addProperty("body", body)
        addProperty("dateTime", now())
        addProperty("isRead", read)
    }

    private fun readMail(client: Client, id: String): JsonElement {
        val mail = client.mails.firstOrNull { it.long("id") == id.toLongOrNull() } ?: throw ApiError(404, "Mail ID $id not found")
        mail.addProperty("isRead", true)
        return ok(data = mail)
    }

    private fun sendMail(client: Client, form: JsonObject): JsonElement {
        val to = form.str("to").ifEmpty { "support" }
        if (form.str("subject").isBlank()) throw ApiError(400, "The subject is empty")
        val receiver = clients[to]
        receiver?.mails?.add(mail(client.userName, to, form.str("subject"), form.str("body"), false))
        if (receiver == null && to != "support") throw ApiError(404, "Receiver $to not found")
        return ok("Mail sent")
    }

    /** Makes a client change the password at the next login, as the broker's back office can. */
    @Synchronized
    fun forcePasswordChange(userName: String) {
        clients[userName]?.mustChangePassword = true
    }

    /** Sends a mail to a client's inbox, as the broker's back office would. */
    @Synchronized
    fun deliverMail(userName: String, subject: String, body: String) {
        clients[userName]?.mails?.add(mail("support", userName, subject, body, false))
    }
}
