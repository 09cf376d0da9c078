package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.ServerSocket;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.api.ApiEndpoints;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import start.StandIn;
import com.alibaba.fastjson.JSONObject;

/** HttpApiClient, and HttpClient over it, against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class HttpApiClientTest {
    private static final String PHONE = "13900000077";
    private static String base;

    @BeforeClass
    public static void startServer() {
        base = StandIn.start();
    }

    @Test
    public void getReachesTheCallbackWithTheParsedAnswer() {
        Result result = run((client, cb) -> client.get(ApiEndpoints.SEARCH_KEYWORDS, new SimpleRequest(), cb));
        assertNull(result.fail);
        assertEquals("200", result.data.getString("code"));
        assertTrue(result.data.getJSONArray("data").size() >= 2);
    }

    @Test
    public void signInPostsTheSmsCodeAndReachesTheCallbackWithTheUser() throws Exception {
        SimpleRequest send = new SimpleRequest();
        send.put("phone", PHONE);
        assertNull(run((client, cb) -> client.post(ApiEndpoints.authCodeApi, send, cb)).fail);
        String code = printed("SMS " + PHONE).split(" ")[2];

        SimpleRequest login = new SimpleRequest();
        login.put("phone", PHONE);
        login.put("authCode", code);
        Result result = run((client, cb) -> client.post(ApiEndpoints.phoneRegisterApi, login, cb));
        assertNull(result.fail);
        assertEquals(PHONE, result.data.getString("tel"));
        assertTrue(result.data.getString("token").length() > 0);
    }

    @Test
    public void aFailureAnswerReachesOnFailWithTheServersMessage() {
        SimpleRequest login = new SimpleRequest();
        login.put("phone", PHONE);
        login.put("authCode", "000000");
        Result result = run((client, cb) -> client.post(ApiEndpoints.phoneRegisterApi, login, cb));
        assertNull(result.data);
        assertEquals("验证码错误", result.fail);
    }

    @Test
    public void aStoppedServerOnAPhoneOfflineReachesTheNetworkErrorMessage() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivity.getActiveNetwork();
        if (network != null) shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance());
        System.setProperty("bcfa.server", "http://127.0.0.1:" + freePort() + "/");
        try {
            Result result = run((client, cb) -> client.get(ApiEndpoints.SEARCH_KEYWORDS, new SimpleRequest(), cb));
            assertNull(result.data);
            assertEquals("网络异常，请检查网络连接！", result.fail);
        } finally {
            System.setProperty("bcfa.server", base);
        }
    }

    @Test
    public void theCoroutineClientReturnsTheWholeAnswerEvenOfARefusal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpClient client = HttpClient.Companion.getInstance(activity);
        Object answer = await(k -> client.request(ApiEndpoints.SEARCH_KEYWORDS, new SimpleRequest(), JSONObject.class, k));
        assertEquals("200", ((JSONObject) answer).getString("code"));
        assertTrue(((JSONObject) answer).getJSONArray("data").size() >= 2);

        JSONObject wrongCode = new JSONObject();
        wrongCode.put("phone", PHONE);
        // callers read a refusal's code and message (the lucky bag's fail dialog shows it)
        JSONObject refused = (JSONObject) await(k -> client.post(ApiEndpoints.phoneRegisterApi, wrongCode, JSONObject.class, k));
        assertNotEquals("200", refused.getString("code"));
        assertFalse(refused.getString("message").isEmpty());
    }

    @Test
    public void aSignedOutAnswerReachesOnFailAndFinishesOnce() {
        // a token kept from an earlier run, which this server never gave: the cart answers code "401"
        UserInfoCache.saveToken("tk-kept-from-an-earlier-run");
        Result result = run((client, cb) -> client.get(ApiEndpoints.shoppingCartApi, new SimpleRequest(), cb));
        assertNull(result.data);
        assertEquals("", result.fail);
        assertEquals(1, result.finishes);
        assertEquals("signed out", "", UserInfoCache.getToken(RuntimeEnvironment.getApplication()));
    }

    // ---- helpers

    /** What reached the callback. */
    static final class Result implements Callback {
        JSONObject data;
        String fail;
        boolean finished;
        int finishes;

        @Override
        public void onSuccess(JSONObject dataObj) {
            data = dataObj;
        }

        @Override
        public void onFail(String error) {
            fail = error;
        }

        @Override
        public void onFinish() {
            finished = true;
            finishes++;
        }
    }

    /** Makes the call and runs the main looper until it has finished. */
    private static Result run(BiConsumer<HttpApiClient, Callback> call) {
        Result result = new Result();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(HttpApiClient.getInstance(activity), result);
        loopUntil(() -> result.finished);
        return result;
    }

    private static void loopUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("finished in time", done.getAsBoolean());
    }

    /** Runs a suspend call of the coroutine client from Java and the main looper until it has returned. */
    private static Object await(Function<Continuation<Object>, Object> call) {
        Object[] out = new Object[1];
        boolean[] done = new boolean[1];
        Object now = call.apply(new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                out[0] = result;
                done[0] = true;
            }
        });
        if (now != IntrinsicsKt.getCOROUTINE_SUSPENDED()) return now;
        loopUntil(() -> done[0]);
        return out[0];
    }

    /** The server's printed line that starts so, once it has come. */
    private static String printed(String start) throws InterruptedException {
        for (int i = 0; i < 500 && StandIn.printed(start) == null; i++) Thread.sleep(10);
        return StandIn.printed(start);
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
