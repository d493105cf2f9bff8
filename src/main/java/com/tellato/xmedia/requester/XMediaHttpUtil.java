/*
 * Performs blocking HTTP GET and POST requests with HttpURLConnection and returns the whole
 * response body as a byte array. Each request sets timeouts and headers before connect(), writes a
 * body for POST, reads the reply only on status 200, and disconnects in a finally block.
 * getHttpContent, getHttpJsonContent, getNetFileSize and postContentToServer store their
 * connection in the instance field, while postJsonToServer uses a local one. Timeouts are static
 * and so are shared by every instance. Errors are swallowed and reported as a null result, or as a
 * size of 0.
 */
package com.tellato.xmedia.requester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** 
 * HTTP 请求工具类 
 *
 */
public class XMediaHttpUtil {

    public static final int HTTP_FAIL = -1;
    public static final int HTTP_SUCCESS = 0;

    /**
     * Default connect and read timeouts in milliseconds: 10 * 1000 = 10000, which is ten seconds
     * each.
     */
    private final static int CONNECT_TIMEOUT = 10 * 1000; 
    private final static int READ_TIMEOUT = 10 * 1000;

    /**
     * Static, so a value set through the two-argument constructor applies to every later request
     * from any instance in the process.
     */
    private static int sConnectTimeout = CONNECT_TIMEOUT;
    private static int sReadTimeout = READ_TIMEOUT;
    /**
     * Overwritten by each request that uses it, so that the finally block can disconnect whichever
     * connection was opened last.
     */
    private HttpURLConnection mHttpURLConnection = null;

    public XMediaHttpUtil(String serviceToken) {
       
    }

    /**
     * Both values are in milliseconds and overwrite the shared static timeouts, not per-instance
     * ones. A value of 0 means HttpURLConnection waits without limit.
     */
    public XMediaHttpUtil(int connectTimeout, int readTimeout) {
        sConnectTimeout = connectTimeout;
        sReadTimeout = readTimeout;        
    }
    
    /**
     * Reads each X- header value from XMediaApiUtil at call time, so a changed token or area code
     * is picked up by the next request. It must run before connect(), because HttpURLConnection
     * rejects header changes once connected.
     */
    private void addRequestRequestProperty(HttpURLConnection conn) {
      conn.setRequestProperty("X-token",XMediaApiUtil.getUserToken());
      conn.setRequestProperty("X-version",XMediaApiUtil.getAppVersion());
      conn.setRequestProperty("X-deviceType",XMediaApiUtil.getDeviceType());
      conn.setRequestProperty("X-mac", XMediaApiUtil.getDeviceMac());
      conn.setRequestProperty("X-areaCode",XMediaApiUtil.getAreaCode());
    }
    
