/*
 * Checks that StandInServer gives out an access token only to a request signed with the accepted
 * secret, and that it asks for that token on other endpoints. The server is started once for the
 * class and stopped after it. The single test signs a request, exchanges it for a token, is
 * refused with a wrong signature, and then calls a product endpoint with and without the token.
 */
package com.dordania.android.meiliao.buyer.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stand-in server hands out an access token only for the app's signature, and asks for it. */
public class TokenTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void signedRequestGetsTokenAndBadSignatureIsRefused() throws IOException {
        // The nonce and timestamp are fixed and shared by both signatures, so the secret is the
        // only input that differs between the accepted and the refused request.
        String nonce = "a1b2c3d4", timestamp = "1466000000";
        String good = StandInServer.signature("YOUR_APP_SECRET", timestamp, nonce);

        JsonObject ok = get("getToken?appid=YOUR_APP_ID&nonce=" + nonce + "&signature=" + good + "&timestamp=" + timestamp);
        assertEquals(1, ok.get("code").getAsInt());
        String token = ok.get("access_token").getAsString();
        assertFalse(token.isEmpty());
        assertTrue(ok.get("expires_in").getAsLong() > 0);

        String wrong = StandInServer.signature("NOT_THE_SECRET", timestamp, nonce);
        JsonObject bad = get("getToken?appid=YOUR_APP_ID&nonce=" + nonce + "&signature=" + wrong + "&timestamp=" + timestamp);
        assertFalse(bad.has("access_token"));
        assertTrue(bad.get("code").getAsInt() != 1);

        // Without a token the refusal comes back as code 401 in the JSON body, which get() can
        // still read.
        assertEquals(401, get("productUnit/get").get("code").getAsInt());
        JsonObject units = get("productUnit/get?access_token=" + token);
        assertEquals(1, units.get("code").getAsInt());
        assertTrue(units.getAsJsonArray("productUnits").size() > 0);
    }

    /**
     * Issues a GET on the server's host plus the path and returns the body parsed as a JSON
     * object. A body that is not an object makes getAsJsonObject throw.
     */
    private static JsonObject get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.host() + path).openConnection();
        // HttpURLConnection throws from getInputStream on a status of 400 or more, so error bodies
        // have to be read from getErrorStream.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop. The bytes are decoded as
        // UTF-8 only once all of them are in.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
    }
}
