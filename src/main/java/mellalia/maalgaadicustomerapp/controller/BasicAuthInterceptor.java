package mellalia.maalgaadicustomerapp.controller;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the API key to every request as an HTTP Basic Authorization header (the key as the user
 * name, with an empty password).
 */
public class BasicAuthInterceptor implements Interceptor {

    private String credentials;

    public BasicAuthInterceptor(String apiKey) {
        // Built once: "Basic " plus the Base64 of "key:".
        this.credentials = Credentials.basic(apiKey, "");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request authenticatedRequest = request.newBuilder()
                .header("Authorization", credentials).build();
        return chain.proceed(authenticatedRequest);
    }
}
