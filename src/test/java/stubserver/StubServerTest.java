/*
 * Exercises StubServer through real HTTP requests. Each test gets its own server from
 * StubServer.start(0), which is stopped after the test. The post helper sends a form-encoded POST
 * to server.url() plus a path and parses the JSON reply. One test logs in with the SMS code read
 * back through lastSmsCode, then uses the returned token to add an address and list it. The other
 * expects a wrong code to be refused.
 */
package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

/** The server stand-in over HTTP: SMS login, a token-keyed write seen by a later read, an error reply. */
public class StubServerTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts a fresh server.
     */
    private final StubServer server = StubServer.start(0);

    @After
    public void stop() { server.stop(); }

    private JsonObject post(String path, String token, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv holds keys and values in turn and must have an even length, or kv[i + 1] throws.
        // Values are URL-encoded, so ("a", "x y", "b", "2") gives a=x+y&b=2.
        for (int i = 0; i < kv.length; i += 2)
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) { out.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on an HTTP error status, so the refusal checked below has to
        // arrive as an ordinary reply carrying code 0.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return new JsonParser().parse(new String(body.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void smsLoginThenAddressAddedIsListed() throws Exception {
        assertEquals(1, post("sms/send", null, "mobile", "13812345678", "event", "mobilelogin").get("code").getAsInt());
        JsonObject login = post("user/mobilelogin", null, "mobile", "13812345678", "captcha", server.lastSmsCode("13812345678"));
        String token = login.getAsJsonObject("data").getAsJsonObject("userinfo").get("token").getAsString();

        JsonObject added = post("user/addressAdd", token, "name", "王五", "phone", "13812345678", "province", "浙江省",
                "city", "杭州市", "area", "西湖区", "address", "文二路 2 号", "is_default", "1");
        assertEquals(1, added.get("code").getAsInt());
        JsonObject list = post("user/addressList", token, "page", "1");
        assertEquals("文二路 2 号", list.getAsJsonArray("data").get(0).getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        post("sms/send", null, "mobile", "13812345678", "event", "mobilelogin");
        // Whatever the real code is, this picks one that differs from it.
        String wrong = server.lastSmsCode("13812345678").equals("0000") ? "1111" : "0000";
        JsonObject reply = post("user/mobilelogin", null, "mobile", "13812345678", "captcha", wrong);
        assertEquals(0, reply.get("code").getAsInt());
        assertEquals("验证码不正确", reply.get("msg").getAsString());
    }
}
