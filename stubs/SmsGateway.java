// Stand-in for the SMS gateway that the library posts to; the real gateway can't be had here.
// It checks each request's MAC with its own key, prints the messages it takes and answers in JSON.
// Run: java -cp "$(cat target/cp.txt)" stubs/SmsGateway.java <port> <secretKey>
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.TreeMap;

public class SmsGateway {
    private static final List<String> UNSIGNED = List.of("MAC", "SIGN", "ENCODETYPE", "SIGNTYPE", "EXTERNALCHANNEL");

    public static void main(String[] args) throws IOException {
        String key = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        for (String path : new String[] {"/smsp/sms/send", "/diaodu/sms/send"}) {
            server.createContext(path, exchange -> answer(exchange, key));
        }
        server.start();
        System.out.println("SMS gateway stand-in listening on 127.0.0.1:" + args[0]);
    }

    private static void answer(HttpExchange exchange, String key) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        TreeMap<String, String> query = new TreeMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0].toUpperCase(),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        // key, the signed non-empty parameters sorted by name, the body, the key
        StringBuilder source = new StringBuilder(key);
        query.forEach((name, value) -> {
            if (!value.isEmpty() && !UNSIGNED.contains(name)) {
                source.append(name).append(value);
            }
        });
        source.append(body).append(key);
        boolean macHolds = md5Hex(source.toString()).equals(query.get("MAC"));

        JSONObject reply = new JSONObject();
        reply.put("macValid", macHolds);
        reply.put("orderSeq", query.get("ORDERSEQ"));
        JSONArray taken = new JSONArray();
        if (macHolds) {
            for (Object item : JSON.parseObject(body).getJSONArray("DATA")) {
                JSONObject msg = (JSONObject) item;
                System.out.println("SMS to " + msg.getString("DESTTERMID") + " [" + msg.getString("GATEWAYTYPE") + "] "
                        + msg.getString("MSGCONTENT"));
                taken.add(msg.getString("DESTTERMID"));
            }
        } else {
            reply.put("error", "MAC does not hold: request refused");
        }
        reply.put("taken", taken);
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static String md5Hex(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
