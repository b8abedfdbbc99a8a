/*
 * Sends HTTP GET and POST requests and reads Set-Cookie headers. Each operation has a blocking
 * form and an asynchronous form built on JHKLoader. In the asynchronous form, the worker thread
 * runs the blocking request and then passes the result to JHKFunction.call, which reflectively
 * invokes the caller-named method on the shared observer. Response bodies are decoded as UTF-8,
 * gunzipped when the server declares gzip, and joined into one string; a non-200 status or any
 * failure yields an empty string. The observer's method runs on that worker thread, not on the
 * thread that started the request.
 */
package com.welrevan.android.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class JHKHttpClient {

    /**
     * Receives every asynchronous result of this client; it is set once in the constructor and
     * shared by all its requests.
     */
    private Object observer;
    /**
     * Milliseconds, applied separately to connecting and to reading, so one request can wait
     * longer than this in total.
     */
    private int timeOut = 10000;



    public JHKHttpClient(Object observer) {
        this.observer = observer;

    }



    /**
     * Entries of mHashMap become request headers, not query parameters, so any query string must
     * already be in mUrl; returns "" unless the status is exactly 200.
     */
    private String GET(String mUrl, HashMap<String, String> mHashMap) {

        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;

        try {
            URL url = new URL(mUrl);

            // An https URL yields an HttpsURLConnection; the cast only checks that, and both
            // branches are then used through the HttpURLConnection API.
            if (url.getProtocol().toLowerCase().equals("https")) { //URL return https
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            if (mHashMap != null) {
                for (Map.Entry<String, String> object : mHashMap.entrySet()) {
                    conn.setRequestProperty(object.getKey(), object.getValue());
                }
            }

            conn.setRequestMethod("GET");
            conn.setDoInput(true); //서버에서 읽기 기본값은 true
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);
            conn.setInstanceFollowRedirects(true);

            // Reading the response code sends the request; any code other than 200 leaves sb
            // empty.
            if(conn.getResponseCode()== HttpURLConnection.HTTP_OK) {
                InputStreamReader inputStreamReader;
                BufferedReader in;

                // The body is wrapped in GZIPInputStream only when Content-Encoding says gzip;
                // otherwise the stream is read as is.
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    inputStreamReader = new InputStreamReader(new GZIPInputStream(conn.getInputStream()), "UTF-8");
                    System.out.println("GZIP");
                } else {
                    inputStreamReader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                }

                in = new BufferedReader(inputStreamReader);

                String temp;
                // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                while ((temp = in.readLine()) != null) {
                    sb.append(temp);
                }
                inputStreamReader.close();
                in.close();

            }
        } catch (MalformedURLException e) {
            // Clearing sb discards text read before the failure, so a mid-read error returns ""
            // rather than a truncated body.
            sb.setLength(0);
        } catch (ProtocolException e) {
            sb.setLength(0);
        } catch (IOException e) {
            sb.setLength(0);
        } finally {
            // Disconnecting in finally releases the connection on both the success and failure
            // paths.
            if (conn != null) {
                conn.disconnect();
            }
        }
        ;
        return sb.toString();
    }

    /**
     * mRequest supplies headers and mParam the form-encoded body. An empty mParam gives an empty
     * query, so nothing is sent and "" is returned. A null mParam makes getQuery throw, and the
     * catch below turns that into "".
     */
    private String POST(String mUrl, HashMap<String, String> mRequest, HashMap<String, String> mParam) {

        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;

        try {
            URL url = new URL(mUrl);

            if (url.getProtocol().toLowerCase().equals("https")) { //URL return https
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            if(mRequest!=null){
                for (HashMap.Entry<String, String> object: mRequest.entrySet()){
                    conn.setRequestProperty(object.getKey(), object.getValue());
                }
            }

            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);
            conn.setDoInput(true); //서버에서 읽기 기본값은 true
            conn.setDoOutput(true); //서버에 쓰기 기본값은 false
            conn.setUseCaches(false);

            String query = getQuery(mParam);
            if (!query.equals("")) {
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                // The body must be fully written and closed before getResponseCode, because the
                // output stream can no longer be used once the response is read.
                writer.write(query);
                writer.flush();
                writer.close();
                outputStream.close();

                if(conn.getResponseCode()== HttpURLConnection.HTTP_OK) {
                    InputStreamReader inputStreamReader;
                    BufferedReader in;

                    if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                        inputStreamReader = new InputStreamReader(
                                new GZIPInputStream(conn.getInputStream()), "UTF-8");
                        System.out.println("GZIP");
                    } else {
                        inputStreamReader = new InputStreamReader(
                                conn.getInputStream(), "UTF-8");
                    }
                    in = new BufferedReader(inputStreamReader);

                    String temp;
                    while ((temp = in.readLine()) != null) {
                        sb.append(temp);
                    }
                    inputStreamReader.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            // This catches every Exception, including runtime ones such as a NullPointerException
            // from getQuery, and always returns "".
            sb.setLength(0);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        ;

        return sb.toString();

    }

    /**
     * Runs the blocking GET on a worker thread, then calls observer.nameFunc(Object) with the
     * body. When paramArgs is non-empty it calls nameFunc(Object, JHKPassObject) instead.
     */
    public void GET(final String mUrl, final HashMap<String, String> mHashMap, final String nameFunc, final Object[] paramArgs) {

        new JHKLoader() {
            // Starting at "" means the callback still receives "" if load throws before assigning.
            String result="";
            @Override
            public void load() {
                result=GET(mUrl,mHashMap);

            }

            @Override
            public void loadComplete() {
                JHKFunction.call(observer,result,nameFunc,paramArgs);

            }
        }.start();
    }

    /**
     * Same flow as the asynchronous GET, but with headers and form fields; the observer receives
     * "" on any failure.
     */
    public void POST(final String mUrl, final HashMap<String, String> mRequest, final HashMap<String, String> mParam, final String nameFunc, final Object[] paramArgs) {

        new JHKLoader() {
            String result="";
            @Override
            public void load() {
                result=POST(mUrl,mRequest,mParam);

            }

            @Override
            public void loadComplete() {
                JHKFunction.call(observer,result,nameFunc,paramArgs);

            }
        }.start();

    }


    /**
     * Builds key=value pairs joined by "&", each URL-encoded as UTF-8. For example, {a:"1 2",
     * b:"x&y"} gives "a=1+2&b=x%26y", though HashMap iteration order may swap the pairs. An empty
     * map gives "", and a null map throws.
     */
    private String getQuery(HashMap<String,String> parameter) {

        StringBuilder stringBuilder = new StringBuilder();
        // The flag places "&" only between pairs, never before the first one.
        boolean first = true;

        try {
            for (HashMap.Entry<String,String> pair : parameter.entrySet()) {

                if (first) {
                    first = false;
                } else {
                    stringBuilder.append("&");
                }
                stringBuilder.append(URLEncoder.encode(pair.getKey(), "UTF-8"));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            stringBuilder.setLength(0);
        }
        return stringBuilder.toString();

    }

    /**
     * Clears the WebKit CookieManager's cookies. On API 22 and later, removal uses a null callback
     * and flush then persists the change. Below API 22, CookieSyncManager must be created first,
     * and sync pushes the removal to storage.
     */
    public static void clearAllCookies(Context context) {
        // If using API level 22+ use CookieManager.removeAllCookies and CookieManager.flush
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Use CookieManager contained in the WebKit package as this is not
            // deprecated.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // Below API level 22 use the deprecated CookieSyncManager.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();

            cookieManager.removeAllCookie();


            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }


    /**
     * Blocking request, so it must run off the main thread. For each Set-Cookie header value it
     * keeps only the part before the first ";"; for example, "sid=abc; Path=/; HttpOnly" gives
     * "sid=abc". An IOException is printed and the cookies collected so far are returned.
     */
    public ArrayList<String> COOKIE(String mUrl){
        ArrayList<String> mList=new ArrayList<>();
        try {
            URL url = new URL(mUrl);
            URLConnection conn = url.openConnection();

            // Asking for the header fields performs the request. The status line is stored under a
            // null key, hence the null check below.
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            Set<String> headerFieldsSet = headerFields.keySet();
            Iterator<String> headerFieldsIter = headerFieldsSet.iterator();

            while (headerFieldsIter.hasNext()) {

                String headerFieldKey = headerFieldsIter.next();

                // The comparison is case-sensitive, so a key spelled "set-cookie" is skipped.
                if (headerFieldKey != null && headerFieldKey.equals("Set-Cookie")) {

                    List<String> headerFieldValue = headerFields.get(headerFieldKey);

                    for (String headerValue : headerFieldValue) {
                        // Splitting on ";" plus any following whitespace leaves the name=value
                        // pair in fields[0].
                        String[] fields = headerValue.split(";\\s*");

                        String cookieValue = fields[0];

                        mList.add(cookieValue);
                        for (int i = 1; i < fields.length; i++) {
                            if (!"secure".equalsIgnoreCase(fields[i])  && (fields[i].indexOf('=') > 0)) {
                                String[] f = fields[i].split("=", 2);
                                if ("expires".equalsIgnoreCase(f[0])) {
                                    String expires = f[1];
                                } else if ("domain".equalsIgnoreCase(f[0])) {
                                    String domain = f[1];
                                } else if ("path".equalsIgnoreCase(f[0])) {
                                    String path = f[1];
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();


        }

        return mList;
    }
    /**
     * If COOKIE throws an unchecked exception, result stays null. JHKFunction.call then looks up
     * the no-argument nameFunc() instead of nameFunc(Object).
     */
    public void COOKIE(final String mUrl, final String nameFunc){
        new JHKLoader() {
            ArrayList<String> result;
            @Override
            public void load() {
                result=COOKIE(mUrl);

            }

            @Override
            public void loadComplete() {
                // The empty array counts as no params, so the observer needs a public
                // nameFunc(Object).
                JHKFunction.call(observer,result,nameFunc, new Object[]{});

            }
        }.start();
    }




}
