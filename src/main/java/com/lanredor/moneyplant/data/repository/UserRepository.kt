/*
 * Runs the user session against the trading server through Retrofit: login, fetching the user's
 * accounts, a repeating heartbeat, logout, and the sign-up, email verification and token resend
 * calls. A successful login leads into getUsers, which filters and publishes the accounts,
 * requests symbols, fetches the device token and starts the heartbeat coroutine. The shared
 * mCallback is assigned by login and logout and is reused by getUsers and callHeartBeat to report
 * errors, so one of those two must have run first. Results reach the UI through the loginResponse
 * and mUserList LiveData as well as through RequestCallBack methods.
 */
package com.lanredor.moneyplant.data.repository

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.lanredor.BestBull.R
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.JedisClient
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.api.RetrofitClient
import com.lanredor.moneyplant.data.global.AppConfig
import com.lanredor.moneyplant.data.model.DataModel
import com.lanredor.moneyplant.data.model.User
import com.lanredor.moneyplant.data.model.response.BaseArrayResponse
import com.lanredor.moneyplant.data.model.response.BaseResponse
import com.lanredor.moneyplant.data.model.response.GetUserResponse
import com.lanredor.moneyplant.data.model.response.LoginResponse
import com.lanredor.moneyplant.utils.NotificationService
import com.lanredor.moneyplant.utils.SoundManager
import com.google.gson.JsonParser
import java.text.ParseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response


object UserRepository {

    /**
     * Each holds the most recent request of its kind and is reassigned on every call, so only the
     * latest one stays referenced here.
     */
    private lateinit var mGetUsersCall: Call<GetUserResponse>
    private lateinit var mLoginCall: Call<LoginResponse>
    private lateinit var mheartBeatCall: Call<BaseArrayResponse>

    /**
     * Must be assigned by login or logout before getUsers or callHeartBeat can report an error
     * through it.
     */
    internal lateinit var mCallback: RequestCallBack

    var loginResponse = MutableLiveData<LoginResponse>()
    var mUserList: MutableLiveData<List<User>> = MutableLiveData(listOf())


    /**
     * Filled only by setAccounts; the same list instance is what mUserList publishes.
     */
    val accounts = arrayListOf<User>()

    /**
     * Starts true and becomes false only when a login succeeds; logout reads it to decide whether
     * to unsubscribe JedisClient.
     */
    var isLogedout = true


    /**
     * Login
     */

    fun login(
        userName: String,
        password: String,
        callback: RequestCallBack
    ): MutableLiveData<LoginResponse> {

        mCallback = callback
        // Builds a label such as "Android v" + versionName + "@" + androidId.
        val deviceName = "Android v" + ATraderApp.versionName + "@" + AppConfig.androidId
        var currentServer = ServersRepository.currentServer.companyName

        // Falls back to the server name stored in prefs when the current server has no company
        // name.
        if (currentServer.isEmpty()) {
            currentServer = ATraderApp.prefs.pull("selectedServerName", "")
        }

        mLoginCall =
            RetrofitClient.apiInterface.login(
                DataModel.LoginInRequestModel(
                    username = userName,
                    password = password,
                    companyName = currentServer,
                    deviceName = deviceName
                )
            )
        mLoginCall.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                when (response.code()) {
                    200, 201 -> {

                        loginResponse.value = response.body()
                        // The `!!` expects a non-null body on a 200 or 201 reply; login data is
                        // stored before getUsers starts the account fetch.
                        AppManager.instance.setLoginData(loginResponse.value!!)
                        isLogedout = false
                        getUsers()
                        ATraderApp.prefs.push("checkSession", "login")
                        SoundManager.instance!!.playSound(ATraderApp.currentActivity() as Context, "login")
                        NotificationService.instance.postNotification("com.lanredor.moneyplant.LoginSuccess", "")
                    }

                    else -> {
                        var message: String = ATraderApp.appContext.getString(R.string.register_btn_text)
                        // ResponseBody.string() consumes the body, so it is read once into a
                        // local; the `!!` expects an error body to be present.
                        val body = response?.errorBody()?.string()!!

                        // HTML error pages carry no JSON message; keep the default text
                        if (!body.contains("html")) {
                            // A non-HTML body is expected to be a JSON object with a string
                            // "message" field.
                            message = JsonParser().parse(body).asJsonObject.get("message").asString
                        }

                        mCallback.onFailure(Throwable(message))
                    }
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })

