/*
 * Opens HTTP and HTTPS connections with HttpURLConnection and turns the reply into text. fetchText
 * and requestText pass the URL through ServerAddress.resolve and pick the HTTPS or plain opener by
 * whether the URL starts with "https". Both paths issue a GET, so any parameters end up in the
 * query string, and readResponse then reads the body. Both openers connect before returning, and
 * on a 301 or 302 they open the Location URL through openAutoConnection instead. The checked
 * exceptions these methods catch are rethrown as SdkException with a numeric code, and callers
 * share one instance from getInstance.
 */
package com.zalvafen.sdk_auth_ui.api;

import android.os.Build;
import android.text.TextUtils;

import com.zalvafen.sdk_auth_ui.config.SdkConfig;
import com.zalvafen.sdk_auth_ui.utils.SdkException;
import com.zalvafen.sdk_auth_ui.utils.SmsUtils;
import com.zalvafen.sdk_auth_ui.utils.ULog;
import com.zalvafen.video.sxzg.api.ServerAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;

public class HttpRequester
{
    private static final String internetDir = SdkConfig.rootPath + "/Internet";

    private static final String internetPath = SdkConfig.rootPath + "/Internet";

    /**
     * Holds the shared instance; it stays null until the first getInstance call creates it.
     */
    private static HttpRequester instance = null;

