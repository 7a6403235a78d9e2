// Stand-in for the app's web API (http://api.example/mobile-app-pricing/), which can't be had here:
// an HTTP server on loopback that answers api_ads.php and mpa_api.php from api-data.json, filtering
// and sorting its products and categories. Tests start it and point the JVM's HTTP proxy at it.
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves JSON over HTTP on a loopback port picked by the system, built from api-data.json, which
 * is read once when the server is constructed. Each request's query string is decoded into a map.
 * A path ending in api_ads.php gets the ads object. A query with cat_list or cat_id gets the
 * categories whose parent_id equals cat_id, or "0" when cat_id is absent. Any other query gets the
 * matching products, sorted and filled out with fixed fields. Each answer is wrapped under
 * product_price_app.
 */
public class ApiServer {
    private static final String[] FILTERS = {"brand_id", "listing_cat_id", "listing_sub_cat_id"};

    /** What the answers are made from; a test may change it. */
    public final JSONObject data;
    private final HttpServer server;

    public ApiServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/api-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/mobile-app-pricing/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8"));
        }
        byte[] body;
        try {
            JSONArray answer = new JSONArray();
            if (exchange.getRequestURI().getPath().endsWith("/api_ads.php")) {
                answer.put(data.getJSONObject("ads"));
            } else if (query.containsKey("cat_list") || query.containsKey("cat_id")) {
                for (JSONObject category : rows("categories")) {
                    if (category.getString("parent_id").equals(query.getOrDefault("cat_id", "0"))) {
                        answer.put(category);
                    }
                }
            } else {
                products(query, answer);
            }
            body = new JSONObject().put("product_price_app", answer).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The products of the search or of the brand or (sub-)category, newest first or by price. */
    private void products(Map<String, String> query, JSONArray answer) throws JSONException {
        String search = query.get("search");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : rows("products")) {
            boolean match = search != null
                    && product.getString("product_name").toLowerCase().contains(search.toLowerCase());
            for (String filter : FILTERS) {
                match |= product.getString(filter).equals(query.get(filter));
            }
            if (match) {
                found.add(product);
            }
        }
        Comparator<JSONObject> order = Comparator.comparingInt(product -> -product.optInt("product_id"));
        if (query.containsKey("price_low")) {
            order = Comparator.comparingInt(product -> product.optInt("product_price"));
        } else if (query.containsKey("price_high")) {
            order = Comparator.comparingInt(product -> -product.optInt("product_price"));
        }
        found.sort(order);
        JSONArray attributes = data.getJSONArray("attributes");
        for (JSONObject product : found) {
            product.put("product_featured_image", "").put("product_rate_avg", "0").put("product_text", "")
                    .put("total_stores", "0");
            for (int i = 1; i <= 4; i++) {
                product.put("category_attributes" + i, attributes.getString(i - 1))
                        .put("category_attributes" + i + "_icon", "");
            }
            answer.put(product);
        }
    }

    /** The rows of a table of the data, each keyed by the table's column names. */
    private List<JSONObject> rows(String table) throws JSONException {
        JSONArray columns = data.getJSONArray(table + "_columns"), values = data.getJSONArray(table);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < values.length(); i++) {
            rows.add(values.getJSONArray(i).toJSONObject(columns));
        }
        return rows;
    }
}
