/*
 * Plain HTTP helpers. download reads a URL's body into memory. geocode builds a query for a public
 * geocoding web service from a location text, a locale and fixed flags, then returns the first
 * result object from the JSON reply. encodeThumbnail fetches an image, optionally downsamples it
 * to fit given bounds, and returns it as Base64-encoded PNG. geocode, geocodeAt and
 * encodeThumbnail catch their exceptions and return null.
 */
package com.belvaren.massistant.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GeocodeHelper {

    private static final String TAG = GeocodeHelper.class.getSimpleName();

    /**
     * Uses a 20-second read timeout, returns null for any response code other than 200, and copies
     * the body in 1024-byte chunks until read returns -1.
     */
    public static byte[] download(String base) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base).openConnection();
        connection.setReadTimeout(20000);
        byte[] tmpbuff = new byte[1024];
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        InputStream is = connection.getInputStream();
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            return null;
        }
        while (true) {
            int readed = is.read(tmpbuff);
            if (readed == -1) {
                break;
            }
            bout.write(tmpbuff, 0, readed);
        }
        connection.disconnect();
        byte[] content = bout.toByteArray();
        bout.close();
        connection.disconnect();
        return content;
    }

    /**
     * A null or empty list returns the url unchanged. Example: "u" with a="1 2" and b="x" gives
     * "u?a=1+2&b=x", because form encoding turns spaces into '+'.
     */
    private static String appendParams(String url, List<NameValuePair> params) {
        if (params == null || params.size() == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        int N = params.size();
        if (N > 0) {
            sb.append("?");
        }
        for (int i = 0; i < N; i++) {
            NameValuePair p = params.get(i);
            sb.append(URLEncoder.encode(p.getName())).append("=").append(URLEncoder.encode(p.getValue()));
            if (i != N - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    public static JSONObject geocodeAt(Locale locale, double latitude, double longitude) {
        // A null Locale disables localized formatting, so the decimal separator is always '.'; for
        // example 52.5, 13.4 becomes "52.500000 13.400000".
        String location = String.format((Locale) null, "%f %f", latitude, longitude);
        return geocode(locale, location);
    }

    /**
     * A download failure, unparsable JSON, a missing key or an empty Results array all end in the
     * catch block, so the caller gets null.
     */
    public static JSONObject geocode(Locale locale, String location) {
        JSONObject result = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("location", location));
            params.add(new BasicNameValuePair("locale", locale.toString()));
            params.add(new BasicNameValuePair("gflags", "ACR"));
            params.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
            params.add(new BasicNameValuePair("flags", "J"));

            String url = "http://where.yahooapis.com/geocode";
            byte[] data = download(appendParams(url, params));

            JSONObject obj = new JSONObject(new String(data));
            // The reply must nest ResultSet, then a Results array; only its first element is
            // returned.
            result = obj.getJSONObject("ResultSet").getJSONArray("Results").getJSONObject(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Encode thumbnail, return null on error<br/> Note: This must be called from offscreen thread
     */
    public static String encodeThumbnail(String imageUrl, int maxWidth, int maxHeight) {
        Bitmap thumbnail = loadBitmap(imageUrl, maxWidth, maxHeight);
        String thumbStr;
        if (thumbnail == null) {
            thumbStr = null;
        } else {
            ByteArrayOutputStream thumbBytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, thumbBytes);
            byte[] bytes = thumbBytes.toByteArray();
            // PNG output is lossless, and Base64.DEFAULT inserts line breaks into the encoded
            // text.
            thumbStr = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        return thumbStr;
    }

    private static InputStream openStream(URL thumbUrl) throws IOException {
        HttpURLConnection con = (HttpURLConnection) thumbUrl.openConnection();
        // The read timeout is 5 seconds, shorter than the 20 seconds used by download.
        con.setReadTimeout(5000);
        return con.getInputStream();
    }

    /**
     * With a positive bound, the image is fetched twice: once to read its size and once to decode
     * it. Example: 1000x600 with bounds 200x200 gives scales 5 and 3, so inSampleSize is 5;
     * BitmapFactory rounds this down to 4 and yields 250x150. A bound of 0 or less is ignored, and
     * an image already smaller than the bounds gets a sample size of 1.
     */
    private static Bitmap loadBitmap(String imageUrl, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(imageUrl)) {
            return bitmap;
        }
        InputStream bmStr = null;
        try {
            URL thumbUrl = new URL(imageUrl);
            BitmapFactory.Options bounds = null;
            if (maxWidth > 0 || maxHeight > 0) {
                // load dimensions only
                bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                bmStr = openStream(thumbUrl);
                BitmapFactory.decodeStream(bmStr, null, bounds);
                bmStr.close();
                final int w = bounds.outWidth;
                final int h = bounds.outHeight;
                final float scaleX = (maxWidth > 0) ? ((float) w / (float) maxWidth) : 0;
                final float scaleY = (maxHeight > 0) ? ((float) h / (float) maxHeight) : 0;
                // downsample
                bounds.inSampleSize = (int) Math.ceil(Math.max(scaleX, scaleY));
                bounds.inJustDecodeBounds = false;
            }
            // The first pass consumed the stream, so a new connection is opened. With no bounds,
            // the options are null and the image is decoded at full size.
            bmStr = openStream(thumbUrl); // reopen
            bitmap = BitmapFactory.decodeStream(bmStr, null, bounds);
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing is best-effort; any failure in the try block leaves the result null.
            if (bmStr != null) {
                try {
                    bmStr.close();
                } catch (Exception ex2) {
                }
            }
        }
        return bitmap;
    }
}
