/*
 * Wraps the backend's HTTP API in one process-wide object. Most public endpoint methods build a
 * query list starting with a token, append it to the stored api host and pass the result to
 * sendRequest. sendRequest runs executeRequest on a client that does not follow redirects and
 * returns the body bytes or null. The host lives under the preference key profile_api_host.
 * getApiUrl throws while the host is absent, so loginProfile, which falls back to a configured
 * default, is the call that can store it, through a 301 on the login URL. Checked failures are
 * rethrown unchecked through sneakyThrow.
 */
package com.belvaren.massistant.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.util.SharedSettings;

public class ApiClient {

    private static final String tag = ApiClient.class.getSimpleName();

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ApiClient instance = null;
    private static final HttpVersion protocolVersion = HttpVersion.HTTP_1_1;

    private Context appContext;
    /**
     * Both clients are built lazily and then reused. noRedirectClient serves every call through
     * sendRequest, so a 301 reaches executeRequest as it is. redirectingClient is used only by
     * downloadFile.
     */
    private HttpClient noRedirectClient, redirectingClient;
    /**
     * Holds profile_api_host and USER_ID, read and written by the host helpers and getHoroscope.
     */
    private PreferenceStore prefs;
    /**
     * Supplies ProfileApiUrl, the login host used while no api host is stored.
     */
    private SharedSettings store;

    /**
     * appContext is the application context, and getUserAgent uses it later to look up package
     * info.
     */
    private ApiClient(Context context) {
        prefs = PreferenceStore.getInstance(context);
        store = SharedSettings.getInstance(context);
        appContext = context.getApplicationContext();
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each building one. Only the first caller's context is ever used;
     * later arguments are ignored.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create only one client. Connect and read
     * timeouts are both 20000 ms. Expect: 100-continue is off, so POST bodies are sent without
     * waiting for an interim reply. ThreadSafeClientConnManager lets this one shared client serve
     * several threads at once.
     */
    private synchronized HttpClient getRedirectingClient() {
        if (redirectingClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            HttpProtocolParams.setVersion(params, protocolVersion);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, false);
            HttpProtocolParams.setUserAgent(params, getUserAgent());
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
            redirectingClient = new DefaultHttpClient(manager, params);
        }
        return redirectingClient;
    }

