// Stand-in for the vivo pay order server, which can't be had here: on 127.0.0.1, it takes the form
// that AdManager.pay() posts and answers respCode 200 with a new order where the fields are there
// and the signature is right for its sign key.
package stubs;

import com.mitalia.Constants;
import com.mitalia.VivoSignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OrderServer implements HttpHandler {
    private static final String[] FIELDS = {"orderAmount", "orderDesc", "orderTitle", "orderTime",
            "storeId", "appId", "storeOrder", "version", "signature", "signMethod"};
    private final String signKey;
    private final HttpServer server;
    /** The last form taken, and the order number answered for it. */
    public volatile Map<String, String> lastForm;
    public volatile String lastVivoOrder;

    /** Starts it and points the app's pay order setting at it. */
    public OrderServer(String signKey) throws IOException {
        this.signKey = signKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vivoPay/getVivoOrderNum", this);
        server.start();
        System.setProperty(Constants.PAY_ORDER_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/vivoPay/getVivoOrderNum");
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        lastForm = form;
        String reply = "{\"respCode\":\"400\",\"respMsg\":\"bad order\"}";
        if (form.keySet().containsAll(Arrays.asList(FIELDS))
                && form.get("signature").equals(VivoSignUtils.getVivoSign(form, signKey))) {
            lastVivoOrder = UUID.randomUUID().toString().replace("-", "");
            reply = "{\"respCode\":\"200\",\"orderAmount\":\"" + form.get("orderAmount") + "\",\"vivoOrder\":\""
                    + lastVivoOrder + "\",\"vivoSignature\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
