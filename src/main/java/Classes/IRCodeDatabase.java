package Classes;

import org.json.JSONArray;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * One request to the IR code database, as MainRemote's search tasks make them: a form POST to
 * ReadIRUDB_&lt;endpoint&gt;.php, answered by a JSON list of {key: value} objects. Call it off the
 * main thread.
 */
public class IRCodeDatabase {
    private static final String SERVER = "http://ir-codes.example/ReadIRUDB_";

    /** The values under key in the reply; an exception when the server or a result is missing. */
    public static List<String> ask(String endpoint, String key, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + endpoint + ".php").openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        StringBuilder reply = new StringBuilder();
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
            while (in.hasNextLine()) reply.append(in.nextLine());
        }
        JSONArray array = new JSONArray(reply.toString());
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.getJSONObject(i).getString(key));
        }
        return values;
    }
}
