package com.belbetra.navimate.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * <p>Title: HttpUtil.java</p>
 * <p>Description： HTTP操作工具类</p>
 */
public class HttpUtil {

	/**
	 * Http get请求
	 * @param url 请求地址
	 * @param connectTimeout 连接超时时间,毫秒
	 * @param socketTimeout 读取超时时间,毫秒
	 */
	public static byte[] httpGet(String url, int connectTimeout, int socketTimeout) {
		String requestUrl = null;
		byte[] data = null;
		if(!url.startsWith("http://") && !url.startsWith("https://")){
			requestUrl = "http://" + url;
		} else {
			requestUrl = url;
		}
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

			HttpGet httpGet = new HttpGet(requestUrl);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Statuses 200 to 399 return the body bytes; 400 and above abort the request and
			// return null.
			if (statusCode < 400) {
				data = EntityUtils.toByteArray(httpResponse.getEntity());
			} else{
				httpGet.abort();
			}
			httpClient.getConnectionManager().shutdown();

		} catch (Exception ex) {
		}
		return data;
	}

	/**
	 * Http post 请求
	 * @param url 请求地址
	 * @param send 发送数据
	 */
	public static byte[] httpPost(String url, byte[] send) {
		String requestUrl = null;
		byte[] data = null;
		if(!url.startsWith("http://") && !url.startsWith("https://")){
			requestUrl = "http://" + url;
		} else {
			requestUrl = url;
		}
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Only the read timeout is set here, fixed at 30 seconds; the connect timeout keeps
			// the client default, whereas httpGet lets the caller choose both.
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
			HttpPost httpPost = new HttpPost(requestUrl);
			// A null send makes the ByteArrayEntity constructor throw, and the catch turns that
			// into a null result.
			ByteArrayEntity entity = new ByteArrayEntity(send);
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode < 400) {
				data = EntityUtils.toByteArray(httpResponse.getEntity());
			} else{
				httpPost.abort();
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception ex) {
		}
		return data;
	}

}
