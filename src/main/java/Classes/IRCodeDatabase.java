package Classes;

import android.os.AsyncTask;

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
    public static final String NO_RESULTS = "There were no results. Please check your spelling and try again.";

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

    /** One request in the background: onValues gets the answer, onNoResults a missing or empty one. */
    public abstract static class Request extends AsyncTask<Void, Void, List<String>> {
        private final String endpoint;
        private final String key;
        private final String[] form;

        public Request(String endpoint, String key, String... form) {
            this.endpoint = endpoint;
            this.key = key;
            this.form = form;
        }

        @Override
        protected List<String> doInBackground(Void... unused) {
            try {
                return ask(endpoint, key, form);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<String> values) {
            if (values == null || values.isEmpty()) {
                onNoResults();
            } else {
                onValues(values);
            }
        }

        protected abstract void onValues(List<String> values);

        protected abstract void onNoResults();
    }
}
