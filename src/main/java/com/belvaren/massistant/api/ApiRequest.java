/*
 * Describes one API call as a request type, a JSON body as bytes, a retry counter and a map of
 * typed parameters. Requests order themselves so a priority queue yields them by type priority and
 * then by creation time. The static builders serialize their inputs to JSON and wrap the bytes in
 * a request of a fixed type, which RequestManager then queues together with a listener.
 */
package com.belvaren.massistant.api;

import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.SkillManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequest implements Comparable{

	@Override
	public final int compareTo(Object obj) {
		ApiRequest another = (ApiRequest)obj;
		// Requests that share a priority, including those of the same type, are ordered by timestamp.
		if( another == this ){
			return 0;	
		}else{
			// A smaller getPriority() value sorts first, so that request reaches the head of a
			// PriorityBlockingQueue before larger values.
			if( this.type.getPriority() < another.type.getPriority() ){
				return -1;
			}else if( this.type.getPriority() > another.type.getPriority() ){
				return 1;
			}else{
				// Only the two-argument constructor sets the timestamp, so a request built with
				// just a type keeps 0 and precedes timed requests of the same priority.
				if( this.timestamp < another.timestamp ){
					return -1;
				}else if( this.timestamp > another.timestamp ){
					return 1;
				}else{
					return 0;
				}
			}
		}
		
		
	}
	

	private RequestType type;
	private byte[] body;
	private int retryCount;
	/**
	 * The setParam overloads store values as Long or String. Each getter checks the stored type
	 * and throws IllegalArgumentException on a mismatch, so a key must be read with the getter
	 * that matches how it was set.
	 */
	private HashMap<RequestParam,Object> params;
	private long timestamp;
	
	public ApiRequest(RequestType type){
		if( type == null){
			throw new IllegalArgumentException("type can't be null");
		}
		this.type = type;
		this.retryCount = 0;
		this.params = new HashMap<RequestParam,Object>();
	}
	
	public ApiRequest(RequestType type, byte[] body){
		this(type);
		if( body == null){
			throw new IllegalArgumentException("body null");
		}
		this.body=body;
		this.timestamp = System.currentTimeMillis();
	}
	
	public final String toString(){
		return String.format("type=%s", type.toString());
	}
	
	public final RequestType getType(){
		return this.type;
	}
	
	public final byte[] getBody(){
		return this.body;
	}
	
	public final int getRetryCount(){
		return this.retryCount;
	}
	
	public final void incrementRetryCount(){
		this.retryCount++;
	}
	
	public final void setParam(RequestParam paramId, Long value){
		params.put(paramId, value);
	}
	
	public final void setParam(RequestParam paramId, String value){
		params.put(paramId, value);
	}
	
	public final Long getLongParam(RequestParam paramId){
		Object param = params.get(paramId);
		if( param == null ){
			return null;
		}else if( param instanceof Long ){
			return (Long)param;
		}else{
			throw new IllegalArgumentException(String.format("type %s instread of Long",param.getClass().getSimpleName()));
		}
	}
	
	public final String getStringParam(RequestParam paramId){
		Object param = params.get(paramId);
		if( param == null ){
			return null;
		}else if( param instanceof String ){
			return (String)param;
		}else{
			throw new IllegalArgumentException(String.format("type %s instead of String",param.getClass().getSimpleName()));
		}
	}
	
	/**
	 * Builds a body of the form {"aliasId":…,"texts":[…],"skills":[{"id":…,"revision":…}]},
	 * listing each skill the manager reports as loaded together with its installed revision.
	 */
	public static ApiRequest buildCommandRecognize(ArrayList<String> texts, SkillManager skillManager, String aliasId) {
		JSONObject obj = new JSONObject();
		try {	
			obj.put("aliasId", aliasId);
			obj.put("texts", new JSONArray(texts));
			
			JSONArray skills = new JSONArray();
			for (Skill skill : (List<Skill>) skillManager.getLoadedSkills()) {
				String skillId = skill.getSkillId();
				JSONObject skillObj = new JSONObject();
				skillObj.put("id", skillId);
				skillObj.put("revision", skillManager.getInstalledRevision(skillId));
				skills.put(skillObj);
			}	
			obj.put("skills", skills);
		} catch (JSONException e1) {
		}
		
		byte[] body=null;
		body = obj.toString().getBytes();
		return new ApiRequest(RequestType.COMMAND_RECOGNIZE, body);
	}

	
	/**
	 * Each id becomes its own object, so ids 3 and 7 give the body [{"id":3},{"id":7}]. A null
	 * element in the list fails on unboxing with a NullPointerException.
	 */
	public static ApiRequest buildConfigurationsByIdsRequest(List<Long> ids) {
		JSONArray obj = new JSONArray();
		try{
			for(long id : ids){
				JSONObject configObj = new JSONObject();
				configObj.put("id", id);
				obj.put(configObj); 
			}
		} catch(JSONException e){
				
		}
		
		byte[] body = null;
		body = obj.toString().getBytes();
		return new ApiRequest(RequestType.GET_CONFIGURATIONS_BY_IDS, body);
	}

}
