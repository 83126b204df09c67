/*
 * Sends one command to a network hub as a plain HTTP GET on a background thread, using an address
 * read from stored settings and the path given to the constructor. The response body is only
 * echoed to standard output, and the task hands back an empty string whether or not the request
 * succeeds.
 */
package Classes;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HubSend extends AsyncTask<String, Void, String> {

	String hubSendString;
	Context context;

	/**
	 * Keeps the command path and a Context; the Context is needed later in doInBackground to read
	 * the stored hub address.
	 */
	public HubSend(String hubSendString, Context context) {
		this.hubSendString = hubSendString;
		this.context = context;
	}
	
	@Override
    protected void onPreExecute() {
        // you can show a progress bar here to show some loading to
        // user
    }

    @Override
    protected String doInBackground(String... arg0) {
// The execute arguments in arg0 are ignored; the URL comes only from the stored address and
// hubSendString.
HttpURLConnection connection = null;
    	
    	try {
    		 
    		TinyDB tinydb = new TinyDB(context);
        	String hubUrl = "http://" + tinydb.getString("HUB_IP_ADDRESS") + "/";
        	
        URL url = new URL(hubUrl + hubSendString);
        connection = (HttpURLConnection) url.openConnection();
        InputStream stream = connection.getInputStream();
        InputStreamReader isr = new InputStreamReader(stream);
        // Reads one character ahead: each loop prints the previous character and stops once read
        // returns -1 at end of stream.
        int data = isr.read();
        while (data != -1) {
            char current = (char) data;
            data = isr.read();
            System.out.print(current);
        }
    } catch (Exception e) {
        // Any failure, whether reading the address, a malformed URL or a network error, is only
        // printed; the task still returns normally.
        e.printStackTrace();
    } finally {
        // Runs on both success and failure, so the connection is released once the response has
        // been read.
        if (connection != null) {
            connection.disconnect();
        }
    }
    	
    	// The result is always empty, so onPostExecute receives no response data.
    	return "";
    }
    
    @Override
    protected void onProgressUpdate(Void... values) {
        // you can implement some progressBar and update it in this
        // record
    }

    @Override
    protected void onPostExecute(String result) {

    }

}
