package app.network;

import app.util.AppConstants;

public class ServiceFactory {

    /**
     * Shorthand for the default base URL; passing null to the two-argument overload selects it.
     */
    public static <T> T createService(Class<T> serviceClass) {
        return createService(serviceClass, null);
    }

    public static <T> T createService(Class<T> serviceClass, String baseUrl) {
        // A null baseUrl falls back to the base_url setting, else to the fixed default host.
        if (baseUrl == null) {
            baseUrl = AppConstants.getBaseUrl("https://api.transit.example/");
        }
        return RetrofitClient.createRetrofit(baseUrl)
                .build()
                .create(serviceClass);
    }
}
