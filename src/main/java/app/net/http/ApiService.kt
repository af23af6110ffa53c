/*
 * One Retrofit GET to a caller-given URL, answered as a raw ResponseBody.
 */
package app.net.http

import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiService {
    @GET
    fun get(@Url url: HttpUrl): Call<ResponseBody>
}
