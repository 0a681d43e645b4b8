/*
 * Reduces Retrofit's two outcomes to a single onSuccess or onFail call, so callers implement only
 * those two. Only status 200 counts as success, and its body is passed on. Any other response is
 * read for a server message, and transport errors become localized texts taken from the given
 * context.
 */
package com.renririo.retrofit

import android.content.Context

import com.renririo.R
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class RetrofitCallback<T>(private val mContext: Context) : Callback<T> {

    abstract fun onSuccess(body: T)
    abstract fun onFail(message: String)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // A 2xx code other than 200, such as 204, also takes the error branch. There the missing
        // error body ends in the generic message.
        if (response.isSuccessful && response.code() == 200) {
            onSuccess(response.body()!!)
        } else {
            // The error body is expected to be JSON with a "msg" field. A null body, non-JSON text
            // or a missing msg key throws, and the code falls back to the generic message.
            try {
                val message = response.errorBody()?.string()
                val jsonObject = JSONObject(message!!)
                onFail(jsonObject.getString("msg"))
            } catch (e: Throwable) {
                onFail(mContext.getString(R.string.something_went_wrong))
            }
        }
    }

    override fun onFailure(call: Call<T>, error: Throwable) {
        // The order of the branches matters. The timeout, unknown-host and connect exceptions are
        // subclasses of IOException, so they must come before the IOException branch; otherwise
        // that branch would catch them and show only their raw message.
        val message: String = when (error) {
            is SocketTimeoutException -> {
                mContext.getString(R.string.time_out_exception)
            }
            is UnknownHostException -> {
                mContext.getString(R.string.no_internet_exception)
            }
            is ConnectException -> {
                mContext.getString(R.string.server_exception)
            }
            is JSONException, is JsonSyntaxException -> {
                mContext.getString(R.string.response_parsing_exception)
            }
            is IOException -> {
                error.message ?: mContext.getString(R.string.something_went_wrong)
            }
            else -> {
                mContext.getString(R.string.something_went_wrong)
            }
        }
        error.printStackTrace()
        onFail(message)
    }
}
