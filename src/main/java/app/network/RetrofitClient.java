package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.utils.Log;

import ja.w_2;

import java.util.concurrent.TimeUnit;

import nb.s_2;

import ob.h_2;

/**
 * 构建RetrofitClient
 */
final public class RetrofitClient {

    /**
     * 构建 普通的网络框架 builder for http(s)
     */
    static w_2.b_2 createHttpClientBuilder() {

        // Logs full request and response bodies through logMessage.
        ua.a_2 logging = new ua.a_2(RetrofitClient::logMessage);
        logging.d(ua.a_2.a_3.BODY);

        // Both configured timeouts are 10 seconds.
        return new w_2.b_2()
                .i(10000, TimeUnit.MILLISECONDS)
                .c(10000, TimeUnit.MILLISECONDS)
                .a(logging);
    }

    /**
     * 创建 Retrofit builder
     */
    public static s_2.b_2 createRetrofit(String url) {

        // Dates use this pattern and nulls are written explicitly into serialized JSON.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();
        w_2 httpClient = RetrofitClient.createHttpClientBuilder()
                .b();

        // Converter order matters: the t4 factory is registered before the Gson one and gets the
        // first chance at each type.
        return new s_2.b_2()
                .g(httpClient)
                //设置数据解析器
                .b(t4.a_2.f())
                .b(s4.a_2.f(gson))
                .a(h_2.d())
                //设置网络请求的Server
                .d(url);
    }


    private static void logMessage(String s) {
        Log.d("Retrofit", s);
    }
}
