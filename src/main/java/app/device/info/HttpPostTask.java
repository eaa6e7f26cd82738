/*
 * Sends one JSON POST on whatever thread runs it and reports the outcome through the callback. The
 * params become the top-level keys of the JSON body. The response is read from the input stream
 * for 200 or 201 and from the error stream otherwise, then routed to onSuccess, onError or
 * onException. A failure before routing, or an exception thrown by onSuccess itself, lands in the
 * outer catch and is reported as onException with code 0.
 */
package app.device.info;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpPostTask implements Runnable {
    public final String url;
    public final TaskCallback callback;
    public final Map params;

    public HttpPostTask(String url, Map params, TaskCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(this.url).openConnection();
            urlConnection.addRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.addRequestProperty("accept", "application/json");
            urlConnection.addRequestProperty("request-platform", "android");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            // Both timeouts are 10 seconds. A timeout throws and reaches the outer catch, which
            // reports code 0.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            OutputStream outputStream = urlConnection.getOutputStream();
            JSONObject jsonParam = new JSONObject();
            if (this.params != null) {
                Set<String> keySet = this.params.keySet();
                for (String key : keySet) {
                    // A null value makes JSONObject.put drop that key instead of sending null.
                    jsonParam.put(key, this.params.get(key));
                }
            }
            // The body must be written before getResponseCode, which sends the request. getBytes
            // uses the platform default charset, which on Android is UTF-8 and matches the
            // declared content type.
            outputStream.write(jsonParam.toString().getBytes());

            int responseCode = urlConnection.getResponseCode();
            InputStream inputStream;
            if (responseCode == 200 || responseCode == 201) {
                inputStream = urlConnection.getInputStream();
            } else {
                // For other codes the error stream can be null when the server sends no body.
                // Building the reader then throws, and the outer catch reports onException.
                inputStream = urlConnection.getErrorStream();
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Lines are joined without separators, so newlines in the body are dropped, which does
            // not change a JSON payload.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            String response = "" + stringBuilder.toString();
            inputStream.close();
            outputStream.close();
            urlConnection.disconnect();
            if (responseCode == 200 || responseCode == 201) {
                if (this.callback != null) {
                    this.callback.onSuccess(responseCode, response);
                }
            } else if (this.callback != null) {
                try {
                    // Error bodies are read as a JSON object whose message field becomes the error
                    // text. For example, a 400 with body {"message":"bad sign"} yields
                    // onError(400, "bad sign", body). optString gives an empty string when the
                    // field is absent.
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("message");
                    this.callback.onError(responseCode, message, response);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A non-JSON error body, such as an HTML page with code 502, reaches
                    // onException with the real code, a fixed failure message, and the parse error
                    // joined to the raw body.
                    this.callback.onException(responseCode, "初始化失败!", ex.getMessage() + "-" + response, ex);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            TaskCallback taskCallback = this.callback;
            if (taskCallback != null) {
                String message = ex.getMessage();
                taskCallback.onException(0, message, message, ex);
            }
        }
    }
}
