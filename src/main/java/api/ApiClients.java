/*
 * Builds four Retrofit clients when its single instance is created, each over its own OkHttpClient
 * that adds JSON and User-Agent headers and sets fixed timeouts. Instance field initializers run
 * top to bottom. The URL strings are set first, then the resolved base URL fields pass through
 * serviceUrl, where a system property can replace the default, and last the Retrofit fields read
 * those resolved values. Callers reach the clients through INSTANCE or getInstance and the four
 * getters.
 */
package api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import common.AppInfo;
import app.context.AppContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClients {

    /**
     * Built eagerly during class initialization, so the override property has to be set before
     * this class is first used, or the defaults stay in effect.
     */
    public static ApiClients INSTANCE = new ApiClients();

    public static ApiClients getInstance() {
        return INSTANCE;
    }

    public String forgeTest2Url = "https://gate-qa2.alpha.example";
    public String forgeUrl = "https://gate.alpha.example";
    public String forgeBackupUrl = "https://gate.alpha.example";
    public String apiV3TestUrl = "https://rest-qa.alpha.example";
    public String apiV3PreUrl = "https://rest-stage.alpha.example";
    public String apiV3Url = "https://rest.alpha.example";
    public String apiV3SpeedmanagerUrl = "https://rest.beta.example";
    public String apiV3SpeedmanagerBackupUrl = "https://rest.beta.example";

    public String bApiTestUrl = "https://biz-qa.alpha.example";
    public String bApiPreUrl = "https://biz-stage.alpha.example";
    public String bApiUrl = "https://biz.alpha.example";
    public String bApiSpeedmanagerUrl = " https://biz.beta.example";
    public String bApiSpeedmanagerBackupUrl = " https://biz.beta.example";

    public String nodesApiTestUrl = "https://node-qa.alpha.example";
    public String nodesApiPreUrl = "https://node-stage.alpha.example";
    public String nodesApiUrl = "https://node.alpha.example";
    public String nodesApiSpeedmanagerUrl = "https://node.beta.example";

    public String mTestUrl = "https://web-qa.alpha.example";
    public String proMPreUrl = "https://plus-web-stage.alpha.example";
    public String mUrl = "https://web.alpha.example";

    /**
     * These must stay below the URL fields they read: an initializer placed above them would see
     * null, and with the property unset serviceUrl would pass that null on to baseUrl. mMainUrl
     * copies mUrl directly and ignores the property.
     */
    public String forgeMainUrl = serviceUrl(this.forgeUrl);
    public String apiV3SpeedmanagerMainUrl = serviceUrl(this.apiV3SpeedmanagerUrl);
    public String bApiSpeedmanagerMainUrl = serviceUrl(this.bApiSpeedmanagerUrl);
    public String mMainUrl = this.mUrl;
    public String nodesApiSpeedmanagerMainUrl = serviceUrl(this.nodesApiSpeedmanagerUrl);

    /**
     * Setting (system property) that points the four Retrofit base URLs at one speed-test service,
     * e.g. "http://127.0.0.1:8080/". Read once, when the instance is built; unset keeps each default.
     */
    public static final String SERVICE_URL_PROPERTY = "speedtest.service.url";

    static String serviceUrl(String defaultUrl) {
        String url = System.getProperty(SERVICE_URL_PROPERTY);
        return url == null || url.isEmpty() ? defaultUrl : url;
    }

    /**
     * Each client gets a fresh builder, so exactly one header interceptor is attached to it.
     * Retrofit rejects a base URL that is malformed or whose path does not end in "/", and that
     * exception would surface while the instance is being constructed.
     */
    public Retrofit forgeRetrofit = new Retrofit.Builder().baseUrl(forgeMainUrl).client(buildClient(new OkHttpClient.Builder()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build();

    public Retrofit apiV3Retrofit = new Retrofit.Builder().baseUrl(apiV3SpeedmanagerMainUrl).client(buildClient(new OkHttpClient.Builder()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build();

    public Retrofit nodesApiRetrofit = new Retrofit.Builder().baseUrl(nodesApiSpeedmanagerMainUrl).client(buildClient(new OkHttpClient.Builder()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build();

    public Retrofit bApiRetrofit = new Retrofit.Builder().baseUrl(bApiSpeedmanagerMainUrl).client(buildClient(new OkHttpClient.Builder()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build();

    public Retrofit getForgeRetrofit() {
        return   forgeRetrofit;
    }

    public Retrofit getApiV3Retrofit() {
        return  apiV3Retrofit;
    }

    public Retrofit getBApiRetrofit() {
        return bApiRetrofit;
    }
    public Retrofit getNodesApiRetrofit() {
        return   nodesApiRetrofit;
    }


    /**
     * Adds to and then builds the builder it is given, so passing the same builder twice would
     * stack two header interceptors.
     */
    public final OkHttpClient buildClient(OkHttpClient.Builder builder) {
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // addHeader appends instead of replacing, so a call that already sets Accept or
                // User-Agent sends both values; the version name is looked up again on every
                // request.
                Request newRequest = chain.request().newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("User-Agent", "netprobe/" + AppInfo.getVersionName(AppContext.getContext()))
                        .build();
                return chain.proceed(newRequest);
            }
        });
        // 设置超时时间
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // Lets OkHttp retry a request after certain connection failures instead of failing at
        // once.
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }
}