    /**
     * 将返回数据对象转换成字符串
     */
    private String readResponse(HttpURLConnection httpURLConnection)
    {
        // Expects a connection that the openers here have already connected. The whole body is
        // read into memory before it is decoded, and an IOException while reading becomes
        // SdkException 5920.
        try
        {
            InputStream inputStream = null;
            int responseCode = httpURLConnection.getResponseCode();
            // Codes 200 through 300 inclusive read the normal stream; anything else reads the
            // error stream, so a 404 that carries a body still returns its text instead of
            // throwing.
            if (responseCode >= 200 && 300 >= responseCode)
            {
                inputStream = httpURLConnection.getInputStream();
            }
            else
            {
                inputStream = httpURLConnection.getErrorStream();
                ULog.warn("httpURLConnection.getContentLength() = "
                        + httpURLConnection.getContentLength());
                // The status code itself becomes the SdkException code when there is no error
                // stream or the Content-Length is below 1. getContentLength returns -1 when the
                // header is absent, so an error body sent without a length also throws.
                if (inputStream == null ||
                        httpURLConnection.getContentLength() < 1)
                {
                    throw new SdkException(responseCode);
                }
            }
            String contentEncoding = httpURLConnection.getContentEncoding();
            // This is a case-insensitive substring match, so "gzip" and "x-gzip" both wrap the
            // stream for decompression before it is read.
            if (contentEncoding != null
                    && contentEncoding.toLowerCase(Locale.US).indexOf("gzip") > -1)
            {
                inputStream = (new GZIPInputStream(inputStream));
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count = -1;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((count = inputStream.read(data)) != -1)
            {
                baos.write(data, 0, count);
            }
            String charset = "UTF-8";
            String contentType = httpURLConnection.getContentType();
            // Takes everything after "charset=" as the charset name, so "text/html; charset=GBK"
            // gives "GBK", and a header ending in "charset=" falls back to UTF-8. An unknown name
            // makes new String throw UnsupportedEncodingException, which is an IOException and so
            // ends in SdkException 5920.
            if (contentType != null && contentType.indexOf("charset=") != -1)
            {
                charset = contentType.substring(contentType.indexOf("charset=") + 8);
                if (TextUtils.isEmpty(charset))
                {
                    charset = "UTF-8";
                }
            }
            ULog.debug("charset=" + charset);
            // Leading and trailing whitespace is trimmed from the decoded text.
            String result = new String(baos.toByteArray(), charset).trim();
            return result;
        }
        catch (IOException e)
        {
            throw new SdkException( 5920);
        }
    }

    /**
     * Builds, configures and connects one HTTPS request. Pairs are appended to the URL for GET and
     * sent as a form body for POST, and the returned connection is ready for readResponse.
     */
    private HttpURLConnection openHttpsConnection(String type, String sdkUrl,
                                                   List<NameValuePair> pairs, int conTimeOut, int socTimeOut)
    {
        ULog.info("getHttpsURLConnection type        = " + type);
        ULog.info("getHttpsURLConnection url         = " + sdkUrl);
        ULog.info("getHttpsURLConnection conTimeOut  = " + conTimeOut);
        ULog.info("getHttpsURLConnection socTimeOut  = " + socTimeOut);
        configureKeepAlive();
        // For GET the pairs move into the query string and are then cleared, so the POST branch
        // below and any redirect do not send them again.
        if (pairs != null && "GET".equalsIgnoreCase(type))
        {
            sdkUrl = appendQuery(sdkUrl, pairs);
            ULog.info("getHttpsURLConnection url         = " + sdkUrl);
            pairs = null;
        }
        try
        {
            URL urlObj = new URL(sdkUrl);
            // The URL must use https, because the connection is cast to HttpsURLConnection;
            // Proxy.NO_PROXY makes it ignore any system proxy.
            HttpsURLConnection httpURLConnection = (HttpsURLConnection) urlObj
                    .openConnection(Proxy.NO_PROXY);
            httpURLConnection.setRequestMethod(type);
            if ("POST".equalsIgnoreCase(type))
            {
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                if (pairs != null)
                {
                    // Joins the pairs as name=value with "&" between them and none after the last,
                    // so [a=1, b=2] gives "a=1&b=2". Names and values are written exactly as
                    // stored, and getBytes uses the platform default charset.
                    StringBuilder param = new StringBuilder();
                    int size = pairs.size();
                    for (int i = 0; i < size; i++)
                    {
                        NameValuePair pair = (NameValuePair) pairs.get(i);
                        param.append(pair.getName()).append("=")
                                .append(pair.getValue());
                        if (size > i + 1)
                        {
                            param.append("&");
                        }
                        ULog.info("getHttpsURLConnection AddHeaderList        = "
                                + pair.getName() + " : " + pair.getValue());
                    }
                    ULog.info(param.toString());
                    httpURLConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    httpURLConnection.getOutputStream().write(
                            param.toString().getBytes());
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();
                }
            }
            SSLContext sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(new KeyManager[0], null, new SecureRandom());
            // The platform's default hostname check is set explicitly on this connection together
            // with the new socket factory.
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            httpURLConnection.setSSLSocketFactory(sc.getSocketFactory());
            httpURLConnection.setHostnameVerifier(hv);
            // A timeout below 1, including 0, falls back to 20000 ms for reading and 5000 ms for
            // connecting; for example, a socTimeOut of 0 becomes 20000.
            socTimeOut = socTimeOut >= 1 ? socTimeOut : 20000;
            conTimeOut = conTimeOut >= 1 ? conTimeOut : 5000;
            httpURLConnection.setConnectTimeout(conTimeOut);
            httpURLConnection.setReadTimeout(socTimeOut);
            httpURLConnection.setDefaultUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.connect();
            int statusCode = httpURLConnection.getResponseCode();
            ULog.info("getHttpURLConnection statusCode = " + statusCode);
            // Only 301 and 302 are followed here, by opening the Location header through
            // openAutoConnection, which uses GET with the default timeouts. For a POST the
            // still-held pairs are then sent in the redirected URL's query string.
            if ((302 == statusCode) || (301 == statusCode))
            {
                String redirectedUrl = httpURLConnection
                        .getHeaderField("Location");
                return openAutoConnection(redirectedUrl, pairs);
            }
            return httpURLConnection;
        }
        catch (MalformedURLException e)
        {
            throw new SdkException(5921);
        }
        catch (IOException e)
        {
            throw new SdkException(522);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new SdkException(5923);
        }
        catch (KeyManagementException e)
        {
            e.printStackTrace();
            throw new SdkException(5924);
        }
    }

    /**
     * SDK 8 以下关闭 keep-alive
     */
    private void configureKeepAlive()
    {
        // The setting is a JVM-wide system property, so once set it applies to every later
        // connection in the process.
        if (Build.VERSION.SDK_INT < 8)
        {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * 创建https请求
     */
    private HttpURLConnection openDefaultHttpsConnection(String sdkUrl,
                                                          List<NameValuePair> pairs, int connTimeOut, int socTimeout)
    {
        // This is an HTTPS GET with caller-given timeouts; values below 1 get the defaults applied
        // in openHttpsConnection.
        return openHttpsConnection("GET", sdkUrl, pairs, connTimeOut, socTimeout);
    }

    /**
     * 拼接url
     */
    public String appendQuery(String sdkUrl, List<NameValuePair> paramList)
    {
        String query = SmsUtils.formatParams(paramList, true);
        if (sdkUrl.contains("?")) return sdkUrl + "&" + query;
        return sdkUrl + "?" + query;
    }

    /**
     * 创建http请求
     */
    public HttpURLConnection openHttpConnection(String type, String sdkUrl,
                                                List<NameValuePair> pairs, int conTimeOut, int socTimeOut)
    {
        // Follows the same steps as openHttpsConnection but without the TLS setup. A bad URL maps
        // to SdkException 5925 and an I/O failure maps to 5926.
        ULog.info("getHttpURLConnection type        = " + type);
        ULog.info("getHttpURLConnection url         = " + sdkUrl);
        ULog.info("getHttpURLConnection conTimeOut  = " + conTimeOut);
        ULog.info("getHttpURLConnection socTimeOut  = " + socTimeOut);
        configureKeepAlive();
        if (pairs != null && "GET".equalsIgnoreCase(type))
        {
            sdkUrl = appendQuery(sdkUrl, pairs);
            ULog.info("getHttpsURLConnection url         = " + sdkUrl);
            pairs = null;
        }
        try
        {
            URL urlObj = new URL(sdkUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlObj
                    .openConnection(Proxy.NO_PROXY);
            httpURLConnection.setRequestMethod(type);
            if ("POST".equalsIgnoreCase(type))
            {
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                if (pairs != null)
                {
                    StringBuilder param = new StringBuilder();
                    int size = pairs.size();
                    for (int i = 0; i < size; i++)
                    {
                        NameValuePair pair = (NameValuePair) pairs.get(i);
                        param.append(pair.getName()).append("=")
                                .append(pair.getValue());
                        if (size > i + 1)
                        {
                            param.append("&");
                        }
                        ULog.info("getHttpsURLConnection AddHeaderList  = "
                                + pair.getName() + " : " + pair.getValue());
                    }
                    ULog.info(param.toString());
                    httpURLConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    httpURLConnection.getOutputStream().write(
                            param.toString().getBytes());
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();
                }
            }
            socTimeOut = socTimeOut >= 1 ? socTimeOut : 20000;
            conTimeOut = conTimeOut >= 1 ? conTimeOut : 5000;
            httpURLConnection.setConnectTimeout(conTimeOut);
            httpURLConnection.setReadTimeout(socTimeOut);
            httpURLConnection.setDefaultUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.connect();
            int statusCode = httpURLConnection.getResponseCode();
            ULog.info("getHttpURLConnection statusCode = " + statusCode);
            if ((302 == statusCode) || (301 == statusCode))
            {
                String redirectedUrl = httpURLConnection
                        .getHeaderField("Location");
                return openAutoConnection(redirectedUrl, pairs);
            }
            return httpURLConnection;
        }
        catch (MalformedURLException e)
        {
            throw new SdkException("sdkUrl为空或格式错误",5925);
        }
        catch (IOException e)
        {
            throw new SdkException("", 5926);
        }
    }

    /**
     * 创建get请求
     */
    public HttpURLConnection openGetConnection(String sdkUrl,
                                               List<NameValuePair> pairs, int connTimeOut, int socTimeout)
    {
        return openHttpConnection("GET", sdkUrl, pairs, connTimeOut,
                socTimeout);
    }

    /**
     * 发送请求并返回响应文本
     */
    public String requestText(String sdkUrl, List<NameValuePair> pairs,
                              int connTimeOut, int socTimeout)
    {
        // The https check applies to the resolved URL, and both branches send a GET whose
        // connection is then read to text.
        sdkUrl = ServerAddress.resolve(sdkUrl);
        boolean isHttps = sdkUrl.startsWith("https");
        if (isHttps)
        {
            return readResponse(openDefaultHttpsConnection(sdkUrl, pairs,
                    connTimeOut, socTimeout));
        }
        else
        {
            return readResponse(openGetConnection(sdkUrl, pairs, connTimeOut,
                    socTimeout));
        }
    }

    /**
     * 使用默认超时创建https请求
     */
    public HttpURLConnection openHttpsGet(String url, List<NameValuePair> param)
    {
        return openDefaultHttpsConnection(url, param, 5000, 20000);
    }

    /**
     * 根据url 自动判断是否是https 协议. 然后自动创建 http 或者https
     */
    public HttpURLConnection openAutoConnection(String url,
                                                List<NameValuePair> param)
    {
        // Chooses the opener by the "https" prefix and uses a 5000 ms connect and 20000 ms read
        // timeout. Both openers call this to follow redirects, so a redirect chain recurses
        // through them.
        boolean isHttps = url.startsWith("https");
        if (isHttps)
        {
            return openHttpsGet(url, param);
        }
        else
        {
            return openGetConnection(url, param, 5000, 20000);
        }
    }

    public static HttpRequester getInstance()
    {
        // The instance is created on the first call and the same one is returned afterwards.
        if (instance == null)
        {
            instance = new HttpRequester();
        }
        return instance;
    }

    /**
     * 使用默认超时发送请求并返回响应文本
     */
    public String fetchText(String sdkUrl, List<NameValuePair> pairs)
    {
        // Uses a 5000 ms connect and 20000 ms read timeout, the same values the openers fall back
        // to when given less than 1.
        return requestText(sdkUrl, pairs, 5000, 20000);
    }
}