        // Returns the LiveData right away; its value is set later, when the response arrives on
        // the callback.
        return loginResponse
    }

    /**
     * Get users
     */

    fun getUsers() {

        mGetUsersCall = RetrofitClient.apiInterface.getUsers()

        mGetUsersCall.enqueue(object : Callback<GetUserResponse> {
            override fun onResponse(call: Call<GetUserResponse>, response: Response<GetUserResponse>) {

                when (response.code()) {
                    200, 201 -> {

                        // Accounts are replaced only when the body carries data; a reply without
                        // data keeps the previous list.
                        if(response.body() != null && response.body()?.data!= null) {
                            val users = response.body()?.data!!
                            setAccounts(users)

                            AppManager.instance.setSelectedUserId(accounts)
                        }

                        // These steps run on every 200/201 reply, even when no user data came
                        // back.
                        SymbolsRepository.getSymbols(mCallback)
                        AppManager.instance.fetchDeviceToken()
                        NotificationService.instance.postNotification("com.lanredor.moneyplant.GetAccountNotifications", "")
                        startHeartBeat()

                    }

                    else -> {

                        val message = errorMessage(response)
                        mCallback.onFailure(Throwable(message))
                    }
                }
            }

            override fun onFailure(call: Call<GetUserResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })
    }

    val scope: CoroutineScope = MainScope()
    var job: Job? = null

    /**
     * Heart beat
     */

    fun callHeartBeat() {

        mheartBeatCall = RetrofitClient.apiInterface.heartBeat()

        mheartBeatCall.enqueue(object : Callback<BaseArrayResponse> {
            override fun onResponse(call: Call<BaseArrayResponse>, response: Response<BaseArrayResponse>) {

                when (response.code()) {
                    // Unlike the other calls, 202 also counts as success here.
                    200, 201, 202 -> {
                        Log.d("HeartBeat", "OK")
                    }

                    else -> {

                        val message = errorMessage(response)
                        mCallback.onFailure(Throwable(message))
                        // A server-side error stops the loop, while a network failure in onFailure
                        // also logs the user out.
                        stopHeartBeat()
                    }
                }
            }

            override fun onFailure(call: Call<BaseArrayResponse>, t: Throwable) {
                ATraderApp.mainActivity.logOut()
                stopHeartBeat()
            }
        })
    }

    fun startHeartBeat(){
        // Cancels any running loop first, so a repeated getUsers never leaves two heartbeat loops
        // running.
        stopHeartBeat()

        // Ping the server every five minutes
        job = scope.launch {
            while(true){
                // The first ping is sent only after the first full delay, not at start.
                delay(300000L)
                callHeartBeat()
            }
        }
    } fun stopHeartBeat(){

        // Cancellation takes effect at the suspended delay, ending the loop.
        job?.cancel()

        job = null
    }


    /**
     * Only users with userType 1 or 2 pass, and when the server's officeAsGroup is true, only
     * type 1. For example, types [1, 2, 3] with officeAsGroup true keep just the type-1
     * user. With officeAsGroup false both type 1 and type 2 users are kept.
     */
    fun setAccounts(users: List<User>) {
        // Cleared first, so every call replaces the previous set rather than adding to it.
        accounts.clear()

        for (user in users) {
            if ((user.userType.toInt() == 1 || user.userType.toInt() == 2) ) {
                if (ServersRepository.currentServer.officeAsGroup){
                    if(user.userType.toInt() != 2){
                        // Inserting at index 0 reverses server order; since sortBy is stable,
                        // users with equal firstName keep that reversed order.
                        accounts.add(0, user)
                    }
                } else {
                    accounts.add(0, user)
                }
            }
        }

        // This is the same list object as accounts, not a copy, so the sort also reorders
        // accounts.
        val sortAccounts = accounts
        sortAccounts.sortBy { it.firstName  }

        mUserList.value = sortAccounts
    }

    fun logout(callback: RequestCallBack) {
        val username = ATraderApp.prefs.pull("username", "")
        val password = ATraderApp.prefs.pull("password", "")

        // The JedisClient unsubscribe happens only after a successful login.
        if(!isLogedout){
            JedisClient.unSubscribe(true)
        }


        // These resets run before the request is sent, so they happen even if the logout call
        // fails.
        CashRequestRepository.reset()
        CreditLoanRepository.reset()

        val call = RetrofitClient.apiInterface.logout()
        mCallback = callback

        call.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                when (response.code()) {
                    200, 201 -> {
                        // Symbols, app data and the heartbeat are cleared only on a 200/201 reply.
                        JedisClient.mSymbolsHash.clear()
                        AppManager.instance.clearData()
                        ATraderApp.prefs.push("checkSession", "logout")
                        val logoutResponse = response.body()
                         logoutResponse?.message
                        stopHeartBeat()
                        mCallback.onSuccess()
                    }

                    else -> {
                        val message = errorMessage(response)
                        // A rejected logout is reported through onSuccess with the server message,
                        // not onFailure, and leaves session data in place.
                        mCallback.onSuccess(message)
                    }
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })
    }

    fun verifyEmail(email: String, token: String, callback: RequestCallBack) {

        val emailVerificationForm = DataModel.EmailVerificationForm(
            email = email, otpCode = token
        )

        val call = RetrofitClient.apiInterface.verifyEmail(
            emailVerificationForm
        )
        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                when (response.code()) {
                    200, 201 -> {
                        val baseResponse = response.body()
                        // Shows the server's message as a toast only when one is present;
                        // onSuccess is called either way.
                        val success = baseResponse?.message
                        success?.let {
                            Toast.makeText(ATraderApp.appContext, it, Toast.LENGTH_SHORT).show()
                        }
                        callback.onSuccess()
                    }

                    else -> {
                        // As in logout, a non-2xx reply goes to onSuccess(message), so callers
                        // must tell success from error by the argument.
                        val message = errorMessage(response)
                        callback.onSuccess(message)
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    fun registerDemo(signUpForm: DataModel.SignUpForm, callback: RequestCallBack) {

        val call = RetrofitClient.apiInterface.signUp(signUpForm)
        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                when (response.code()) {
                    200, 201 -> {
                        val baseResponse = response.body()
                        // Same flow as verifyEmail: toast the message if present, then a
                        // no-argument onSuccess.
                        val success = baseResponse?.message
                        success?.let {
                            Toast.makeText(ATraderApp.appContext, it, Toast.LENGTH_SHORT).show()
                        }
                        callback.onSuccess()
                    }

                    else -> {
                        val message = errorMessage(response)
                        callback.onSuccess(message)
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    fun resendToken(email: String, callback: RequestCallBack) {
        val call = RetrofitClient.apiInterface.resendToken(email)
        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                when (response.code()) {
                    200, 201 -> {
                        val baseResponse = response.body()
                        val success = baseResponse?.message
                        success?.let {
                            Toast.makeText(ATraderApp.appContext, it, Toast.LENGTH_SHORT).show()
                            // Passes the message on to onSuccess; the elvis branch calls the
                            // no-argument onSuccess when the body or message is null.
                            callback.onSuccess(it)
                        } ?: callback.onSuccess()
                    }

                    else -> {
                        // The raw error body is passed on unparsed, unlike errorMessage.
                        val error = response.errorBody()?.string()
                        AppManager.instance.showError(error, callback)
                        // The `!!` expects an error body to be present on a non-2xx reply.
                        callback.onSuccess(error!!)
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /** The error body's JSON "message", or the default text when the body has none. */
    private fun errorMessage(response: Response<*>?): String {
        var message: String = ATraderApp.appContext.getString(R.string.register_btn_text)
        // Any exception, from a null or non-JSON body or a missing or non-string "message", is
        // caught, and the default text is returned.
        try {
            val body = response?.errorBody()?.string()
            message = JsonParser().parse(body).asJsonObject.get("message").asString
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return message
    }
}
