/*
 * Sends GET or POST requests to the endpoint plus a fixed method path and parses the reply into an
 * HttpResult. GET puts params in the query string, and POST sends them as a UTF-8 url-encoded
 * form. Each request builds its own client with connect and read timeouts from the config.
 * Exceptions are caught and printed, so callers see a result left at defaults instead of an error.
 */
package com.dordania.android.meiliao.buyer.util.http;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.util.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * http工具类
 * 
 */
public class HttpService {
	private HttpConfig config;
	/**
	 * Appended to endPoint with no separator, so one of the two must supply the slash.
	 */
	private String method;   

	public HttpService(String method) {
		this.config = new HttpConfig();
		this.method = method;
	}

	public HttpResult get(HttpParams params) {
		if (config.isWriteLog())
			System.out.println("[HttpMethod] : " + method);
		
		StringBuffer uri = new StringBuffer(config.getEndPoint()).append(method);
		HttpResult result = null;
		// GET returns null only here, when encoding a parameter failed and no request was sent.
		if (!setParamsGet(uri, params))
			return result;

		try {
			// Created before the request, so a thrown exception still returns a result with res 0
			// and a null msg.
			result = new HttpResult();
			HttpGet httpGet = new HttpGet(uri.toString());
			execute(httpGet, result);
		} catch (Exception e) {
			System.out.println("[HttpError] : " + e.getMessage());
			if (e.getClass().equals(SocketTimeoutException.class)) {
			}
		}
		return result;
	}

	/**
	 * 设置uri参数
	 * 
	 * @param uri
	 * @param params
	 * @return true：成功
	 */
	private boolean setParamsGet(StringBuffer uri, HttpParams params) {
		boolean ret = true;
		// Example: params a=1 and b="x y" give "?a=1&b=x+y", since URLEncoder encodes a space as
		// '+'.
		if (params != null && !params.isEmpty()) {
			uri.append("?");

			HttpParams.Params param;
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					uri.append("&");
				}

				param = params.getParams().get(i);
				Object value = param.getValue();

				// A null value writes no name=value pair.
				if (value != null) {
					// urlEncode
					try {
						value = URLEncoder.encode(String.valueOf(value), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// Marks the whole call as failed while the loop keeps building the URI.
						ret = false;
					}

					uri.append(param.getName()).append("=").append(value);
				}

				// 参数log
				if (config.isWriteLog())
					System.out.println("[HttpParam] : " + param.getName() + " : " + param.getValue());
			}
		}

		return ret;
	}

	public HttpResult post(HttpParams params) {
		// Created up front, so post never returns null.
		HttpResult result = new HttpResult();
		if (config.isWriteLog())
			System.out.println("[HttpPost] : " + method);
		String uri = config.getEndPoint() + method;

		try {
			HttpPost httpPost = new HttpPost(uri);
			setParamsPost(httpPost, params);

			execute(httpPost, result);
		} catch (Exception e) {
			System.out.println("[HttpError] : " + e.getMessage());
			if (e.getClass().equals(SocketTimeoutException.class)) {
			}
		}

		return result;
	}

	private void setParamsPost(HttpPost httpPost, HttpParams params) throws UnsupportedEncodingException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();

		if (params != null && !params.isEmpty()) {
			for (HttpParams.Params param : params.getParams()) {
				// String.valueOf turns a null value into the text "null".
				pairs.add(new BasicNameValuePair(param.getName(), String.valueOf(param.getValue())));
				if (config.isWriteLog())
					System.out.println("[HttpParams] : " + param.getName() + " : " + param.getValue());
			}
		}

		// With no params, the form body is empty but still set.
		HttpEntity httpEntity = new UrlEncodedFormEntity(pairs, "UTF-8");
		httpPost.setEntity(httpEntity);
	}

	/**
	 * A new client per call means no connection reuse; the same millisecond value bounds both
	 * connecting and waiting for data.
	 */
	private void execute(HttpUriRequest request, HttpResult result) throws ClientProtocolException, IOException {
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, config.getTimeOut());
		/* 读取超时 */
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, config.getTimeOut());

		HttpResponse response = httpClient.execute(request);
		int statusCode = response.getStatusLine().getStatusCode();
		Logger.d("statusCode", statusCode+"");

		// Only 200 and 204 are parsed as JSON.
		if (statusCode == Constants.CODE_200 || statusCode == Constants.CODE_204) {
			// 防止乱码
			String json = EntityUtils.toString(response.getEntity(), "utf-8");
			
			ObjectMapper mapper = new ObjectMapper();
			JsonNode node = mapper.readTree(json);
			
			// Each field is copied only when JsonUtil sees it as non-empty; the data node comes
			// from the "userBase" field, not from the key in HttpResult.MAP.
			if(!JsonUtil.isEmptyNode(node.get(HttpResult.RES)))
				result.setRes(node.get(HttpResult.RES).asInt());
			if(!JsonUtil.isEmptyNode(node.get(HttpResult.MSG)))
				result.setMsg(node.get(HttpResult.MSG).asText());
			if(!JsonUtil.isEmptyNode(node.get("userBase")))
				result.setMap(node.get("userBase"));
			
			if (config.isWriteLog())
				System.out.println("[Http Result] : " + json);
		} else {
			// Any other status stores the HTTP code and reason phrase, so a 401 reply yields res
			// 401.
			result.setRes(statusCode);// 返回状态码
			result.setMsg(response.getStatusLine().getReasonPhrase());
		}
	}
	
	public HttpConfig getConfig() {
		return config;
	}

	public void setConfig(HttpConfig config) {
		this.config = config;
	}
}
