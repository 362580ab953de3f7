package api;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Retrofit service of the enterprise messages; the reply is read as the raw JSON text. */
public interface MessageApi {

    /**
     * The String reply bypasses ApiClient's unwrapping, so success false raises no
     * ServerException.
     */
    @POST("message/list")
    Observable<String> getMessages(@Body Map<String, String> params);
}
