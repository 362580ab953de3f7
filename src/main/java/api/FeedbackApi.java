package api;

import java.util.Map;

import com.fenvonix.bus.modles.base.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Retrofit service of the enterprise feedback; the reply is the API's envelope. */
public interface FeedbackApi {

    /**
     * It is a separate interface, but its envelope is unwrapped by ApiClient like ApiService's.
     */
    @POST("enterprise/feedback")
    Observable<BaseModel<String>> postFeedback(@Body Map<String, String> params);
}
