/*
 * Builds one shared client over three Retrofit services, created on first use, and is reached
 * through getInstance or its aliases getService and messageApi. Most public calls pass their
 * service Observable through the data() mapper, so subscribers get the bare payload or an error.
 * The message service is handed out as is, and getToken only forwards to UserSession.
 */
package api;

import com.fenvonix.bus.modles.AreaBean;
import com.fenvonix.bus.modles.EnterpriseCheck;
import com.fenvonix.bus.modles.RouteBean;
import com.fenvonix.bus.modles.RouteDetailsBean;
import com.fenvonix.bus.modles.base.BaseModel;

import java.util.List;
import java.util.Map;

import app.network.ServiceFactory;
import errors.EmptyDataException;
import errors.ServerException;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import model.InvoiceResult;

/**
 * Facade of the Retrofit API (enterprise bus, invoices, messages, feedback). The calls hand on
 * the envelope's data; a reply with success false ends in a ServerException, one without data
 * in an EmptyDataException (BaseObserver turns that into onSuccess(null)).
 */
public class ApiClient {

    /**
     * Set once by the first getInstance call and kept for the life of the process.
     */
    private static ApiClient instance;

    private final ApiService service;
    private final MessageApi messageApi;
    private final FeedbackApi feedbackApi;

    private ApiClient() {
        // All three services are made here once, so every caller shares the same service objects.
        service = ServiceFactory.createService(ApiService.class);
        messageApi = ServiceFactory.createService(MessageApi.class);
        feedbackApi = ServiceFactory.createService(FeedbackApi.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Same object as getInstance; both names lead to the one instance.
     */
    public static ApiClient getService() {
        return getInstance();
    }

    /**
     * Returns the service itself, so its String replies skip the data() unwrapping.
     */
    public static MessageApi messageApi() {
        return getInstance().messageApi;
    }

    public static String getToken() {
        return UserSession.getToken();
    }

    public Observable<List<EnterpriseCheck>> checkEnterprise(Map<String, String> params) {
        return service.checkEnterprise(params).map(ApiClient.<List<EnterpriseCheck>>data());
    }

    public Observable<List<AreaBean>> getAreas(Map<String, String> params) {
        return service.getAreas(params).map(ApiClient.<List<AreaBean>>data());
    }

    public Observable<List<RouteBean>> queryRoutes(Map<String, String> params) {
        return service.queryRoutes(params).map(ApiClient.<List<RouteBean>>data());
    }

    public Observable<RouteDetailsBean> getRouteDetails(String serviceNumberId) {
        return service.getRouteDetails(serviceNumberId).map(ApiClient.<RouteDetailsBean>data());
    }

    public Observable<String> signIn(Map<String, String> params) {
        return service.signIn(params).map(ApiClient.<String>data());
    }

    public Observable<InvoiceResult> applyInvoice(Map<String, String> params) {
        return service.applyInvoice(params).map(ApiClient.<InvoiceResult>data());
    }

    public Observable<String> postFeedback(Map<String, String> params) {
        return feedbackApi.postFeedback(params).map(ApiClient.<String>data());
    }

    /**
     * Success is checked before data, so a failed reply fails even when it carries data. For
     * example, success false with code 401 throws ServerException(401, msg); success true with
     * null data throws EmptyDataException. Either exception thrown inside map ends the Observable
     * through onError.
     */
    private static <T> Function<BaseModel<T>, T> data() {
        return new Function<BaseModel<T>, T>() {
            @Override
            public T apply(BaseModel<T> model) throws Exception {
                if (!model.isSuccess()) {
                    throw new ServerException(model.getCode(), model.getMsg());
                }
                if (model.getData() == null) {
                    throw new EmptyDataException();
                }
                return model.getData();
            }
        };
    }
}
