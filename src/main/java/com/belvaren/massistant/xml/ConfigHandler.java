/*
 * Collects voice parameters from Config elements into a map keyed by VoiceConfigLoader.buildKey of
 * the assistant, voice and lib attributes. The map is created in startDocument, so getConfigs
 * returns null until a parse starts.
 */
package com.belvaren.massistant.xml;

import android.text.TextUtils;

import com.belvaren.massistant.service.speech.VoiceConfigLoader;
import com.belvaren.massistant.service.speech.VoiceParams;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
	handler for parsing voice configuration elements
*/

public final class ConfigHandler extends DefaultHandler
{
	private Map configs;

	public final Map getConfigs()
	{
		return configs;
	}

	@Override
	public final void startDocument()
	{
		configs = new HashMap();
	}

	@Override
	public final void startElement(String namespaceURI, String localName, String tagName, Attributes atrs)
	{
		String name = localName;
		// Without namespace processing the local name can be empty, so the qualified name is used
		// instead.
		if (TextUtils.isEmpty(name))
			name = tagName;
		if ("Config".equals(name))
		{
			String assistant = atrs.getValue("Assistant");
			String voice = atrs.getValue("Voice");
			// A missing or non-numeric Pitch or Speed throws NumberFormatException and ends the
			// parse.
			int pitch = Integer.parseInt(atrs.getValue("Pitch"));
			int speed = Integer.parseInt(atrs.getValue("Speed"));
			String sample = atrs.getValue("AudioSampleUrl");
			String demo = atrs.getValue("DemoText");
			String lib = atrs.getValue("lib");
			VoiceParams params = new VoiceParams(pitch, speed, sample, demo, lib);
			// A later Config with the same key replaces the earlier one.
			configs.put(VoiceConfigLoader.buildKey(assistant, voice, lib), params);
		}
	}
}
