/*
 * Assembles a Retrofit builder for a base URL on top of an OkHttp client. The client adds request
 * headers, logs each exchange and converts bodies with scalars and Gson. Each createRetrofit call
 * builds a fresh Gson and a fresh client.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.utils.Log;

import java.util.concurrent.TimeUnit;

import network.HeaderInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 构建RetrofitClient
 */
final public class RetrofitClient {

    /**
     * 构建 普通的网络框架 builder for http(s)
     */
    static OkHttpClient.Builder createHttpClientBuilder() {

        // Each log line goes to Log.d under the tag "Retrofit" through logMessage.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(RetrofitClient::logMessage);
        // BODY logs headers and full bodies of every request and response.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Application interceptors run in the order added, so the logger sees the headers
        // HeaderInterceptor adds. Connect and read both time out after 10 seconds.
        return new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(logging);
    }

    /**
     * 创建 Retrofit builder
     */
    public static Retrofit.Builder createRetrofit(String url) {

        // Dates use this pattern both ways; serializeNulls writes null fields as JSON null instead
        // of dropping them.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();
        // A client built from its own builder gets its own connection pool, so services created
        // separately share no connections.
        OkHttpClient httpClient = RetrofitClient.createHttpClientBuilder()
                .build();

        // Converter order matters: the scalars factory is registered before the Gson one and gets
        // the first chance at each type.
        return new Retrofit.Builder()
                .client(httpClient)
                //设置数据解析器
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //设置网络请求的Server
                .baseUrl(url);
    }


    private static void logMessage(String s) {
        Log.d("Retrofit", s);
    }
}