    /**
     * @param urlString：指定的网址 
     * @return 返回网页数据，失败时返回 null 
     */
    public byte[] getHttpContent(String urlString) {

        URL url = null;
        byte result[] = null;
        try {
            url = new URL(urlString);
            mHttpURLConnection = (HttpURLConnection) url.openConnection();
            mHttpURLConnection.setConnectTimeout(sConnectTimeout);
            mHttpURLConnection.setReadTimeout(sReadTimeout);
            mHttpURLConnection.setRequestProperty("User-Agent", "NetFox");
            mHttpURLConnection.setRequestMethod("GET");
            mHttpURLConnection.setRequestProperty("Charset", "UTF-8"); 
      
            // The timeouts and headers above must already be set here; after connect() they can no
            // longer change.
            mHttpURLConnection.connect(); 
            int responseCode = mHttpURLConnection.getResponseCode(); 
            // Only status 200 yields a body. Any other code, including other 2xx codes, leaves
            // result null.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
           
                InputStream inputStream = mHttpURLConnection.getInputStream();
                byte buffer[] = new byte[1024];
                int length = 0;    
       
                // Copies the stream in chunks of at most 1024 bytes until read returns -1. A
                // 2500-byte body could arrive as reads of 1024, 1024 and 452 bytes, all appended
                // to bos.
                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, length);
                }
                // result is assigned only after the whole body has been read, so an exception in
                // the middle of the stream still returns null.
                result = bos.toByteArray();
                bos.close();
                inputStream.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常忽略，返回已读取的结果
        } finally {
            // Runs on success and failure alike so that the connection is released.
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return result;
    }
    
    /**
     * Same GET flow as getHttpContent, but it also asks for JSON, adds the X- headers and logs the
     * URL first.
     */
    public byte[] getHttpJsonContent(String urlString) {

        URL url = null;
        byte result[] = null;
        APILogUtil.d("HttpUtil", "httpGet:" + urlString);
        try {
            url = new URL(urlString);
            mHttpURLConnection = (HttpURLConnection) url.openConnection();
            mHttpURLConnection.setConnectTimeout(sConnectTimeout);
            mHttpURLConnection.setReadTimeout(sReadTimeout);
            mHttpURLConnection.setRequestProperty("User-Agent", "NetFox");
            mHttpURLConnection.setRequestMethod("GET");
            mHttpURLConnection.setRequestProperty("Charset", "UTF-8"); 
            mHttpURLConnection.setRequestProperty("Accept", "application/json");
            mHttpURLConnection.setRequestProperty("Content-Type", "application/json");

            // The custom headers are added after the standard ones and before connect().
            addRequestRequestProperty(mHttpURLConnection);
      
            mHttpURLConnection.connect(); 
            int responseCode = mHttpURLConnection.getResponseCode(); 
            if (responseCode == HttpURLConnection.HTTP_OK) {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
           
                InputStream inputStream = mHttpURLConnection.getInputStream();
                byte buffer[] = new byte[1024];
                int length = 0;    
       
                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, length);
                }
                result = bos.toByteArray();
                bos.close();
                inputStream.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常忽略，返回已读取的结果
        } finally {
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return result;
    }    

    /**
     * Returns the server's Content-Length. This is -1 when the server sends none or the length
     * exceeds Integer.MAX_VALUE, and 0 when the URL is malformed or the connection fails.
     */
    public long getNetFileSize(String urlString) {  
     
        long size = 0;    
        URL url = null;    
        try {
            url = new URL(urlString);
            mHttpURLConnection = (HttpURLConnection) url.openConnection();
            // getContentLength connects implicitly and sends a default GET, because no request
            // method or timeouts are set here.
            size = mHttpURLConnection.getContentLength();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常忽略，返回当前大小
        } finally {
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return size;
    }

    /**
     * Posts the raw bytes without any content type or X- headers and returns the body of a 200
     * response, or null.
     */
    public byte[] postContentToServer(String postUrl,byte[] pData) {

        URL url = null;
        byte result[] = null;
        try {
            url = new URL(postUrl);
            mHttpURLConnection = (HttpURLConnection) url.openConnection();
            mHttpURLConnection.setRequestMethod("POST");
            mHttpURLConnection.setConnectTimeout(sConnectTimeout);
            mHttpURLConnection.setReadTimeout(sReadTimeout);
            mHttpURLConnection.setDoOutput(true);
            mHttpURLConnection.setDoInput(true);
            
            mHttpURLConnection.setUseCaches(false);
            mHttpURLConnection.connect();
            
            // The body is written after connect(), and the stream is closed before
            // getResponseCode(), which completes the request and reads the status.
            OutputStream out = mHttpURLConnection.getOutputStream();
            out.write(pData);
            out.flush();
            out.close();
            
            int responseCode = mHttpURLConnection.getResponseCode(); 
            if (responseCode == HttpURLConnection.HTTP_OK) {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
           
                InputStream inputStream = mHttpURLConnection.getInputStream();
                byte buffer[] = new byte[1024];
                int length = 0;    
       
                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, length);
                }
                result = bos.toByteArray();
                bos.close();
                inputStream.close();
            }
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常忽略，返回已读取的结果
        } finally {
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
        }
        return result;
    }
    
    /**
     * JSON variant of the POST. It logs the URL and the body decoded with the default charset, and
     * adds the X- headers plus JSON Accept and Content-Type headers. A null pData throws at the
     * logging line, before the try block, instead of producing a null result.
     */
    public byte[] postJsonToServer(String postUrl,byte[] pData) {

        URL url = null;
        HttpURLConnection connection = null;
        byte result[] = null;
        APILogUtil.d("HttpUtil", "post:" + postUrl);
        APILogUtil.d("HttpUtil", "content:" + new String(pData));
        try {
            url = new URL(postUrl);
            // A local connection is used here, so this method leaves the shared mHttpURLConnection
            // field untouched.
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(sConnectTimeout);
            connection.setReadTimeout(sReadTimeout);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            addRequestRequestProperty(connection);
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            
            OutputStream out = connection.getOutputStream();
            out.write(pData);
            out.flush();
            out.close();
            
            // Any status other than 200 leaves result null, and every requester class treats that
            // as failure.
            int responseCode = connection.getResponseCode(); 
            if (responseCode == HttpURLConnection.HTTP_OK) {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
           
                InputStream inputStream = connection.getInputStream();
                byte buffer[] = new byte[1024];
                int length = 0;    
       
                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, length);
                }
                result = bos.toByteArray();
                bos.close();
                inputStream.close();
            }
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常忽略，返回已读取的结果
        } finally {
            // Disconnects the local connection whether or not the exchange succeeded.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

}
