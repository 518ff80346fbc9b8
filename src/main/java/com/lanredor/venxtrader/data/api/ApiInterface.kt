package com.lanredor.venxtrader.data.api

import com.lanredor.venxtrader.data.model.Alert
import com.lanredor.venxtrader.data.model.CashRequest
import com.lanredor.venxtrader.data.model.CreditLoan
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.FinancialStanding
import com.lanredor.venxtrader.data.model.GenericPolicy
import com.lanredor.venxtrader.data.model.History
import com.lanredor.venxtrader.data.model.Mail
import com.lanredor.venxtrader.data.model.Server
import com.lanredor.venxtrader.data.model.SoukItem
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.model.response.BaseArrayResponse
import com.lanredor.venxtrader.data.model.response.BaseResponse
import com.lanredor.venxtrader.data.model.response.CloseMarketResponse
import com.lanredor.venxtrader.data.model.response.GetChartResponse
import com.lanredor.venxtrader.data.model.response.GetUserResponse
import com.lanredor.venxtrader.data.model.response.LoginResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The trading server's REST API. Paths are relative to the selected server's URL (RetrofitClient).
 * Bodies and replies are JSON (Gson field names of the models). After login every request carries
 * "Authorization: Bearer <token>". 200/201 is success (the heartbeat also accepts 202); any other
 * status carries {"message": "..."}. ApiResponse<T> is {"message": ..., "data": T}.
 * "accountId" is the selected trading account (AppManager.loggedInUserId).
 * A list of forms posted is answered with the same forms, each with "message" filled in ("" = done).
 *
 *   GET  {jsonServerUrl}                         -> List<Server>   (the server list, absolute URL)
 *   POST login           LoginInRequestModel     -> LoginResponse
 *   POST logout                                  -> LoginResponse
 *   POST verifyEmail     EmailVerificationForm   -> BaseResponse
 *   POST signUp          SignUpForm              -> BaseResponse
 *   POST resendToken?email=                      -> BaseResponse
 *   POST changePassword  ChangePasswordForm      -> BaseResponse
 *   POST acceptTerms                             -> BaseResponse
 *   POST deviceToken     SendDeviceTokenRequestModel -> BaseResponse
 *   GET  heartbeat                               -> BaseArrayResponse
 *   GET  users                                   -> GetUserResponse (the client's trading accounts)
 *   GET  symbols                                 -> ApiResponse<List<Symbol>>
 *   GET  genericPolicy                           -> ApiResponse<GenericPolicy>
 *   GET  chart?currencyId&priceType&period&offsetDate&limit&withCandle -> GetChartResponse
 *   GET  fs?accountId                            -> ApiResponse<FinancialStanding>
 *   GET  positions?accountId                     -> ApiResponse<List<Trade>>
 *   GET  orders?accountId                        -> ApiResponse<List<Trade>> (entry orders, orderType 1-4, and
 *                                                   SL/TP orders: one per limit, orderType 5, posTicketID = the
 *                                                   position, orderPrice = the limit, SL or TP set on its own leg)
 *   POST positions/market      List<MarketForm>       -> ApiResponse<List<MarketForm>>
 *   POST positions/close       CloseMarketRequest2    -> CloseMarketResponse
 *   POST positions/closeMarket List<CloseMarketForm>  -> ApiResponse<List<CloseMarketForm>>
 *   POST positions/closeByHedge List<CloseByHedgeForm> -> ApiResponse<List<CloseByHedgeForm>>
 *   POST orders/entry          List<EntryOrderForm>   -> ApiResponse<List<EntryOrderForm>>
 *   PUT  orders/entry          List<EntryOrderForm>   -> ApiResponse<List<EntryOrderForm>>
 *   POST orders/entry/cancel   List<Long> order ids   -> BaseResponse
 *   POST orders/sltp           List<SltpOrderForm>    -> ApiResponse<List<SltpOrderForm>> (replaces the
 *                                                   position's SL/TP orders; 0.0 = none)
 *   POST orders/sltp/cancel    List<Long> order ids   -> BaseResponse
 *   POST transfers/money       TransferMoneyForm      -> BaseResponse
 *   POST transfers/positions   List<TransferPositionForm> -> BaseResponse
 *   GET  history?accountId&from&to                   -> ApiResponse<List<History>>
 *   GET  alerts                                      -> ApiResponse<List<Alert>> (the client's alerts)
 *   POST alerts/price          List<PriceAlertForm>   -> ApiResponse<List<PriceAlertForm>>
 *   PUT  alerts/price          List<UpdatePriceForm>  -> ApiResponse<List<UpdatePriceForm>>
 *   POST alerts/price/delete   List<Int> alert ids    -> BaseResponse
 *   POST alerts/frequency      List<FrequentAlertForm> -> ApiResponse<List<FrequentAlertForm>>
 *   POST alerts/frequency/delete List<Int> alert ids  -> BaseResponse
 *   GET  loans?accountId                             -> ApiResponse<List<CreditLoan>>
 *   POST loans?accountId       List<CreditLoanForm>   -> ApiResponse<List<CreditLoanForm>>
 *   PUT  loans                 List<UpdateCreditLoanForm> -> ApiResponse<List<UpdateCreditLoanForm>>
 *   POST loans/delete          List<Long> request ids -> BaseResponse
 *   GET  cashRequests?accountId                      -> ApiResponse<List<CashRequest>>
 *   POST cashRequests?accountId List<CashRequestForm> -> ApiResponse<List<CashRequestForm>>
 *   PUT  cashRequests          List<UpdateCashRequestForm> -> ApiResponse<List<UpdateCashRequestForm>>
 *   POST cashRequests/delete   List<Long> request ids -> BaseResponse
 *   GET  souk/items                                  -> ApiResponse<List<SoukItem>>
 *   POST souk/checkout?accountId List<CheckoutForm>  -> BaseResponse
 *   GET  mails                                       -> ApiResponse<List<Mail>>
 *   GET  mails/{id}                                  -> ApiResponse<Mail> (with its body; marks it read)
 *   POST mails                 MailForm              -> BaseResponse
 */
@JvmSuppressWildcards
interface ApiInterface {

    @GET
    fun getServers(@Url url: String): Call<List<Server>>

    @POST("login")
    fun login(@Body request: DataModel.LoginInRequestModel): Call<LoginResponse>

    @POST("logout")
    fun logout(): Call<LoginResponse>

    @POST("verifyEmail")
    fun verifyEmail(@Body form: DataModel.EmailVerificationForm): Call<BaseResponse>

    @POST("signUp")
    fun signUp(@Body form: DataModel.SignUpForm): Call<BaseResponse>

    @POST("resendToken")
    fun resendToken(@Query("email") email: String): Call<BaseResponse>

    @POST("changePassword")
    fun changePassword(@Body form: DataModel.ChangePasswordForm): Call<BaseResponse>

    @POST("acceptTerms")
    fun acceptTerms(): Call<BaseResponse>

    @POST("deviceToken")
    fun sendDeviceToken(@Body request: DataModel.SendDeviceTokenRequestModel): Call<BaseResponse>

    @GET("heartbeat")
    fun heartBeat(): Call<BaseArrayResponse>

    @GET("users")
    fun getUsers(): Call<GetUserResponse>

    @GET("symbols")
    fun getSymbols(): Call<ApiResponse<List<Symbol>>>

    @GET("genericPolicy")
    fun getGenericPolicy(): Call<ApiResponse<GenericPolicy>>

    @GET("chart")
    fun getChartData(
        @Query("currencyId") currencyId: String,
        @Query("priceType") priceType: String,
        @Query("period") period: String,
        @Query("offsetDate") offsetDate: String,
        @Query("limit") limit: String,
        @Query("withCandle") withCandle: Boolean
    ): Call<GetChartResponse>

    @GET("fs")
    fun getFinancialStanding(@Query("accountId") accountId: String): Call<ApiResponse<FinancialStanding>>

    @GET("positions")
    fun getPositions(@Query("accountId") accountId: String): Call<ApiResponse<List<Trade>>>

    @GET("orders")
    fun getOrders(@Query("accountId") accountId: String): Call<ApiResponse<List<Trade>>>

    @POST("positions/market")
    fun newMarket(@Body forms: List<DataModel.MarketForm>): Call<ApiResponse<List<DataModel.MarketForm>>>

    @POST("positions/close")
    fun closeMarket(@Body request: DataModel.CloseMarketRequest2): Call<CloseMarketResponse>

    @POST("positions/closeMarket")
    fun closeMarketPositions(@Body forms: List<DataModel.CloseMarketForm>): Call<ApiResponse<List<DataModel.CloseMarketForm>>>

    @POST("positions/closeByHedge")
    fun closeByHedge(@Body forms: List<DataModel.CloseByHedgeForm>): Call<ApiResponse<List<DataModel.CloseByHedgeForm>>>

    @POST("orders/entry")
    fun newEntryOrders(@Body forms: List<DataModel.EntryOrderForm>): Call<ApiResponse<List<DataModel.EntryOrderForm>>>

    @PUT("orders/entry")
    fun updateEntryOrders(@Body forms: List<DataModel.EntryOrderForm>): Call<ApiResponse<List<DataModel.EntryOrderForm>>>

    @POST("orders/entry/cancel")
    fun cancelEntry(@Body orderIds: List<Long>): Call<BaseResponse>

    @POST("orders/sltp")
    fun sltpOrders(@Body forms: List<DataModel.SltpOrderForm>): Call<ApiResponse<List<DataModel.SltpOrderForm>>>

    @POST("orders/sltp/cancel")
    fun cancelSltp(@Body orderIds: List<Long>): Call<BaseResponse>

    @POST("transfers/money")
    fun transferMoney(@Body form: DataModel.TransferMoneyForm): Call<BaseResponse>

    @POST("transfers/positions")
    fun transferPosition(@Body forms: List<DataModel.TransferPositionForm>): Call<BaseResponse>

    @GET("history")
    fun getHistory(
        @Query("accountId") accountId: String,
        @Query("from") from: String,
        @Query("to") to: String
    ): Call<ApiResponse<List<History>>>

    @GET("alerts")
    fun getAlerts(): Call<ApiResponse<List<Alert>>>

    @POST("alerts/price")
    fun addPriceAlerts(@Body forms: List<DataModel.PriceAlertForm>): Call<ApiResponse<List<DataModel.PriceAlertForm>>>

    @PUT("alerts/price")
    fun updatePriceAlerts(@Body forms: List<DataModel.UpdatePriceForm>): Call<ApiResponse<List<DataModel.UpdatePriceForm>>>

    @POST("alerts/price/delete")
    fun deletePriceAlerts(@Body ids: List<Int>): Call<BaseResponse>

    @POST("alerts/frequency")
    fun addFreqAlerts(@Body forms: List<DataModel.FrequentAlertForm>): Call<ApiResponse<List<DataModel.FrequentAlertForm>>>

    @POST("alerts/frequency/delete")
    fun deleteFreqAlerts(@Body ids: List<Int>): Call<BaseResponse>

    @GET("loans")
    fun getCreditLoans(@Query("accountId") accountId: String): Call<ApiResponse<List<CreditLoan>>>

    @POST("loans")
    fun addCreditLoans(@Query("accountId") accountId: String, @Body forms: List<DataModel.CreditLoanForm>): Call<ApiResponse<List<DataModel.CreditLoanForm>>>

    @PUT("loans")
    fun updateCreditLoans(@Body forms: List<DataModel.UpdateCreditLoanForm>): Call<ApiResponse<List<DataModel.UpdateCreditLoanForm>>>

    @POST("loans/delete")
    fun deleteLoanRequests(@Body ids: List<Long>): Call<BaseResponse>

    @GET("cashRequests")
    fun getCashRequests(@Query("accountId") accountId: String): Call<ApiResponse<List<CashRequest>>>

    @POST("cashRequests")
    fun addCashRequests(@Query("accountId") accountId: String, @Body forms: List<DataModel.CashRequestForm>): Call<ApiResponse<List<DataModel.CashRequestForm>>>

    @PUT("cashRequests")
    fun updateCashRequests(@Body forms: List<DataModel.UpdateCashRequestForm>): Call<ApiResponse<List<DataModel.UpdateCashRequestForm>>>

    @POST("cashRequests/delete")
    fun deleteCashRequests(@Body ids: List<Long>): Call<BaseResponse>

    @GET("souk/items")
    fun getSoukItems(): Call<ApiResponse<List<SoukItem>>>

    @POST("souk/checkout")
    fun checkout(@Query("accountId") accountId: String, @Body forms: List<DataModel.CheckoutForm>): Call<BaseResponse>

    @GET("mails")
    fun getMails(): Call<ApiResponse<List<Mail>>>

    @GET("mails/{id}")
    fun getMailContent(@Path("id") id: Long): Call<ApiResponse<Mail>>

    @POST("mails")
    fun sendMail(@Body form: DataModel.MailForm): Call<BaseResponse>
}
