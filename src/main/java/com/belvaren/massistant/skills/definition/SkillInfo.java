/*
 * Parses a skill's JSON description into a value object; within this class the private constructor
 * is reached only through fromJson. fromJson requires id, uses-features and dialog, fills defaults
 * for weight, revision and the language file name, and leaves the other optional keys null. The
 * constructor then rejects a missing feature list, id, dialog, revision or language file name. The
 * getters return the stored values, including the feature list itself.
 */
package com.belvaren.massistant.skills.definition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON wrapper that contains some skill definition info
 * 
 */
public final class SkillInfo {

	private List features;// 掌握技能所需的功能
	
	private String id;
	
	private int revision;
	
	private String icon;
	
	private String dialog;
	
	private String product;
	
	private float weight;
	
	private String langFileName;
	
	private String[] languages;
	
	private Integer eduTime;
	
	private String eduProductAlias;

	/**
	 * Create a new {@link SkillInfo}
	 */
	private SkillInfo(String skillId, float weight, ArrayList features, String dialog, String icon, String owner, String product,
			Integer revision, String langFileName, String[] languages, Integer eduTime, String eduProductAlias) {
		super();
		if (features == null) {
			throw new IllegalArgumentException("features null");
		}
		if (skillId == null) {
			throw new IllegalArgumentException("skillId null");
		}
		if (dialog == null) {
			throw new IllegalArgumentException("dialog null");
		}
		// revision comes from the caller's default unless the JSON supplies one, so a null default
		// with no "revision" key ends here with IllegalArgumentException.
		if (revision == null) {
			throw new IllegalArgumentException("revision null");
		}
		if(langFileName == null){
			throw new IllegalArgumentException("langFileName null");
		}
		this.weight = weight;
		this.id = skillId;
		this.features = features;
		this.dialog = dialog;
		this.icon = icon;
		this.product = product;
		this.revision = revision;
		this.langFileName = langFileName;
		this.languages = languages;
		this.eduTime = eduTime;
		this.eduProductAlias = eduProductAlias;
	}

	public static SkillInfo fromJson(String string, Integer revision) throws JSONException {
		JSONObject json = new JSONObject(string);
		// getString, getJSONArray and getDouble throw JSONException when the key is missing or not
		// convertible, so id, uses-features and dialog are mandatory.
		String skillId = json.getString("id");
		float weight = 1f;
		if(json.has("weight")){
			// JSON numbers are read as double and narrowed to float; when the key is absent,
			// weight stays 1.
			weight = (float) json.getDouble("weight");
		}
		JSONArray jsonArray = json.getJSONArray("uses-features");
		ArrayList features = new ArrayList(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			features.add(jsonArray.getString(i));
		}
		String dialog = json.getString("dialog");
		String icon = null;
		if (json.has("icon")) {
			icon = json.getString("icon");
		}
		String owner = null;
		if (json.has("owner")) {
			owner = json.getString("owner");
		}
		String product = null;
		if (json.has("product")) {
			product = json.getString("product");
		}
		if (json.has("revision")) {
			revision = json.getInt("revision");// override the default revision value
		}
		
		String langFileName;
		if(json.has("lang-file")){
			langFileName = json.getString("lang-file");
		} else {
			// Without "lang-file" the name is derived from the id; for example, id "weather" gives
			// "weather_strings.xml".
			StringBuilder builder = new StringBuilder();
			builder.append(skillId)
					.append("_strings.xml");
			langFileName = builder.toString();
		}
		
		// Stays null, not an empty array, when "languages" is absent, so callers must check for
		// null.
		String[] languages = null;
		if (json.has("languages")) {
			jsonArray = json.getJSONArray("languages");
			languages = new String[jsonArray.length()];
			for(int i = 0; i < jsonArray.length(); i++){
				languages[i] = jsonArray.getString(i);
			}
		}
		
		// Stays null when the key is absent, which keeps "no value" distinct from zero.
		Integer eduTime = null;
		if(json.has("eduTime")){
			eduTime = json.getInt("eduTime");
		}
		
		String eduProductAlias = null;
		if(json.has("eduProductAlias")){
			eduProductAlias = json.getString("eduProductAlias");
		}
		
		return new SkillInfo(skillId, weight, features, dialog, icon, owner, product, revision, langFileName,
				languages, eduTime, eduProductAlias);
	}

	/**
	 * Returns the stored list rather than a copy, so changes made by callers affect this object.
	 */
	public final List getFeatures() {
		return features;
	}

	public final int getRevision() {
		return revision;
	}

	public final String getId() {
		return id;
	}

	public final float getWeight() {
		return weight;
	}

	public final String getDialog() {
		return dialog;
	}

	public final String getIcon() {
		return icon;
	}

	public final String getProduct() {
		return product;
	}

	public final String getLangFileName() {
		return langFileName;
	}

	public final String[] getLanguages() {
		return languages;
	}

	public final Integer getEduTime() {
		return eduTime;
	}

	public final String getEduProductAlias() {
		return eduProductAlias;
	}
	
}
