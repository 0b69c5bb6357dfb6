/*
 * Builds the network layer: an HTTP cache, and a single Retrofit ApiInterface whose OkHttp client
 * stamps every request with the stored token and a JSON Accept header.
 */
package com.norlavan.intercom.di

import android.app.Application

import com.norlavan.intercom.repository.ApiInterface
import com.norlavan.intercom.util.PrefManager

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class RepositoryModule {

    @Singleton
    @Provides
    fun provideHttpCache(application: Application): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the size limit of the cache in the app cache
        // directory.
        val cacheSize = 10 * 1024 * 1024
        return Cache(application.cacheDir, cacheSize.toLong())
    }

    @Singleton
    @Provides
    fun provideRetrofit(prefManager: PrefManager): ApiInterface {

        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY

        val httpClient = OkHttpClient.Builder()
        // A connection fails after 10 s, a read may stall up to 30 s and a write up to 60 s.
        httpClient.readTimeout(30, TimeUnit.SECONDS)
        httpClient.writeTimeout(60, TimeUnit.SECONDS)
        httpClient.connectTimeout(10, TimeUnit.SECONDS)

        //We must get headers (some of them) for endpoints, so we add interceptor.
        httpClient.addInterceptor { chain ->
            val original = chain.request()

            // Request customization: add request headers
            val token = prefManager.token
            // The token is read on each request, so a token saved after this singleton is built
            // still reaches later calls.
            val requestBuilder = original.newBuilder()
                .addHeader("Authorization", "BEARER $token")
                .addHeader("Accept", "application/json")

            val request = requestBuilder.build()
            chain.proceed(request)
        }

        val client = httpClient.build()

        // The base URL comes from a system property with a built-in default, and Retrofit rejects
        // a value that does not end in a slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("intercom.api.url", "https://api.doorphone.example:8443/api/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(ApiInterface::class.java)
    }

}
