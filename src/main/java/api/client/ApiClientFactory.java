package api.client;

import co.garriren.core.theme.data.api.model.BaseApiConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.bytes.c_2;
import app.bytes.e_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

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

public class ApiClientFactory {
    public static k_2 connectionSpec = new k_2
            .a_2(k_2.g)
            .f(f0_2.TLS_1_0, f0_2.TLS_1_1, f0_2.TLS_1_2)
            .c(h_2.B, h_2.C, h_2.s, h_2.t, h_2.x, h_2.v, h_2.y, h_2.w, h_2.m, h_2.f, h_2.n, h_2.h, h_2.u, h_2.q, h_2.r, h_2.i, h_2.j, h_2.e, h_2.g, h_2.o, h_2.p, h_2.l, h_2.k, h_2.d)
            .a();

    public static x_2 buildHttpClient(boolean pinningEnabled, BaseApiConfig apiConfig){
        x_2.b_2 builder = new x_2.b_2()
                .e(30, TimeUnit.SECONDS)
                .l(20, TimeUnit.SECONDS)
                .i(20, TimeUnit.SECONDS)
                .a(new u_2() {
                    @Override
                    public c0_2 a(u_2.a_2 chain) throws IOException {
                        a0_2 original = chain.b();

                        a0_2.a_2 requestBuilder = original
                                .h()
                                .f(original.g(), original.a());

                        final a0_2 request = requestBuilder.b();
                        return interceptRequest(chain, request);
                    }
                })
                .f(Collections.singletonList(connectionSpec));
        if (pinningEnabled) builder.d(buildCertificatePinner(apiConfig));
        return builder.b();
    }

    public static c0_2 interceptRequest(u_2.a_2 chain, a0_2 request) {
        return proceedOrFallback(chain, request);
    }

    public static String baseUrl(BaseApiConfig apiConfig){
        return null != apiConfig.pins && apiConfig.pins.size() > 0
                ? "https://" + apiConfig.url + "/"
                : "http://" + apiConfig.url + "/";
    }

    public static o_2 buildRetrofit(boolean pinningEnabled, BaseApiConfig apiConfig){
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new o_2.b_2()
                .c(baseUrl(apiConfig))
                .b(q00.a_2.g(gson))
                .g(buildHttpClient(pinningEnabled, apiConfig))
                .e();
    }

    public static g_2 buildCertificatePinner(BaseApiConfig apiConfig){
        g_2.a_2 builder = new g_2.a_2();
        for (String pin : apiConfig.pins) builder.a(apiConfig.url, pin);
        return builder
                .b();
    }

    public static c0_2 errorResponse(a0_2 request){
        return new c0_2.a_2()
                .p(request)
                .n(y_2.HTTP_1_1)
                .g(200)
                .k("ERROR")
                .b(d0_2.B(v_2.d("application/json"), "{}"))
                .c();
    }

    public static boolean isInvalidJson(String payload) {
        try {
            new JSONObject(payload);
        }catch (Throwable ex){
            return true;
        }
        return false;
    }

    // Failures, non-200 responses and non-JSON bodies are replaced by an empty JSON response
    public static c0_2 proceedOrFallback(u_2.a_2 chain, a0_2 request){
        c0_2 response;
        try
        {
            final c0_2 proceed = chain.f(request);
            e_2 source;
            source = proceed.b().O();
            source.g(Long.MAX_VALUE);

            final c_2 buffer = source.c();
            Charset charset = Charset.forName("UTF-8");
            String payload = buffer.clone().I(charset);

            response = (proceed.o() == 200 && !isInvalidJson(payload))
                    ? proceed
                    : errorResponse(request);
        }
        catch (Exception ex)
        {
            response = errorResponse(request);
        }
        return response;
    }


}
