/*
 * Builds the voice items offered for the currently selected assistant as SkillThread entries.
 * resolve asks the assistant service for the selected assistant alias, loads that assistant's
 * voices through the catalog's product manager, and turns each voice into an item whose click
 * argument assigns that voice to speech.new_voice. When the catalog has no product for the alias,
 * an empty list comes back instead of an exception.
 */
package com.belvaren.massistant.service;

import android.content.res.Resources;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemSource;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.model.StringPair;
import com.belvaren.massistant.service.catalog.ProductNotFoundException;
import com.belvaren.massistant.service.catalog.Voice;

import java.util.ArrayList;
import java.util.List;

final class VoiceListProvider implements ItemSource {
	
	private CatalogService service;
	
	private VoiceListProvider(CatalogService service) {
		this.service = service;
	}
	
	/**
	 * Package-visible entry point; the byte argument is ignored and only selects this overload.
	 */
	VoiceListProvider(CatalogService service, byte unused) {
		this(service);
	}
	
	@Override
	public final List resolve() {
		
		Resources resources = service.context.getResources();
		
		List<Voice> voices;
		
		List<SkillThread> result = new ArrayList<SkillThread>();
		
		try {
			
			String assistantAlias = ((AssistantService) service.assistantService.getService("assistant")).getSelectedAssistant();
			
			voices = service.productManager.findVoices(assistantAlias, true);
			
		} catch (ProductNotFoundException e) {
			return result;
		}
		
		SpeechService ss = (SpeechService) service.assistantService.getService("speech");
		
		for (Voice v : voices) {
			// skip the current voice when it is installed
			if (ss.isCurrentVoice(v) && v.isInstalled(service.context)) {
				continue;
			}
			
			SkillThread item = new SkillThread();
			
			String title = resources.getString(R.string.voice_list_item_event_title, v.getTitle());
			
			item.setText(title);
			
			StringPair onClickArg = new StringPair(String.format("{speech.new_voice}={speech.voices.%s}", v.getAlias()), "");
			item.setArguments(new StringPair[] {onClickArg});
			item.setTags("VoiceNew");
			
			// Tags the item with an attribute named after the voice alias and set to try.
			item.parseAttributes(String.format("%s=try", v.getAlias()));
			
			result.add(item);
		}
		
		return result;
	}
}