    /**
     * Same settings as getRedirectingClient, except that redirects are turned off. This lets
     * executeRequest see a 301 itself and read its Location header.
     */
    private synchronized HttpClient getNoRedirectClient() {
        if (noRedirectClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            HttpProtocolParams.setVersion(params, protocolVersion);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, false);
            HttpProtocolParams.setUserAgent(params, getUserAgent());
            HttpClientParams.setRedirecting(params, false);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
            noRedirectClient = new DefaultHttpClient(manager, params);
        }
        return noRedirectClient;
    }

    /**
     * Builds package/version (model/release), for example pkg/1.0 (Model/9). Any lookup failure
     * leaves both package fields as unknown.
     */
    private String getUserAgent() {
        String packageName = "unknown", packageVersion = "unknown";
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            packageName = info.packageName;
            packageVersion = info.versionName;
        } catch (Exception e) {
            // keep "unknown" values
        }
        // A null Locale applies no localization to the format.
        return String.format((Locale) null, "%s/%s (%s/%s)", packageName, packageVersion, Build.MODEL, Build.VERSION.RELEASE);
    }

    /**
     * Returns the buffered body, or null when nothing was read. That covers any status other than
     * 200, a 301 on a non-login URL and an empty 200 body. Closing a ByteArrayOutputStream has no
     * effect, but its declared IOException still has to be rethrown.
     */
    private byte[] sendRequest(String s, String method, byte[] body, String contentType) {
        ApiResponse response = executeRequest(s, method, body, contentType, getNoRedirectClient());
        byte[] bodyBytes = null;
        if (response.body.size() > 0) {
            bodyBytes = response.body.toByteArray();
        }
        try {
            response.body.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return bodyBytes;
    }

    /**
     * Any method other than POST, compared without case, becomes a GET. The body is copied into
     * res.body only for a 200, or for a 301 when the URL exactly equals the login URL. Every
     * exception, including runtime ones, is wrapped in an IOException that keeps the cause and is
     * thrown unchecked. The finally block closes the stream and consumes the entity on every path.
     */
    private ApiResponse executeRequest(String url, String method, byte[] body, String contentType,
                                       HttpClient client) {
        ApiResponse res = new ApiResponse(this);
        res.body = new ByteArrayOutputStream();
        HttpEntity entity = null;
        InputStream stream = null;

        try {
            HttpUriRequest request;
            if ("POST".equalsIgnoreCase(method)) {
                HttpPost post = new HttpPost(url);
                request = post;
                if (body != null) {
                    ByteArrayEntity bodyEntity = new ByteArrayEntity(body);
                    if (contentType != null) {
                        bodyEntity.setContentEncoding(new BasicHeader("Content-Type", contentType));
                    }
                    post.setEntity(bodyEntity);
                }
            } else {
                request = new HttpGet(url);
            }
            // Gives language-country from the default locale, for example en-US for English in the
            // United States.
            String curlang = String.format("%s-%s",
                    Locale.getDefault().getLanguage(),
                    Locale.getDefault().getCountry());
            request.addHeader("Accept-Language", curlang);
            HttpResponse response = client.execute(request);
            // Stays -1 when there is no status line, which matches neither branch below and so
            // leaves the body empty.
            int code = -1;
            if (response != null && response.getStatusLine() != null) {
                code = response.getStatusLine().getStatusCode();
            }

            if (code == HttpStatus.SC_OK) {
                entity = response.getEntity();
                stream = new BufferedInputStream(entity.getContent());
                copyStream(stream, res.body);
                res.contentLength = entity.getContentLength();
            } else if (code == HttpStatus.SC_MOVED_PERMANENTLY) {
                // only a redirect of the login url is followed, and it updates the api host
                if (url.equalsIgnoreCase(getLoginUrl())) {
                    Header[] headersLocation = response.getHeaders("Location");
                    if (headersLocation != null && headersLocation.length != 0) {
                        String locv = headersLocation[headersLocation.length - 1].getValue();
                        locv = String.format("%s://%s/", "https", Uri.parse(locv).getHost());
                        setApiHost(locv);
                    }

                    // The 301 body is copied too, so loginProfile can still return bytes after the
                    // host is updated.
                    entity = response.getEntity();
                    stream = new BufferedInputStream(entity.getContent());
                    copyStream(stream, res.body);
                    res.contentLength = entity.getContentLength();
                }
            }
            // any other status code leaves the response body empty
            if (entity == null && response != null) {
                // still released in finally so the connection returns to the pool
                entity = response.getEntity();
            }
        } catch (Exception e) {
            // The message keeps the original text, while initCause keeps the original exception
            // for the stack trace.
            IOException ioe = new IOException("Couldn't get result: " + e.getMessage());
            ioe.initCause(e);
            e.printStackTrace();
            throw sneakyThrow(ioe);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Releasing the entity frees the pooled connection even when its body was never read.
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
     * owns both.
     */
    private static void copyStream(InputStream is, OutputStream os) {
        final int bufsize = 1024;
        final byte[] buffer = new byte[bufsize];
        int available;
        try {
            while ((available = is.read(buffer)) != -1) {
                os.write(buffer, 0, available);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * A null or empty list returns url unchanged, which is what lets loginProfile's URL equal
     * getLoginUrl exactly. Otherwise it appends ? followed by the form-encoded pairs joined by &,
     * so a token of a b becomes token=a+b.
     */
    private static String appendQuery(String url, List list) {
        return (list == null || list.size() == 0) ? url : new StringBuilder(url)
                .append("?").append(URLEncodedUtils.format(list, "UTF8")).toString();
    }

    /**
     * True only when profile_api_host is non-null and non-empty.
     */
    public final boolean isApiHostSet() {
        String json_api_host = prefs.getString("profile_api_host", null);
        boolean empty = TextUtils.isEmpty(json_api_host);
        if (empty) {
            return false;
        }
        return true;
    }

    /**
     * After this, getApiUrl throws and getLoginUrl uses ProfileApiUrl, until a login 301 stores a
     * host again.
     */
    public final void clearApiHost() {
        prefs.remove2("profile_api_host");
    }

    final void setApiHost(String curValue) {
        prefs.putString("profile_api_host", curValue);
    }

    /**
     * Posts JSON to the login URL with an empty query so the URL stays equal to getLoginUrl(),
     * which executeRequest needs before it will accept a 301. Unlike the getApiUrl-based methods,
     * it works before any host is stored.
     */
    public final byte[] loginProfile(byte[] params) {
        final List<NameValuePair> qparams = new LinkedList<NameValuePair>();

        return sendRequest(appendQuery(getLoginUrl(), qparams), "POST", params, "application/json");
    }

    /**
     * Sends the JSON body as is, with the token as the only query parameter.
     */
    public final byte[] postProfile(byte[] params, String token) {
        final List<NameValuePair> qparams = new LinkedList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        return sendRequest(appendQuery(getApiUrl() + "v3/profile", qparams), "POST", params, "application/json");
    }

    public final byte[] getProfile(String token) {
        final List<NameValuePair> qparams = new LinkedList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        return sendRequest(appendQuery(getApiUrl() + "v3/profile", qparams), "GET", null, null);
    }

    /**
     * Appends v3/profile/loginb directly to the stored host, or, when none is stored, to
     * ProfileApiUrl or its built-in default. The host therefore has to end in a slash for the path
     * to join correctly.
     */
    private String getLoginUrl() {
        String json_api_host = prefs.getString("profile_api_host", null);
        if (TextUtils.isEmpty(json_api_host)) {
            json_api_host = store.getString("ProfileApiUrl", "https://login.api.example/");
            json_api_host += "v3/profile/loginb";
            return json_api_host;
        }
        return json_api_host + "v3/profile/loginb";
    }

    /**
     * Returns the stored host unchanged. When the host is absent it throws ApiUrlMissingException
     * even though nothing is declared, so every endpoint that calls this can fail before any
     * network use.
     */
    public final String getApiUrl() {
        String json_api_host = prefs.getString("profile_api_host", null);
        boolean empty = TextUtils.isEmpty(json_api_host);
        if (empty) {
            throw sneakyThrow(new ApiUrlMissingException("api url NOT set"));
        }
        return json_api_host;
    }

    /**
     * The regid argument is sent under the query name token.
     */
    public final byte[] getRegister(String regid) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", regid));
        return sendRequest(appendQuery(getApiUrl() + "v3/register/get", params), "GET", null, null);
    }

    public final byte[] updateRegister(byte[] params, String regid) {
        final List<NameValuePair> qparams = new LinkedList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", regid));

        return sendRequest(appendQuery(getApiUrl() + "v3/register/update", qparams), "POST", params, "application/json");
    }

    public final byte[] updateStats(String token, byte[] params) {
        final List<NameValuePair> qparams = new LinkedList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        return sendRequest(appendQuery(getApiUrl() + "v3/stat/update", qparams), "POST", params, "application/json");
    }

    public final byte[] getBalance(String regid) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", regid));
        return sendRequest(appendQuery(getApiUrl() + "v3/billing/balance", params), "GET", null, null);
    }

    public final byte[] getCardList(String regid) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", regid));
        return sendRequest(appendQuery(getApiUrl() + "v3/billing/cardlist", params), "GET", null, null);
    }

    /**
     * Adds the pairs in the order token, id, method, so card 42 gives token=T&id=42&method=M after
     * the ?.
     */
    public final byte[] getCard(long cardid, String paymentType, String regid) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", regid));
        params.add(new BasicNameValuePair("id", Long.toString(cardid)));
        params.add(new BasicNameValuePair("method", paymentType));

        return sendRequest(appendQuery(getApiUrl() + "v3/billing/card", params), "GET", null, null);
    }

    /**
     * Refills Card
     */
    public final byte[] refillCard(long cardid, String paymentType, String regid) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", regid));
        params.add(new BasicNameValuePair("id", Long.toString(cardid)));
        params.add(new BasicNameValuePair("method", paymentType));

        // A POST with no body; everything the server gets is in the query.
        return sendRequest(appendQuery(getApiUrl() + "v3/billing/refill", params), "POST", null, null);
    }

    public final byte[] getBillingHistory(String regid) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", regid));
        return sendRequest(appendQuery(getApiUrl() + "v3/billing/history", params), "GET", null, null);
    }

    /**
     * The confirmation key is sent as the query parameter code, not in a body.
     */
    public final byte[] confirmEmail(String key, String regid) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", regid));
        params.add(new BasicNameValuePair("code", key));
        return sendRequest(appendQuery(getApiUrl() + "v3/profile/email/confirm", params), "POST", null, null);
    }

    public final byte[] preconfirmEmail(String regid) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", regid));

        return sendRequest(appendQuery(getApiUrl() + "v3/profile/email/preconfirm", params), "GET", null, null);
    }

    public final byte[] getActiveMarket(String regid) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", regid));
        byte[] response1 = sendRequest(appendQuery(getApiUrl() + "v3/market/active", params), "GET", null, null);
        return response1;
    }

    public final byte[] buyMarketItem(String regid, long itemid) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", regid));
        params.add(new BasicNameValuePair("id", Long.toString(itemid)));
        return sendRequest(appendQuery(getApiUrl() + "v3/market/buy", params), "POST", null, null);
    }

    public final byte[] postAnimations(String token, byte[] params) {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));

        return sendRequest(appendQuery(getApiUrl() + "v3/products/animations", qparams), "POST", params, "application/json");
    }

    /**
     * last_update is added only when ts is non-empty, and strict is always true. Each sdk adds one
     * repeated supported_sdks[] pair, so two sdks give two such pairs. A null sdks array throws in
     * the loop.
     */
    public final byte[] getVoices(String token, String ts, String[] sdks) {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        if (!TextUtils.isEmpty(ts)) {
            qparams.add(new BasicNameValuePair("last_update", ts));
        }
        qparams.add(new BasicNameValuePair("strict", Boolean.TRUE.toString()));
        for (String val : sdks) {
            qparams.add(new BasicNameValuePair("supported_sdks[]", val));
        }

        return sendRequest(appendQuery(getApiUrl() + "v3/products/voices", qparams), "GET", null, null);
    }

    public final byte[] getAssistants(String token, String ts) {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));

        if (!TextUtils.isEmpty(ts)) {
            qparams.add(new BasicNameValuePair("last_update", ts));
        }

        return sendRequest(appendQuery(getApiUrl() + "v3/products/assistants", qparams), "GET", null, null);
    }

    public final byte[] getProduct(String token, String alias) {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        qparams.add(new BasicNameValuePair("alias", alias));
        // The content type has no effect here, because executeRequest builds an entity only for
        // POST with a body.
        return sendRequest(appendQuery(getApiUrl() + "v3/products/", qparams), "GET", null, "application/json");
    }

    public final byte[] getAssistant(String token, String alias) {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        qparams.add(new BasicNameValuePair("alias", alias));
        return sendRequest(appendQuery(getApiUrl() + "v3/products/assistant", qparams), "GET", null, "application/json");
    }

    public final byte[] getAssistantById(String token, long id) {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        qparams.add(new BasicNameValuePair("id", Long.toString(id)));
        return sendRequest(appendQuery(getApiUrl() + "v3/assistant", qparams), "GET", null, "application/json");
    }

    public final byte[] postAssistant(String token, byte[] params) {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        return sendRequest(appendQuery(getApiUrl() + "v3/assistant", qparams), "POST", params, "application/json");
    }

    public final byte[] postAssistantConfig(String token, byte[] params) {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        return sendRequest(appendQuery(getApiUrl() + "v3/assistant/config", qparams), "POST", params, "application/json");
    }

    /**
     * Uses the redirecting client and buffers the whole body in memory before writing it to os. It
     * returns false when the bytes read differ from the entity's reported length.
     */
    public final boolean downloadFile(String url, String token, OutputStream os) throws ApiException {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));

        final HttpClient client = getRedirectingClient();
        final ApiResponse response = executeRequest(appendQuery(url, qparams), "GET", null, null, client);

        // HttpEntity reports -1 for an unknown length, which never equals a size, so such a
        // download returns false. A non-200 response leaves both values at 0, so it returns true
        // and writes nothing.
        if (response.contentLength != response.body.size()) {
            return false;
        }
        try {
            os.write(response.body.toByteArray());
            os.flush();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return true;
    }

    public final byte[] listSkills(String token, String lang, byte[] posData) {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        if (!TextUtils.isEmpty(lang)) {
            qparams.add(new BasicNameValuePair("country", lang));
        }

        return sendRequest(appendQuery(getApiUrl() + "v3/skills/list", qparams), "POST", posData, "application/json");
    }

    /**
     * Sends to a caller-supplied absolute URL, with no token and no stored host needed.
     */
    public final byte[] postUrl(String url, byte[] params) throws IOException, ApiException {
        return sendRequest(url, "POST", params, "application/json");
    }

    public final byte[] getUrl(String url) throws IOException, ApiException {
        return sendRequest(url, "GET", null, null);
    }

    public final byte[] postAiText(String token, byte[] params) {
        final List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("token", token));
        return sendRequest(appendQuery(getApiUrl() + "v3/ai/text", qparams), "POST", params, "application/json");
    }

    /**
     * uid falls back to the literal string null when USER_ID is absent. lang carries only the
     * language part of the locale. A null timestamp throws on toString.
     */
    public final byte[] getHoroscope(String token, String birthday, String gender, String period, Long timestamp) {
        final List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("uid", prefs.getString("USER_ID", "null")));
        params.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
        params.add(new BasicNameValuePair("birthday", birthday));
        params.add(new BasicNameValuePair("period", period));
        params.add(new BasicNameValuePair("sex", gender));
        params.add(new BasicNameValuePair("time", timestamp.toString()));
        return sendRequest(appendQuery(getApiUrl() + "v3/horoscope", params), "GET", null, null);
    }

    /**
     * The pairs go out in the order token, market, version, domain. The raw list is cast only to
     * satisfy appendQuery's parameter type.
     */
    public final byte[] getVersion(String token, String version, String market, String domain) {
        LinkedList linkedlist = new LinkedList();
        linkedlist.add(new BasicNameValuePair("token", token));
        linkedlist.add(new BasicNameValuePair("market", market));
        linkedlist.add(new BasicNameValuePair("version", version));
        linkedlist.add(new BasicNameValuePair("domain", domain));
        return sendRequest(appendQuery(getApiUrl() + "v3/version", ((List) (linkedlist))), "GET", null, null);
    }

    public final byte[] getProductSkills(String token, String s) {
        ArrayList arraylist = new ArrayList();
        arraylist.add(new BasicNameValuePair("token", token));
        if (!TextUtils.isEmpty(s)) {
            arraylist.add(new BasicNameValuePair("last_update", s));
        }
        return sendRequest(appendQuery(getApiUrl() + "v3/products/skills", arraylist), "GET", null, "application/json");
    }

    public final byte[] postConfigurationInfo(String token, byte[] params) {
        ArrayList arraylist = new ArrayList();
        arraylist.add(new BasicNameValuePair("token", token));
        String url = appendQuery(getApiUrl() + "v3/products/configurations/info", arraylist);
        return sendRequest(url, "POST", params, "application/json");
    }

    /**
     * assistant_id is always sent; last_update is sent only when s is non-empty.
     */
    public final byte[] getSuites(String token, long assistantid, String s) {
        ArrayList arraylist = new ArrayList<NameValuePair>();
        arraylist.add(new BasicNameValuePair("token", token));
        arraylist.add(new BasicNameValuePair("assistant_id", Long.toString(assistantid)));
        if (!TextUtils.isEmpty(s)) {
            arraylist.add(new BasicNameValuePair("last_update", s));
        }
        return sendRequest(appendQuery(getApiUrl() + "v3/products/suites", arraylist), "GET", null, null);
    }

    /**
     * Posts the bytes as JSON with the token as the only query parameter.
     */
    public final byte[] registerFlurry(String token, byte[] bytes) {
        ArrayList arraylist = new ArrayList();
        arraylist.add(new BasicNameValuePair("token", token));
        return sendRequest(appendQuery(getApiUrl() + "v3/flurry/register", arraylist), "POST", bytes, "application/json");
    }

    public final byte[] checkFlurry(String token) {
        ArrayList arraylist = new ArrayList();
        arraylist.add(new BasicNameValuePair("token", token));
        return sendRequest(appendQuery(getApiUrl() + "v3/flurry/check", arraylist), "GET", null, null);
    }

    /**
     * A POST carrying the caller's bytes as JSON, while getOfferwallActive below is a GET with
     * only the token.
     */
    public final byte[] getOfferwall(String token, byte[] bytes) {
        ArrayList arraylist = new ArrayList();
        arraylist.add(new BasicNameValuePair("token", token));
        return sendRequest(appendQuery(getApiUrl() + "v3//offerwall/getjar", arraylist), "POST", bytes, "application/json");
    }

    public final byte[] getOfferwallActive(String token) {
        ArrayList arraylist = new ArrayList();
        arraylist.add(new BasicNameValuePair("token", token));
        return sendRequest(appendQuery(getApiUrl() + "v3//offerwall/getjar/active", arraylist), "GET", null, null);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so no throws clause is needed.
        // Erasure makes the cast a no-op, and the original checked exception propagates. The
        // return type only lets callers write throw sneakyThrow(e); the method never returns.
        throw (T) thrown;
    }

}
