/*
 * Carries a parsed reply: a numeric code, a message and a JSON node that HttpService fills in. The
 * typed getters convert the whole node, or one field of it, into an object or a list through
 * JsonUtil. They return null when the node or the key is missing. success compares the code with
 * HLConstant.SUCCESS.
 */
package com.dordania.android.meiliao.buyer.util.http;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;

import java.util.List;

import org.codehaus.jackson.JsonNode;

public class HttpResult {
	public static String RES = "code";//返回码
	public static String MSG = "msg";//返回信息
	public static String MAP = "map";
	
	//返回值
	private int res;
	//返回信息
	private String msg;
	//返回数据
	private JsonNode map;
	
	public boolean success(){
		return this.res == HLConstant.SUCCESS;
	}
	
	/**
	 * Re-serialises the node to text and parses it into cls.
	 */
	public <T>T getObject(Class<T> cls){
		return (map != null ? JsonUtil.fromJson(map.toString(), cls) : null);
	}
	
	/**
	 * Looks up a single field of the node first; a missing key gives null rather than an
	 * exception.
	 */
	public <E>E getObject(String key, Class<E> cls){
		if(map != null){
			JsonNode aim = map.get(key);
			if(aim != null)
				return JsonUtil.fromJson(aim.toString(), cls);
		}
		return null;
	}
	
	public <E>List<E> getObjectList(Class<E> cls){
		return map != null ? JsonUtil.fromJsonList((map.toString()), cls) : null;
	}
	
	public <E>List<E> getObjectList(String key, Class<E> cls){
		if(map != null){
			JsonNode aim = map.get(key);
			if(aim != null)
				return JsonUtil.fromJsonList(aim.toString(), cls);
		}
		return null;
	}
	
	public int getRes() {
		return res;
	}
	public void setRes(int res) {
		this.res = res;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JsonNode getMap() {
		return map;
	}

	public void setMap(JsonNode map) {
		this.map = map;
	}
}
