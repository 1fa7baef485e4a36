/*
 * Serves the "R" module: a property name starting with "string" has "string." removed, the rest is
 * resolved as a string resource by name, and the found text has its variables expanded by
 * VariableExpander; any other name goes to the base class.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.VariableExpander;

public class ResourceService extends ServiceBase {
	public ResourceService(MAssistantService service) {
		super(service);
	}

	@Override
	public String getModuleName() {
		return "R";
	}

	@Override
	public Object getProperty(String s) {
		Object value = null;
		if (s.startsWith("string")) {
			s = s.substring("string.".length());
			String text = ResourceLookup.getStringByName(
					this.assistantService, s);
			// A missing resource yields null, e.g. "string.unknown".
			if (text != null) {
				value = VariableExpander.expandText(this.context, text);
			}
		} else {
			value = super.getProperty(s);
		}
		return value;
	}
}
