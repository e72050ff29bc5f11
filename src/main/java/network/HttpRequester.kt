/*
 * Sends blocking OkHttp requests through one client held by the companion object, so every call
 * must run off the main thread. buildUrl appends a path to the mutable baseUrl, which the tests
 * point at a local server.
 */
package network

import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The app's HTTP client: one shared OkHttpClient and one base-URL setting that every endpoint
 * URL is built on.
 */
class HttpRequester {
    companion object {
        @JvmStatic
        var baseUrl: String = "http://localhost:8080/"

        private val client: OkHttpClient = OkHttpClient()

        /**
         * No slash is added between the two parts, so baseUrl must end with one: a base ending in
         * "/" plus "esgBonds" gives ".../esgBonds".
         */
        fun buildUrl(path: String): String = baseUrl + path

        fun postJson(url: HttpUrl, json: JSONObject, headers: Map<String, String>): Response =
                postWithHeaders(url, json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()), headers)

        fun postWithHeaders(url: HttpUrl, body: RequestBody, headers: Map<String, String>): Response {
            val builder = Request.Builder().url(url).post(body)
            // addHeader would keep repeated names, but a Map holds each name only once.
            for ((name, value) in headers) {
                builder.addHeader(name, value)
            }
            // execute blocks until the reply arrives and throws IOException on failure. The caller
            // must close the Response.
            return client.newCall(builder.build()).execute()
        }

        fun get(url: HttpUrl): Response = getWithHeaders(url, emptyMap())

        fun getWithHeaders(url: HttpUrl, headers: Map<String, String>): Response {
            val builder = Request.Builder().url(url).get()
            for ((name, value) in headers) {
                builder.addHeader(name, value)
            }
            return client.newCall(builder.build()).execute()
        }

        /** Posts the body to url; null when the call fails. */
        fun post(url: String, body: RequestBody): Response? {
            return try {
                client.newCall(Request.Builder().url(url).post(body).build()).execute()
            } catch (e: IOException) {
                // Only IOException is caught. A url string that is not a valid HTTP URL makes
                // Request.Builder throw IllegalArgumentException, which is not caught.
                ErrorLogger.log("HttpRequester", e)
                null
            }
        }
    }
}
