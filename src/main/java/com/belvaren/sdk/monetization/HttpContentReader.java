/*
 * Fetches a URL with a blocking GET through the client built by TrustAllSocketFactory and returns
 * the response body as one string with line breaks removed. Unlike DeviceInfo.fetchContent, a
 * non-200 status counts as an error: it and any protocol or I/O failure surface as an unchecked
 * BillingException.
 */
package com.belvaren.sdk.monetization;

import com.belvaren.sdk.monetization.errors.BillingException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class HttpContentReader {

    private static List contentList = new ArrayList();

    /**
     * The BillingException thrown for a non-200 status is not caught by the IOException handlers,
     * so it reaches the caller with the status code and URL in its message, e.g. for a 404
     * response.
     */
    public String readHttpContent(String url)
    {
        StringBuilder nnnResult = new StringBuilder();
        HttpClient httpClient = TrustAllSocketFactory.createHttpClient();;

        HttpGet httpGet = new HttpGet(url);
         try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
             int nnnStatusCode = httpResponse.getStatusLine().getStatusCode();
            if(nnnStatusCode == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream s = httpEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(s));
                String nnn = reader.readLine();
                while(nnn != null) {
                    nnnResult.append(nnn);
                    nnn = reader.readLine();
                }
            } else {
                 throw new BillingException("Http call receiced error " + nnnStatusCode + " for url: "+ url);
            }
        } catch (ClientProtocolException e) {
            throw new BillingException("Http call failed: " + e.toString());
        } catch (IOException e) {
            throw new BillingException("Http call failed: " + e.toString());
        }
        return nnnResult.toString();
    }
}
