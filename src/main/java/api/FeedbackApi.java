package api;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Retrofit service of the enterprise feedback; the reply is read as text. */
public interface FeedbackApi {

    @POST("enterprise/feedback")
    Observable<String> postFeedback(@Body Map<String, String> params);
}
