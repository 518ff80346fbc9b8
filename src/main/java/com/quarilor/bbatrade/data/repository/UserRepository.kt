/*
 * Manages the user session against a remote API and keeps some of its state app-wide. A successful
 * login leads to getUsers, which fills the account list, asks for symbols and the device token,
 * posts a notification and starts a heartbeat loop. The heartbeat pings the server every five
 * minutes until an error response, a failed call or logout stops it. mCallback is set by login and
 * by logout, and getUsers and callHeartBeat report their failures through it, so one of those two
 * must run first. Sign-up, email verification and token resend take their own callbacks and share
 * no state.
 */
package com.quarilor.bbatrade.data.repository

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.lanredor.BestBull.R
import com.google.gson.JsonParser
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.JedisClient
import com.quarilor.bbatrade.data.api.RequestCallBack
import com.quarilor.bbatrade.data.api.RetrofitClient
import com.quarilor.bbatrade.data.global.AppConfig
import com.quarilor.bbatrade.data.model.DataModel
import com.quarilor.bbatrade.data.model.User
import com.quarilor.bbatrade.data.model.response.BaseArrayResponse
import com.quarilor.bbatrade.data.model.response.BaseResponse
import com.quarilor.bbatrade.data.model.response.GetUserResponse
import com.quarilor.bbatrade.data.model.response.LoginResponse
import com.quarilor.bbatrade.utils.NotificationService
import com.quarilor.bbatrade.utils.SoundManager
import java.text.ParseException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A singleton, so the session state, account list and heartbeat job are shared by every caller.
 */
object UserRepository {
    /**
     * The running heartbeat coroutine, or null when no loop is active.
     */
    private var job: Job? = null
    var loginResponse = MutableLiveData<LoginResponse>()
    /**
     * The three call fields are reassigned on each request and keep only the most recent call of
     * each kind.
     */
    private lateinit var mLoginCall: Call<LoginResponse>
    private lateinit var mGetUsersCall: Call<GetUserResponse>
    private lateinit var mheartBeatCall: Call<BaseArrayResponse>
    /**
     * Set by login and logout and read by getUsers and callHeartBeat; reading it before either has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var mCallback: RequestCallBack
    /**
     * Starts as an empty list, so observers see an empty list rather than null before setAccounts
     * runs.
     */
    var mUserList = MutableLiveData<List<User>>().apply { value = emptyList() }
    /**
     * setAccounts stores this same list instance in mUserList.
     */
    val accounts = ArrayList<User>()
    /**
     * Starts true and is cleared by a successful login; logout reads it to decide whether to
     * unsubscribe.
     */
    var isLogedout = true
    /**
     * Runs the heartbeat loop on the main dispatcher, where delay suspends rather than blocks.
     */
    val scope = MainScope()

    /**
     * Returns loginResponse at once; its value is set later, from the enqueued callback, and only
     * when the status is 200 or 201.
     */
    fun login(userName: String, password: String, callback: RequestCallBack, ): MutableLiveData<LoginResponse> {
        mCallback = callback
        // For example, versionName "1.2" and androidId "abc" give "Android v1.2@abc".
        val myDeviceModel = "Android v" + ATraderApp.versionName + "@" + AppConfig.androidId
        var ctrlName = ServersRepository.currentServer.companyName
        // Fall back to the stored server name when the current server has no company name
        if (ctrlName.isEmpty())
            ctrlName = ATraderApp.prefs.pull("selectedServerName","")
        val lm = DataModel.LoginInRequestModel(userName, password, ctrlName, myDeviceModel)


        val call = RetrofitClient.apiInterface.login(lm)
        mLoginCall = call
        call.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // Only 200 and 201 count as success, so any other 2xx status takes the error
                // branch.
                if (response.code() == 200 || response.code() == 201) {
                    loginResponse.value = response.body()
                    // Assumes a success response has a body.
                    AppManager.instance.setLoginData(loginResponse.value!!)
                    isLogedout = false
                    // Starts the chain of account loading, symbol loading and the heartbeat.
                    getUsers()
                    ATraderApp.prefs.push("checkSession", "login")
                    SoundManager.instance!!.playSound(ATraderApp.currentActivity() as Context, "login")
                    NotificationService.instance.postNotification(
                        "com.quarilor.bbatrade.LoginSuccess",
                        ""
                    )
                } else {
                    // The fallback message is kept when the error body is an HTML page; otherwise
                    // the JSON "message" field replaces it.
                    var errorMessage =  ATraderApp.appContext.getString(R.string.register_btn_text)
                    val errorBody = response.errorBody()?.string()!!
                    // HTML error pages carry no JSON message
                    if (!errorBody.contains("html")) {
                        errorMessage = JsonParser().parse(errorBody).asJsonObject["message"].asString
                    }
                    mCallback.onFailure(Throwable(errorMessage))
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })

