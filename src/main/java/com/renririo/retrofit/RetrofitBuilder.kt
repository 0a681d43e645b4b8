package com.renririo.retrofit

import android.content.Context

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Private constructor, so callers go through instance. Each getter call still builds a new
 * OkHttpClient and Retrofit; nothing is cached between calls.
 */
class RetrofitBuilder private constructor() {


    /**
     * Get login retrofit
     *
     * @param context activity context
     * @return api endpoint interface
     */
    fun getRetrofitLogin(context: Context?): ApiEndpointInterface {
        val logging = HttpLoggingInterceptor()
        // Request and response bodies are not logged, as they may carry credentials
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)

        // HTTP Client
        val httpClient = OkHttpClient.Builder()
        // Applies only to opening the connection (14 s). Read and write timeouts keep the OkHttp
        // defaults.
        httpClient.connectTimeout(
            14000L,
            TimeUnit.MILLISECONDS
        )
        httpClient.addInterceptor(logging)

        // Z expects a numeric offset such as +0530, not a literal Z.
        val dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ"
        // setLenient lets Gson accept loosely formed JSON, such as unquoted names.
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(ItemTypeAdapterFactory())
            .setLenient()
            .setDateFormat(dateFormat)
            .create()

        // Retrofit requires the base URL to end in "/"; relative endpoint paths resolve against
        // it.
        val retrofit = Retrofit.Builder().baseUrl(baseUrl())
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return retrofit.create(ApiEndpointInterface::class.java)
    }


    /**
     * Same converter setup as getRetrofitLogin, but the client has no interceptors.
     */
    fun getRetrofit(context: Context?): ApiEndpointInterface {
        // The logging interceptor is configured but not attached to this client
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)

        // HTTP Client
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(
            14000L,
            TimeUnit.MILLISECONDS
        )
        val dateFormat = "yyyy-MM-dd'T'HH:mm:ssZ"
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(ItemTypeAdapterFactory())
            .setLenient()
            .setDateFormat(dateFormat)
            .create()

        return Retrofit.Builder().baseUrl(baseUrl())
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build().create(ApiEndpointInterface::class.java)
    }

    /**
     * Created eagerly when the companion is first accessed.
     */
    companion object {

        /**
         * The server's base URL: the system property api.base.url, else the booking server.
         */
        fun baseUrl(): String = System.getProperty("api.base.url", "https://booking-api.example/Ry_Api/bookingpotral/")!!

        /**
         * Gets instance
         *
         * @return the instance
         */
        private val instance: RetrofitBuilder = RetrofitBuilder()

        fun getInstance(): RetrofitBuilder = instance
    }
}
