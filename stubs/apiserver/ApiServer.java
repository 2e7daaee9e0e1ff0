// Stand-in for the app's API server: the FCM legacy send (/fcm/send) and the transaction export (/transactions/download).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers on the loopback address only, from start until stop, and checks no Authorization header,
 * where FCM's legacy send refuses a request without a valid server key with 401.
 */
public class ApiServer {

    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    private static HttpServer server;

    /**
     * Serves on 127.0.0.1 at the given port (0 = any free port) and returns the bound port; while running,
     * further calls just return that port.
     */
    public static synchronized int start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", ApiServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (path.equals("/fcm/send")) {
                sendNotification(exchange, readJson(exchange));
            } else if (path.equals("/transactions/download")) {
                downloadTransactions(exchange, readJson(exchange));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            // Unreadable JSON
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * A message with a target counts as delivered.
     */
    private static void sendNotification(HttpExchange exchange, JsonObject body) throws IOException {
        // Any non-empty to counts as one success, even a token FCM would answer with an
        // InvalidRegistration error; the reply also leaves out the multicast_id, canonical_ids and
        // results that FCM returns.
        boolean hasTarget = !text(body, "to").isEmpty();
        JsonObject answer = new JsonObject();
        answer.addProperty("success", hasTarget ? 1 : 0);
        answer.addProperty("failure", hasTarget ? 0 : 1);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One row per transaction, with the accounts shown by name.
     */
    private static void downloadTransactions(HttpExchange exchange, JsonObject body) throws IOException {
        Map<String, String> accountNames = new HashMap<>();
        for (JsonElement account : JsonParser.parseString(body.get("accounts").getAsString()).getAsJsonArray()) {
            JsonObject object = account.getAsJsonObject();
            accountNames.put(text(object, "account_id"), text(object, "account_name"));
        }
        JsonArray transactions = JsonParser.parseString(body.get("transactions").getAsString()).getAsJsonArray();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("Transactions");
            String[] header = {"Date", "Purpose", "Voucher", "From", "To", "Amount"};
            Row headerRow = sheet.createRow(0);
            for (int i = 0; i < header.length; i++) {
                headerRow.createCell(i).setCellValue(header[i]);
            }
            for (int i = 0; i < transactions.size(); i++) {
                JsonObject transaction = transactions.get(i).getAsJsonObject();
                Row row = sheet.createRow(i + 1);
                row.createCell(0).setCellValue(dateFormat.format(new Date(transaction.get("date_time").getAsLong())));
                row.createCell(1).setCellValue(text(transaction, "purpose"));
                row.createCell(2).setCellValue(text(transaction, "voucher_no"));
                row.createCell(3).setCellValue(accountNames.getOrDefault(text(transaction, "from"), ""));
                row.createCell(4).setCellValue(accountNames.getOrDefault(text(transaction, "to"), ""));
                row.createCell(5).setCellValue(transaction.get("amount").getAsDouble());
            }
            workbook.write(bytes);
        }
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"transactions.xlsx\"");
        send(exchange, 200, XLSX, bytes.toByteArray());
    }

    // A missing or null member reads as ""
    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
