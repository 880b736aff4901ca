/*
 * Runs ApiConnector's discovery with a listener that only records what it hears: the lists it
 * receives, the progress values, and onReady calls counted as failures. Each discovery test points
 * ServerAddress.PROPERTY either at a live Backend or at a port where nothing listens. clearSetting
 * removes the property after every test, so the next test doesn't inherit it. The third test skips
 * discovery and builds a client with ApiClientFactory directly, for a config naming a closed port.
 */
package co.garriren.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import api.client.ApiClientFactory;
import app.api.model.ApiConfigListResponse;
import app.callbacks2.BaseCallback;
import backend.Backend;
import co.garriren.core.theme.data.api.model.BaseApiConfig;
import com.google.gson.JsonObject;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Call;
import retrofit2.http.GET;

/** Config discovery as the start asks for it: two hosts raced, the first usable list wins, once. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class ConfigDiscoveryTest {

    /**
     * The listener fills these fields from the main looper. They start empty in each test because
     * JUnit creates a new instance for every test method.
     */
    private final List<ApiConfigListResponse> lists = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();
    /**
     * Counts onReady calls. The unreachable-host test expects none.
     */
    private int failures;

    @After
    public void clearSetting() {
        System.clearProperty(ServerAddress.PROPERTY);
    }

    private void discover() throws InterruptedException {
        ApiConnector.create().initBuilder(RuntimeEnvironment.getApplication()).setListener(new BaseCallback() {
            @Override
            public void onEvent(ApiConfigListResponse response) {
                lists.add(response);
            }

            @Override
            public void onReady() {
                failures++;
            }

            @Override
            public void onProgress(int n) {
                progress.add(n);
            }
        }).setServices(ApiConnector.ServiceType2.API, ApiConnector.ServiceType2.FILE)
                .setVersion("2.2.11.android.pro.city").start();
        // Waits up to 50 rounds of 100 ms (about 5 s) for a first list or progress value. Each
        // round drains the main looper so that callbacks posted there run.
        for (int i = 0; i < 50 && lists.isEmpty() && progress.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An extra 300 ms and another drain after the first callback give a second answer time to
        // arrive, so the size check below would see a duplicate.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothHostsAnswerAndTheListenerHearsOnceWithEachAskedService() throws Exception {
        Backend backend = Backend.start();
        System.setProperty(ServerAddress.PROPERTY, backend.url());
        discover();
        assertEquals(1, lists.size());
        // Two configs because two services were asked for, and they come in setServices' order:
        // API first, then FILE.
        assertEquals(2, lists.get(0).configs.size());
        assertEquals("api", lists.get(0).configs.get(0).urlName);
        assertEquals("file", lists.get(0).configs.get(1).urlName);
        assertTrue(backend.url().contains(lists.get(0).configs.get(0).url));
    }

    @Test
    public void withNoHostReachableARetryIsScheduledNotAFailure() throws Exception {
        int closed;
        // Binding port 0 picks a free port, and closing the socket right away leaves a port on
        // which nothing listens, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty(ServerAddress.PROPERTY, "http://localhost:" + closed + "/");
        discover();
        assertTrue(lists.isEmpty());
        assertEquals(0, failures);
        assertEquals(3000, (int) progress.get(0));
    }

    /**
     * A one-call Retrofit service, used only to send a single GET through the client that
     * ApiClientFactory builds.
     */
    interface Ping {
        @GET("ping")
        Call<JsonObject> ping();
    }

    @Test
    public void aDiscoveredHostThatCannotBeReachedAnswersAFailureNotAnEmptySuccess() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        BaseApiConfig config = new BaseApiConfig("localhost:" + closed, "", new ArrayList<>());
        // The refused connection has to come back as an unsuccessful Response. If execute threw
        // instead, the exception would fail the test.
        assertFalse(ApiClientFactory.buildRetrofit(false, config).create(Ping.class).ping().execute().isSuccessful());
    }
}
