/*
 * Manages the user session against a REST API through Retrofit. A successful login stores the
 * response and calls getUsers, which filters the account list, loads symbols, fetches the device
 * token and starts a heartbeat that polls the server every five minutes. Logout resets the other
 * repositories, clears local data and stops that heartbeat. login and logout both store their
 * caller in mCallback, and getUsers and the heartbeat report their errors through it. The email
 * verification, sign-up and resend calls take their own callback instead, and every non-2xx reply
 * is turned into text by errorMessage.
 */
package com.lanredor.venxtrader.data.repository

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.User
import com.lanredor.venxtrader.data.model.response.BaseArrayResponse
import com.lanredor.venxtrader.data.model.response.BaseResponse
import com.lanredor.venxtrader.data.model.response.GetUserResponse
import com.lanredor.venxtrader.data.model.response.LoginResponse
import com.lanredor.venxtrader.utils.NotificationService
import com.lanredor.venxtrader.utils.SoundManager
import com.google.gson.JsonParser
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object UserRepository {

    /**
     * This is assigned only in login and logout, and the error branches of getUsers and
     * callHeartBeat read it, so calling either of those first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCallback: RequestCallBack
    private lateinit var mheartBeatCall: Call<BaseArrayResponse>
    private lateinit var mLoginCall: Call<LoginResponse>
    private lateinit var mGetUsersCall: Call<GetUserResponse>
    var loginResponse = MutableLiveData<LoginResponse>()
    var mUserList = MutableLiveData<List<User>>().apply { value = emptyList() }
    /**
     * Renaming the generated getter keeps it from clashing on the JVM with the explicit
     * getAccounts() below, which has the same signature.
     */
    @get:JvmName("accountsRef")
    val accounts = arrayListOf<User>()
    fun getAccounts(): ArrayList<User> = accounts
    /**
     * This starts as true and is set false only by a successful login; logout reads it to decide
     * whether to unsubscribe JedisClient.
     */
    var isLogedout = true
    var job: Job? = null
    /**
     * MainScope uses the main dispatcher, so the heartbeat loop suspends in delay instead of
     * blocking the UI thread.
     */
    val scope = MainScope()

    fun login(
        userName: String, password: String,
        callback: RequestCallBack
    ): MutableLiveData<LoginResponse> {

        mCallback = callback
        val version = ATraderApp.versionName
        val userAgent = "Android v$version@${AppConfig.androidId}"
        // The current server's companyName wins; when it is empty, the saved "selectedServerName"
        // preference is used, defaulting to "".
        val serverName = if(ServersRepository.currentServer.companyName.isEmpty())
            ATraderApp.prefs.pull("selectedServerName","")
        else
            ServersRepository.currentServer.companyName

        val loginRequest = DataModel.LoginInRequestModel(userName, password, serverName,
            userAgent = userAgent)
        mLoginCall = RetrofitClient.apiInterface.login(loginRequest)

        mLoginCall.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                var message: String = ATraderApp.appContext.getString(R.string.register_btn_text)
                when (response.code()) {
                    200, 201 -> {
                        loginResponse.setValue(response.body())
                        // A 200 or 201 reply with an empty body leaves loginResponse null, and the
                        // !! throws here.
                        AppManager.getInstance().setLoginData(loginResponse.value!!)
                        // The rest of the session setup chains from here: accounts, then symbols,
                        // the device token and the heartbeat.
                        getUsers()
                        isLogedout = false
                        ATraderApp.prefs.push("checkSession","login")
                        SoundManager.getInstance()!!.playSound(ATraderApp.currentActivity() as Context?, "login")
                        NotificationService.getInstance().postNotification("com.lanredor.venxtrader.LoginSuccess","")
                    }
                    else -> {
                        // An HTML error page, or any reply without a JSON "message", reports the
                        // default string instead.
                        message = errorMessage(response)

                        mCallback.onFailure(Throwable(message))
                    }
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })
        // The LiveData is returned at once, and its value is filled in later when the enqueued
        // call answers.
        return loginResponse
    }

    fun getUsers() {
        mGetUsersCall = RetrofitClient.apiInterface.getUsers()
        mGetUsersCall.enqueue(object : Callback<GetUserResponse> {
            override fun onResponse(call: Call<GetUserResponse>, response: Response<GetUserResponse>) {
                when (response.code()) {
                    200, 201 -> {
                        // When the body or its data is null, accounts keep their old contents, but
                        // symbols, the token and the heartbeat are still started.
                        if(response.body() != null && response.body()?.data != null) {
                            setAccounts(response.body()?.data!!)
                            AppManager.getInstance().setSelectedUserId(accounts)
                        }
                        // The login caller's callback is passed on, so symbol errors reach the
                        // same listener.
                        SymbolsRepository.getSymbols(mCallback)
                        AppManager.getInstance().fetchDeviceToken()
                        NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetAccountNotifications","")
                        // startHeartBeat cancels any running loop first, so repeated getUsers
                        // calls never leave two loops polling.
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

    fun callHeartBeat() {

        mheartBeatCall = RetrofitClient.apiInterface.heartBeat()
        mheartBeatCall.enqueue(object : Callback<BaseArrayResponse> {
            override fun onResponse(call: Call<BaseArrayResponse>, response: Response<BaseArrayResponse>) {
                when (response.code()) {
                    // 202 is accepted here as well, unlike in the other calls.
                    200, 201, 202 -> {
                        Log.d("HeartBeat", "OK")
                    }
                    else -> {
                        val message = errorMessage(response)
                        mCallback.onFailure(Throwable(message))
                        stopHeartBeat()
                    }
                }
            }

            override fun onFailure(call: Call<BaseArrayResponse>, t: Throwable) {
                // A transport failure logs the user out through the main activity, while an HTTP
                // error only reports the message and stops the heartbeat.
                ATraderApp.mainActivity.logOut()
                stopHeartBeat()
            }
        })
    }


    /**
     * Example: for users [type 1 "Bob", type 2 "Ann", type 3 "Cid"], the result is Ann, Bob
     * without officeAsGroup and only Bob with it.
     */
    fun setAccounts(users: List<User>) {
        accounts.clear()
        for (user in users) {
            // Users with userType 1 or 2 are kept; when the current server has officeAsGroup set,
            // only type 1.
            if (user.userType.toInt() == 1 || user.userType.toInt() == 2)
                if(ServersRepository.currentServer.officeAsGroup) {
                    if (user.userType.toInt() != 2)
                        // add(0) prepends, which reverses the server order; sortBy is stable, so
                        // users sharing a firstName stay in that reversed order.
                        accounts.add(0, user)
                } else
                    accounts.add(0, user)
        }
        accounts.sortBy { it.firstName }
        // mUserList now holds the same list instance as accounts, so later changes to accounts
        // show through its value without notifying observers.
        mUserList.value = accounts
    }

    fun logout(callback: RequestCallBack) {

        val userName =  ATraderApp.prefs.pull("username","")
        val password =  ATraderApp.prefs.pull("password","")

        // JedisClient is unsubscribed only after a login has succeeded.
        if(!isLogedout)
            JedisClient.unSubscribe(true)

        // These resets run before the server replies, so they happen even when the logout request
        // fails.
        CashRequestRepository.reset()
        CreditLoanRepository.reset()
        val getUserCall = RetrofitClient.apiInterface.logout()
        mCallback = callback
        getUserCall.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                var message: String?
                when (response.code()) {
                    200, 201 -> {
                        JedisClient.mSymbolsHash.clear()
                        //its a request to clean data from device on successful logout
                        AppManager.getInstance().clearData()
                        ATraderApp.prefs.push("checkSession","logout")
                        message = response.body()?.message
                        // The heartbeat is stopped only on 200 or 201; after an error reply it
                        // keeps polling.
                        stopHeartBeat()
                        mCallback.onSuccess()

                    }
                    else -> {
                        message = errorMessage(response)
                        // An HTTP error still arrives through onSuccess, carrying the message;
                        // onFailure is used only for transport failures.
                        mCallback.onSuccess(message)
                    }
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })
    }


    /**
     * Email Verification Fetures
     */

    fun verifyEmail(email: String, token: String, callback: RequestCallBack) {

        RetrofitClient.apiInterface.verifyEmail(DataModel.EmailVerificationForm(email, token))
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    var message: String?
                    when (response.code()) {
                        200, 201 -> {
                            message = response.body()?.message
                            if (message != null)
                                // The toast appears only when the server sent a message; the
                                // callback gets a bare onSuccess either way.
                                Toast.makeText(ATraderApp.appContext, message, Toast.LENGTH_SHORT).show()
                            callback.onSuccess()
                        }
                        else -> {
                            message = errorMessage(response)
                            // As in logout, the error text reaches the caller through onSuccess.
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

        RetrofitClient.apiInterface.signUp(signUpForm)
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    var message: String?
                    when (response.code()) {
                        200, 201 -> {
                            message = response.body()?.message
                            if (message != null)
                                Toast.makeText(ATraderApp.appContext, message, Toast.LENGTH_SHORT).show()
                            callback.onSuccess()
                        }
                        else -> {
                            message = errorMessage(response)
                            // The server's error text goes to onSuccess, not onFailure.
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
        RetrofitClient.apiInterface.resendToken(email)
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    var message: String?
                    when (response.code()) {
                        200, 201 -> {
                            message = response.body()?.message
                            // Unlike verifyEmail and registerDemo, the server message is also
                            // passed to the callback.
                            if (message != null){
                                Toast.makeText(ATraderApp.appContext, message, Toast.LENGTH_SHORT).show()
                                callback.onSuccess(message)
                            }else
                                callback.onSuccess()
                        }
                        else -> {
                            // the error body can only be read once
                            val error = response.errorBody()?.string()
                            // showError and onSuccess both receive the raw error body string, not
                            // the parsed message.
                            AppManager
                                .getInstance()
                                .showError(error,callback)
                            // When there is no error body, error is null and the !! throws.
                            callback.onSuccess(error!!)
                        }
                    }
                }
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    callback.onFailure(t)
                }
            })
    }

    fun startHeartBeat(){
        stopHeartBeat()
        // The first heartbeat fires after 300000 ms (five minutes), not immediately, and the loop
        // ends only when the job is cancelled.
        job = scope.launch {
            while(true){
                delay(300000)
                callHeartBeat()
            }
        }
    }

    fun stopHeartBeat(){
        if(job != null )
            // Cancellation is cooperative, so the loop stops at its next delay suspension point.
            job!!.cancel()
        job = null
    }

    /**
     * The error body is parsed as a JSON object and its "message" string is returned, so
     * {"message":"Invalid password"} yields "Invalid password". Any exception along the way, such
     * as a non-object body or a missing key, returns the default string. The body is consumed by
     * string(), so it cannot be read again afterwards.
     */
    private fun errorMessage(response: Response<*>): String {
        val fallback = ATraderApp.appContext.getString(R.string.register_btn_text)
        return try {
            JsonParser().parse(response.errorBody()?.string()).asJsonObject.get("message").asString
        } catch (ex: Exception) {
            fallback
        }
    }
}
