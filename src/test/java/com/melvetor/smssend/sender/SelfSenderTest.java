/*
 * Runs SelfSender against an HTTP server on a free loopback port. The server records the path, raw
 * query and body of the last request and answers with fixed text that names the path. Both gateway
 * system properties point at this server before any test runs, so send, sendTest and sendSms are
 * each checked end to end. The query must carry the business id, the channel, a long numeric order
 * sequence and a MAC that Tools.md5Digest recomputes from the query and body. The returned JSON
 * must echo the reply, the full URL and the posted body.
 */
package com.melvetor.smssend.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvetor.smssend.util.Tools;
import com.sun.net.httpserver.HttpServer;

public class SelfSenderTest {
    private static final String CONTENT = "您的验证码是 1234";
    private static HttpServer server;
    private static String gateway;
    private static String path;
    private static String query;
    private static String body;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Port 0 lets the system choose a free port, and the gateway URL is built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler keeps only the latest request in static fields, so each test asserts right
        // after its own call.
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getRawQuery();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = ("已收到 " + path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        gateway = "http://127.0.0.1:" + server.getAddress().getPort();
        // Sender reads these once, when it loads: no other test class loads it
        System.setProperty("smssend.gateway", gateway);
        System.setProperty("smssend.gateway.test", gateway);
    }

    @AfterClass
    public static void stopGateway() {
        server.stop(0);
    }

    private static void assertSent(String result, String expectedPath, String channel) {
        assertEquals(expectedPath, path);
        Map<String, String> params = new HashMap<String, String>();
        // The raw query is split without URL-decoding, so values are compared as they were sent.
        for (String pair : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        assertEquals("1001", params.get("BUSINESSID"));
        assertEquals(channel, params.get("EXTERNALCHANNEL"));
        // ORDERSEQ must be all digits and at least 22 long, as ToolsTest also requires of
        // Tools.getSendId.
        assertTrue(params.get("ORDERSEQ"), params.get("ORDERSEQ").matches("\\d{22,}"));
        assertEquals(Tools.md5Digest(params, body, "secret"), params.get("MAC"));
        JSONObject data = JSON.parseObject(body).getJSONArray("DATA").getJSONObject(0);
        assertEquals("17001234567", data.getString("DESTTERMID"));
        assertEquals(CONTENT, data.getString("MSGCONTENT"));

        JSONObject json = JSON.parseObject(result);
        assertEquals("已收到 " + expectedPath, json.getString("info"));
        // The url field must equal gateway plus path plus "?" plus the exact raw query the server
        // received, so SelfSender reports the URL it really called.
        assertEquals(gateway + expectedPath + "?" + query, json.getString("url"));
        assertEquals(body, json.getString("data"));
    }

    @Test
    public void sendPostsToTheGateway() throws Exception {
        Sender sender = new SelfSender();
        assertSent(sender.send(CONTENT, "17001234567", "1001", "secret", "web"), "/smsp/sms/send", "web");
    }

    @Test
    public void sendTestPostsToTheTestGateway() throws Exception {
        Sender sender = new SelfSender();
        assertSent(sender.sendTest(CONTENT, "17001234567", "1001", "secret", "web"), "/diaodu/sms/send", "web");
    }

    @Test
    public void sendSmsPostsToTheCallersUrlTemplate() throws Exception {
        String template = Sender.POST_SMS_DIAODU_URL;
        // Keeps the query part of Sender.POST_SMS_DIAODU_URL (from the "?" on) but puts it on
        // another path. This shows sendSms filling a caller's template. No channel is passed, so
        // EXTERNALCHANNEL is expected to be empty.
        String url = gateway + "/own/send" + template.substring(template.indexOf('?'));
        assertSent(new SelfSender().sendSms(CONTENT, "17001234567", "1001", "secret", url), "/own/send", "");
    }
}
