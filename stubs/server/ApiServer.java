// Stand-in for the app's API server, which can't be had here: answers every call DataManager makes
// from a JSON data file (its shape is in the README) and the request. The access token is not checked.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApiServer {
    /** Each request taken, as "METHOD path?query body". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> batches = new ArrayList<>();
    private final HttpServer http;

    public ApiServer(int port, Reader data) throws IOException {
        JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("batches").forEach(batch -> batches.add(batch.getAsJsonObject()));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String request = exchange.getRequestMethod() + " " + uri + " " + body;
        System.out.println(request);
        requests.add(request);
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            answer(uri.getPath().split("/"), query, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject(), answer);
        } catch (IllegalArgumentException | NoSuchElementException refusal) {
            status = refusal instanceof NoSuchElementException ? 404 : 400;
            answer.addProperty("message", refusal.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private void answer(String[] path, String query, JsonObject body, JsonObject answer) {
        switch (path[1]) {
            case "batches":
                if (path.length > 2 && !path[2].equals("all")) {
                    answer.add("testList", tests(find(batches, "batchCode", path[2]), parameter(query, "tutorId"), path.length == 5));
                    return;
                }
                String page = parameter(query, "page");
                JsonArray data = new JsonArray();
                batches.stream().skip(page == null ? 0 : (Integer.parseInt(page) - 1) * 20L).limit(page == null ? Long.MAX_VALUE : 20).forEach(data::add);
                answer.add("data", data);
                return;
            case "tests":
                JsonObject testLink = new JsonObject();
                testLink.add("url", find(batches.stream().flatMap(batch -> batch.getAsJsonArray("tests").asList().stream())
                        .map(JsonElement::getAsJsonObject).toList(), "batchTestId", path[2]).get("link"));
                answer.add("testLink", testLink);
                return;
            case "sms":
                if (!body.has("message")) {
                    throw new IllegalArgumentException("No message");
                }
                answer.addProperty("smsCountDetailModel", (body.get("message").getAsString().length() + 159) / 160);
                return;
            case "broadcasts":
                JsonArray recipients = body.getAsJsonArray("recipients");
                if (recipients == null || recipients.isEmpty()) {
                    throw new IllegalArgumentException("No recipients");
                }
                for (JsonElement recipient : recipients) {
                    if (batches.stream().noneMatch(batch -> batch.get("batchId").getAsString().equals(recipient.getAsString()))) {
                        throw new IllegalArgumentException("No batch " + recipient.getAsString());
                    }
                }
                answer.addProperty("message", "Sent to " + recipients.size() + " recipients");
                return;
            default: // enquiries and requests
                if (!body.has("mobile") || body.get("mobile").getAsString().isEmpty()) {
                    throw new IllegalArgumentException("No mobile");
                }
                answer.addProperty("message", "Sent");
        }
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) {
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        throw new NoSuchElementException("No " + key + " " + value);
    }

    /** The batch's tests (tutorId's, when given), split by their times against the clock. */
    private static JsonObject tests(JsonObject batch, String tutorId, boolean peer) {
        JsonArray ongoing = new JsonArray(), upcoming = new JsonArray(), past = new JsonArray();
        Instant now = Instant.now();
        for (JsonElement element : batch.getAsJsonArray("tests")) {
            JsonObject test = element.getAsJsonObject();
            if (tutorId == null || test.get("tutorId").getAsString().equals(tutorId)) {
                (now.isBefore(Instant.parse(test.get("startTime").getAsString())) ? upcoming
                        : now.isBefore(Instant.parse(test.get("endTime").getAsString())) ? ongoing : past).add(test);
            }
        }
        JsonObject tests = new JsonObject();
        tests.add("ongoingTests", ongoing);
        tests.add("upcomingTests", upcoming);
        tests.add("pastTests", past);
        tests.add("studentCount", batch.get("studentCount"));
        if (peer) {
            tests.add("scoreboardSummary", batch.get("scoreboardSummary"));
            tests.add("canWinCard", batch.get("canWinCard"));
        }
        return tests;
    }

    private static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }
}