        return loginResponse
    }

    /**
     * Reports errors through the callback given to the last login or logout, because it has no
     * callback parameter of its own.
     */
    fun getUsers() {
        val call = RetrofitClient.apiInterface.getUsers()
        mGetUsersCall = call
        call.enqueue(object : Callback<GetUserResponse> {
            override fun onResponse(
                call: Call<GetUserResponse>,
                response: Response<GetUserResponse>
            ) {
                if (response.code() == 200 || response.code() == 201) {
                    // When the body or its data is null, the account list is left as it was, but
                    // the later steps still run.
                    if (response.body()!= null && response.body()!!.data != null){
                        setAccounts(response.body()?.data!!)
                        AppManager.instance.setSelectedUserId(accounts)
                    }
                    // Passes the login callback along, so symbol errors reach the caller of login.
                    SymbolsRepository.getSymbols(mCallback)
                    AppManager.instance.fetchDeviceToken()
                    NotificationService.instance.postNotification("com.quarilor.bbatrade.GetAccountNotifications", "")
                    // Runs last; startHeartBeat cancels any earlier loop first.
                    startHeartBeat()
                } else {
                    var msg = ATraderApp.appContext.getString(R.string.register_btn_text)

                    // If the error body is not a JSON object with a "message" field, the exception
                    // is printed and the fallback text is used.
                    try {
                        val myResponse = JsonParser().parse(response.errorBody()?.string()).asJsonObject
                        msg = myResponse["message"].asString
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mCallback.onFailure(Throwable(msg))
                }
            }

            override fun onFailure(call: Call<GetUserResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })
    }

    fun callHeartBeat() {
        val call = RetrofitClient.apiInterface.heartBeat()
        mheartBeatCall = call
        call.enqueue(object : Callback<BaseArrayResponse> {
            override fun onResponse(
                call: Call<BaseArrayResponse>,
                response: Response<BaseArrayResponse>
            ) {
                when (response.code()) {
                    // Accepts 202 as well, unlike the other requests in this object.
                    200,201,202 -> {
                        Log.d("HeartBeat","OK")
                    }
                    else -> {
                        var msg = ATraderApp.appContext.getString(R.string.register_btn_text)
                        try {
                            val myResponse = JsonParser().parse(response.errorBody()?.string()).asJsonObject
                            msg = myResponse["message"].asString
                        } catch (e: Exception) {
                            e.printStackTrace()

                        }
                        // The error is reported and the loop is stopped, so no further pings are
                        // sent after one error response.
                        mCallback.onFailure(Throwable(msg))
                        stopHeartBeat()
                    }
                }
            }

            override fun onFailure(call: Call<BaseArrayResponse>, t: Throwable) {
                // A transport failure logs the user out through the main activity and stops the
                // loop.
                ATraderApp.mainActivity.logOut()
                stopHeartBeat()
            }
        })
    }

    /**
     * Keeps only type 1 and type 2 users, dropping type 2 when the current server has
     * officeAsGroup set. For example, types 1, 2 and 3 with officeAsGroup true leave only the type
     * 1 user.
     */
    fun setAccounts(users: List<User>) {
        accounts.clear()
        for (account in users) {
            // Type 1 and 2 accounts are kept, but only type 1 when the server treats offices as groups
            if (account.userType.toInt() == 1 || account.userType.toInt() == 2)   {
                if (account.userType.toInt() != 2 || !ServersRepository.currentServer.officeAsGroup)
                    // Inserting at the front reverses the input order, but the stable sort below
                    // changes that order except where first names are equal.
                    accounts.add(0, account)
            }

        }
        accounts.sortBy { it.firstName }
        // Setting value directly means this must run on the main thread, as the Retrofit callbacks
        // do on Android.
        mUserList.value = accounts
    }

    /**
     * Clears local state before the request, whatever the server later answers.
     */
    fun logout(callback: RequestCallBack) {
        val thisUser: String = ATraderApp.prefs.pull("username", "")
        val thisPass: String = ATraderApp.prefs.pull("password", "")
        if (!isLogedout)
            // Unsubscribes only when a login has succeeded since the object was created.
            JedisClient.unSubscribe(true)

        CashRequestRepository.reset()
        CreditLoanRepository.reset()
        val call = RetrofitClient.apiInterface.logout()
        mCallback = callback
        call.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // Symbols, app data and the heartbeat are cleared only when the server confirms
                // the logout.
                if (response.code() == 200 || response.code() == 201) {
                    JedisClient.mSymbolsHash.clear()
                    AppManager.instance.clearData()
                    ATraderApp.prefs.push("checkSession", "logout")
                    val messager = response.body()?.message
                    stopHeartBeat()
                    mCallback.onSuccess()
                } else {
                    var msg = ATraderApp.appContext.getString(R.string.register_btn_text)
                    try {
                        val myResponse =
                            JsonParser().parse(response.errorBody()?.string()).asJsonObject
                        msg = myResponse["message"].asString
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A server error is passed to onSuccess with its message; only transport
                    // failures reach onFailure.
                    mCallback.onSuccess(msg)
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })
    }

    /**
     * Success shows the server's message as a toast, when there is one, and then calls onSuccess
     * with no argument.
     */
    fun verifyEmail (email: String, token: String, callback:RequestCallBack) {
        val emailVerificationForm = DataModel.EmailVerificationForm (email, token)

        val call = RetrofitClient.apiInterface.verifyEmail(emailVerificationForm)
        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.code() == 200 || response.code() == 201) {
                    val rVal = response.body()?.message
                    if (rVal != null)
                        Toast.makeText(ATraderApp.appContext, rVal, Toast.LENGTH_SHORT).show()
                    callback.onSuccess()
                } else {
                    var msg = ATraderApp.appContext.getString(R.string.register_btn_text)
                    // The error body is parsed without a try block, unlike in getUsers,
                    // callHeartBeat and logout.
                    val myResponse =
                        JsonParser().parse(response.errorBody()?.string()).asJsonObject
                    msg = myResponse["message"].asString
                    callback.onSuccess(msg)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Follows the same success, error and failure handling as verifyEmail, using the sign-up
     * endpoint.
     */
    fun registerDemo (signUpForm: DataModel.SignUpForm, callback:RequestCallBack) {
        val call = RetrofitClient.apiInterface.signUp(signUpForm)
        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.code() == 200 || response.code() == 201) {
                    val rVal = response.body()?.message
                    if (rVal != null)
                        Toast.makeText(ATraderApp.appContext, rVal, Toast.LENGTH_SHORT).show()
                    callback.onSuccess()
                } else {
                    var msg = ATraderApp.appContext.getString(R.string.register_btn_text)
                    val myResponse =
                        JsonParser().parse(response.errorBody()?.string()).asJsonObject
                    msg = myResponse["message"].asString
                    callback.onSuccess(msg)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * On success the server's message, if present, is shown and also passed to onSuccess;
     * otherwise onSuccess is called with no argument.
     */
    fun resendToken (email: String, callback:RequestCallBack) {
        val call = RetrofitClient.apiInterface.resendToken(email)
        call.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.code() == 200 || response.code() == 201) {
                    val rVal = response.body()?.message
                    if (rVal != null) {
                        Toast.makeText(ATraderApp.appContext, rVal, Toast.LENGTH_SHORT).show()
                        callback.onSuccess(rVal)
                    } else {
                        callback.onSuccess()
                    }
                } else {
                    // The error body can only be read once
                    val errorBody = response.errorBody()?.string()
                    // Passes the raw error text to showError, and the same text then goes to
                    // onSuccess.
                    val al = AppManager.instance.showError(errorBody, callback)
                    callback.onSuccess(errorBody!!)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Stopping first means at most one loop is running through this field. The first ping comes
     * 300000 ms (five minutes) after the start, not at once.
     */
    fun startHeartBeat() {
        stopHeartBeat()
        // Ping the server every five minutes
        job = scope.launch {
            while (true) {
                delay(300000L)
                callHeartBeat()
            }
        }
    }

    /**
     * Exposes the current heartbeat job, which is null when no loop is running.
     */
    fun getJob(): Job? {
        return job
    }

    /**
     * Replaces the stored reference without cancelling the job it held before.
     */
    fun setJob(job: Job?) {
        this.job = job
    }

    /**
     * Can be called more than once; cancel also ends a pending delay, so no further ping is sent.
     */
    fun stopHeartBeat() {
        job?.cancel()
        job = null
    }

}
