/*
 * Reads an Android XML resource with a pull parser and registers each recognised element in an
 * ApiRegistry. Top-level variables, methods, constants, events and tracked methods go straight
 * into the registry. Method and Field tags inside a Type tag attach to that type instead, and the
 * type is added when its end tag arrives. Every element gets its name and API level through
 * readCommonAttributes, and each attribute is looked up first as a resource reference, then as a
 * literal string. The finally block closes the parser whether parsing ends normally or by an
 * exception.
 */
package com.belvaren.massistant.skills.api;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.skills.variables.VariableType;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class SkillXmlParser {

	private static final String TAG = SkillXmlParser.class.getSimpleName();
	
	/**
	 * Read api from xml and fill the registry with it
	 */
	public static ApiRegistry readSkill(ApiRegistry apiRegistry, Resources res, int xmlResId) {
		XmlResourceParser parser = res.getXml(xmlResId);
		try {
			int eventType = XmlResourceParser.START_DOCUMENT;
			ApiType curType = null;
			do {
				try {
					eventType = parser.next();
				} catch (XmlPullParserException e) {
					return apiRegistry;
				} catch (IOException e) {
					return apiRegistry;
				}
				switch (eventType) {
				case XmlResourceParser.START_DOCUMENT:
					break;
				case XmlResourceParser.START_TAG:
					String tagName = parser.getName();
					if ("Variable".equalsIgnoreCase(tagName)) {
						// CanRead and CanWrite are read with true as the fallback value.
						boolean canRead = ArrayUtils.getBoolean(getAttribute(res, parser, "CanRead"), true);
						boolean canWrite = ArrayUtils.getBoolean(getAttribute(res, parser, "CanWrite"), true);
						ApiField field = new ApiField(canRead, canWrite);
						readCommonAttributes(field, res, parser);
						String typeStr = getAttribute(res, parser, "Type");
						if (!TextUtils.isEmpty(typeStr)) {
							field.setValueType(VariableType.valueOf(typeStr));
						}
						
						field.setDefiningDialog(getAttribute(res, parser, "DefiningDialog"));
						String str = ApiRegistry.resolveStringRef(getAttribute(res, parser, "DefaultValue"));
						field.setTitleRes(str);
						apiRegistry.addField(field);
					} else if ("Method".equalsIgnoreCase(tagName)) {
						ApiMethod method = new ApiMethod();
						readCommonAttributes(method, res, parser);
						// Inside an open Type element the method belongs to that type; otherwise
						// it is registered globally.
						if (curType != null) {
							curType.addMethod(method);
						} else {
							apiRegistry.addMethod(method);
						}
					} else if ("Type".equalsIgnoreCase(tagName)) {
						curType = new ApiType();
						readCommonAttributes(curType, res, parser);
					} else if ("Field".equalsIgnoreCase(tagName)) {
						boolean canRead = ArrayUtils.getBoolean(getAttribute(res, parser, "CanRead"), true);
						boolean canWrite = ArrayUtils.getBoolean(getAttribute(res, parser, "CanWrite"), true);
						ApiField field = new ApiField(canRead, canWrite);
						readCommonAttributes(field, res, parser);
						curType.addField(field);
					} else if ("BatchMethod".equalsIgnoreCase(tagName)) {
						ApiConstant constant = new ApiConstant();
						readCommonAttributes(constant, res, parser);
						apiRegistry.addConstant(constant);
					} else if ("Format".equalsIgnoreCase(tagName)) {
						ApiEvent event = new ApiEvent();
						readCommonAttributes(event, res, parser);
						apiRegistry.addEvent(event);
					} else if ("Html5Method".equalsIgnoreCase(tagName)) {
						ApiMethod method = new ApiMethod();
						readCommonAttributes(method, res, parser);
						apiRegistry.trackMethod(method);
					}
					break;
				case XmlResourceParser.END_TAG:
					// Closing a Type hands the collected type, with its methods and fields, to the
					// registry and clears curType, so later Method tags go back to the registry.
					if ("Type".equalsIgnoreCase(parser.getName())) {
						apiRegistry.addType(curType);
						curType = null;
					}
					break;
				}
			} while (eventType != XmlResourceParser.END_DOCUMENT);
		} finally {
			parser.close();
		}
		return apiRegistry;
	}

	private final static String getAttribute(Resources res, AttributeSet attrs, String name) {
		String value;
		// -1 marks the attribute as not being a resource reference; the literal value is then
		// returned, which is null when the attribute is absent.
		int ref = attrs.getAttributeResourceValue(null, name, -1);
		if (ref != -1) {
			value = res.getString(ref);
		} else {
			value = attrs.getAttributeValue(null, name);
		}
		return value;
	}
	
	private static void readCommonAttributes(ApiElement element, Resources res, AttributeSet attrs) {
		String name = getAttribute(res, attrs, "Name");
		element.setName(name);
		// ApiLevel is required: Integer.parseInt throws NumberFormatException for a missing or
		// non-numeric value, and that exception propagates out of readSkill.
		int apiLevel = Integer.parseInt(getAttribute(res, attrs, "ApiLevel"));
		element.setLevel(apiLevel);
		String deprecated = getAttribute(res, attrs, "Deprecated");
		if (!TextUtils.isEmpty(deprecated)) {
			boolean isDeprecated = Boolean.valueOf(deprecated);
		}
		String deprecatedDesc = getAttribute(res, attrs, "DeprecatedDescription");
		TextUtils.isEmpty(deprecatedDesc);
		boolean skipTest = ArrayUtils.getBoolean(getAttribute(res, attrs, "SkipTest"), false);
	}
}
