package language;

import co.garriren.core.coreutils.data.api.model.BaseApiConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.bytes.c_2;
import app.bytes.e_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import q00.a_2;

import retrofit2.o_2;

import wz.a0_2;
import wz.c0_2;
import wz.d0_2;
import wz.f0_2;
import wz.g_2;
import wz.h_2;
import wz.k_2;
import wz.u_2;
import wz.v_2;
import wz.x_2;
import wz.y_2;

public class RetrofitClient {
    public static k_2 tlsSpec;
    static {
        k_2.a_2 specBuilder = new k_2.a_2(k_2.g)
                .f(f0_2.TLS_1_0,
                        f0_2.TLS_1_1,
                        f0_2.TLS_1_2);
        List<h_2> cipherSuites = new ArrayList<>();
        cipherSuites.add(h_2.B);
        cipherSuites.add(h_2.C);
        cipherSuites.add(h_2.s);
        cipherSuites.add(h_2.t);
        cipherSuites.add(h_2.x);
        cipherSuites.add(h_2.v);
        cipherSuites.add(h_2.y);
        cipherSuites.add(h_2.w);
        cipherSuites.add(h_2.m);
        cipherSuites.add(h_2.f);
        cipherSuites.add(h_2.n);
        cipherSuites.add(h_2.h);
        cipherSuites.add(h_2.u);
        cipherSuites.add(h_2.q);
        cipherSuites.add(h_2.r);
        cipherSuites.add(h_2.i);
        cipherSuites.add(h_2.j);
        cipherSuites.add(h_2.e);
        cipherSuites.add(h_2.g);
        cipherSuites.add(h_2.o);
        cipherSuites.add(h_2.p);
        cipherSuites.add(h_2.l);
        cipherSuites.add(h_2.k);
        cipherSuites.add(h_2.d);
        specBuilder.c(cipherSuites.get(0),
                cipherSuites.get(1),
                cipherSuites.get(2),
                cipherSuites.get(3),
                cipherSuites.get(4),
                cipherSuites.get(5),
                cipherSuites.get(6),
                cipherSuites.get(7),
                cipherSuites.get(8),
                cipherSuites.get(9),
                cipherSuites.get(10),
                cipherSuites.get(11),
                cipherSuites.get(12),
                cipherSuites.get(13),
                cipherSuites.get(14),
                cipherSuites.get(15),
                cipherSuites.get(16),
                cipherSuites.get(17),
                cipherSuites.get(18),
                cipherSuites.get(19),
                cipherSuites.get(20),
                cipherSuites.get(21),
                cipherSuites.get(22) ,
                cipherSuites.get(23));
        tlsSpec = specBuilder.a();
    }

    public static x_2 buildHttpClient(boolean auth, BaseApiConfig baseApiConfig, String token) {
        x_2.b_2 httpClient = new x_2.b_2();
        httpClient.e(30, TimeUnit.SECONDS)
                .l(20, TimeUnit.SECONDS)
                .i(20, TimeUnit.SECONDS)
                .a(chain -> {
                    a0_2 request = chain.b();
                    a0_2 newRequest = request.h().f(request.g(), request.a()).a("auth", token).b();
                    return intercept(chain, newRequest);
                })
                .f(Collections.singletonList(tlsSpec));

        if (auth) {
            g_2 headers = buildApiHeaders(baseApiConfig);
            httpClient.d(headers);
        }

        return httpClient.b();
    }

    public static c0_2 intercept(u_2.a_2 chain, a0_2 newRequest){
        return proceedAndLog(chain, newRequest);
    }
    public static o_2 createRetrofit(
            boolean auth, BaseApiConfig baseApiConfig, String token
    ) {
        Gson gson =
                new GsonBuilder()
                        .setLenient()
                        .create();
        return new o_2.b_2().c(baseApiConfig.url).b(a_2.g(gson)).g(buildHttpClient(auth, baseApiConfig, token)).e();
    }

    // Pins every configured certificate to the base URL.
    public static g_2 buildApiHeaders(BaseApiConfig baseApiConfig) {

        g_2.a_2 pinBuilder = new g_2.a_2();
        for (String pin : baseApiConfig.pins) {
            String url = baseApiConfig.url;
            pinBuilder.a(url, pin);
        }
        return pinBuilder.b();
    }

    public static c0_2 errorResponse(a0_2 request) {
        return new c0_2
                .a_2()
                .p(request)
                .n(y_2.HTTP_1_1)
                .g(0)
                .k("ERROR")
                .b(
                        d0_2
                                .B(
                                        v_2
                                                .d(
                                                        "application/json"
                                                ),
                                        (""
                                        )
                                )
                )
                .c();
    }

    public static boolean isInvalidJson(String json) {
        try {
            new JSONObject(json);
        } catch (Throwable ex) {
            return true;
        }
        return false;
    }

    public static c0_2 proceedAndLog(u_2.a_2 chain, a0_2 request) {
        c0_2 response = null;
        try {
            response = chain.f(request);
            d0_2 responseBody = response.b();
            e_2 source = responseBody.O();
            source.g(Long.MAX_VALUE);
            c_2 buffer = source.c();
            Charset UTF8 = Charset.forName("UTF-8");
            String responseBodyString = buffer.clone().I(UTF8);
            if (response.o() != 200 || isInvalidJson(responseBodyString))
                android.util.Log.wtf("onIntercept", responseBodyString);

        } catch (final IOException e) {
            e.printStackTrace();
            response = errorResponse(request);
        }
        return response;
    }
}
