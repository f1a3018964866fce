// Stand-in for the game's push server (the server itself is not rebuilt): a small HTTP server on
// 127.0.0.1 that answers a POST of key={"opcode":"11012","PID":n} with
// {"opcode":"11013","PID":n,"PlayerPushMes":[..],"SysPushMes":[..]}, the two lists read from a
// messages file at each request.
// Start: mvn -B -q compile exec:java -Dexec.mainClass=pushserver.PushServer -Dexec.arguments=PORT,FILE
package pushserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PushServer {

    public static HttpServer start(int port, final String messagesFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = null;
            for (String pair : body.split("&")) {
                if (pair.startsWith("key=")) {
                    request = JSON.parseObject(URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8));
                }
            }
            int status = 400;
            byte[] answer = new byte[0];
            if (request != null && "11012".equals(request.getString("opcode"))) {
                JSONObject messages = JSON.parseObject(Files.readString(Paths.get(messagesFile)));
                JSONObject reply = new JSONObject();
                reply.put("opcode", "11013");
                reply.put("PID", request.getIntValue("PID"));
                reply.put("PlayerPushMes", messages.getJSONArray("PlayerPushMes"));
                reply.put("SysPushMes", messages.getJSONArray("SysPushMes"));
                status = 200;
                answer = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
            System.out.println("push server: " + body + " -> " + status);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("push server on http://127.0.0.1:" + server.getAddress().getPort() + "/pushmes/");
    }
}
