/*
 * Checks the user-facing text that the two clients' parseError methods give. A JSON error body
 * yields its message or error_description. A successful response whose body has status failure
 * yields its message. A body that is not JSON falls back to a generic text ending in the HTTP
 * code.
 */
package com.evsaren.patient.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ParseErrorTest {

    /**
     * The media type is always JSON whatever the body holds, so the HTML case tests how the body
     * is parsed, not the header.
     */
    private static Response<Object> error(int code, String body) {
        return Response.error(code, ResponseBody.create(MediaType.get("application/json"), body));
    }

    @Test
    public void showsTheServersMessage() {
        assertEquals("Invalid OTP", MetamugClient.parseError(error(400, "{\"status\":false,\"message\":\"Invalid OTP\"}")));
        assertEquals("Bad credentials",
                MetamugClient.parseError(error(401, "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}")));
    }

    @Test
    public void reportsAFailureInsideASuccessfulAnswer() {
        Map<String, String> body = new HashMap<>();
        body.put("status", "failure");
        body.put("message", "Order could not be placed");
        // Here the response is a success (HTTP 200) whose map body still reports a failure, and
        // the client is MetamugClientNew.
        assertEquals("Order could not be placed", MetamugClientNew.parseError(Response.success(body)));
    }

    @Test
    public void fallsBackToTheStatusWithoutAMessage() {
        // 502 with an HTML body has no message to read, so the code itself is shown.
        assertEquals("Something went wrong, please try again (error 502)",
                MetamugClient.parseError(error(502, "<html>Bad gateway</html>")));
    }
}
