/*
 * Collects the results of one pass over a skill's XML as an ElementHandler. Every start, end and
 * document event is forwarded to a ModelHandler that builds the skill's state machines and to a
 * TaskKind handler that collects Task push definitions. Service and Variable tags are also read
 * here directly. After parsing, getFirstEvent gives the first machine and getTasks pairs each push
 * definition with one of the remaining machines. setSkillId must be called before parsing, because
 * variable names are prefixed with the skill id.
 */
package com.belvaren.massistant.skills.definition;

import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.push.PushInfo;
import com.belvaren.massistant.skills.SkillField;
import com.belvaren.massistant.skills.tasks.TaskDefinition;
import com.belvaren.massistant.skills.tasks.TaskKind;
import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableMode;
import com.belvaren.massistant.skills.variables.VariableStore;
import com.belvaren.massistant.skills.variables.VariableType;
import com.belvaren.massistant.xml.AttributeReader;
import com.belvaren.massistant.xml.ElementHandler;
import com.belvaren.massistant.xml.ModelHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The skill XML parse result
 * 
 */
public class SkillParseResult implements ElementHandler {

	private static final String TAG = SkillParseResult.class.getSimpleName();
	private String skillId;

	/** The event-driven skill part */
	private final ModelHandler events = new ModelHandler();
	/**
	 * Created lazily on the first Variable tag, so it stays null for skills without variables.
	 */
	private List variables;
	private SkillField service;
	private final TaskKind pushes = new TaskKind();

	@Override
	public final void startDocument() {
		events.startDocument();
		pushes.startDocument();
	}

	@Override
	public final void endElement(String tag) {
		events.endElement(tag);
		pushes.endElement(tag);
	}

	@Override
	public final void startElement(String tag, AttributeReader reader) {
		events.startElement(tag, reader);
		pushes.startElement(tag, reader);
		if ("Service".equals(tag)) {// skill service reader
			this.service = new SkillField();

			String name = reader.getAttribute("Title", true);
			String value = reader.getAttribute("RunText", true);
			String message = reader.getAttribute("FirstStart");
			// Boolean.valueOf yields false for a missing value or any value other than "true", so
			// Visible defaults to inactive.
			boolean active = Boolean.valueOf(reader.getAttribute("Visible"));
			service.setKey(name);
			service.setValue(value);
			service.setActive(active);
			service.setMessage(message);
		} else if ("Variable".equals(tag)) { // variable based skill definition reader
			if (variables == null) {
				variables = new ArrayList();
			}
			String id = reader.getAttribute("Name");
			VariableType type = VariableType.fromString(reader.getAttribute("Type"));
			String defaultVal = reader.getAttribute("DefaultValue", true);
			boolean persist = Boolean.valueOf(reader.getAttribute("SaveInProfile"));
			VariableMode scope = VariableMode.fromString(reader.getAttribute("Reset"));
			String definition = reader.getAttribute("DefiningDialog");

			Variable var = new Variable();
			// Uses the skill id set before this tag; calling setSkillId after parsing does not
			// rename variables already added.
			var.setName(VariableStore.join(skillId, id));
			var.setValueType(type);
			var.setDefaultValue(defaultVal);
			var.setPersistent(persist);
			var.setScope(scope);
			var.setRequestDialog(definition);

			variables.add(var);
		}
	}

	public final SkillField getService() {
		return this.service;
	}

	public final List getVariables() {
		// A fresh empty list is returned when no Variable tag was seen; it is not stored, so
		// adding to it has no effect here.
		return variables == null ? new ArrayList() : variables;
	}

	public final void setSkillId(String skillId) {
		this.skillId = skillId;
	}

	public final SkillDefinition getFirstEvent() {
		List machines = events.getMachines();
		return machines != null && machines.size() > 0 ? (SkillDefinition) machines.get(0) : null;
	}

	/**
	 * @return the push definitions defined for a given skill
	 */
	public final List getTasks() {
		List result;
		List pushDefs = pushes.getItems();
		if (pushDefs == null || pushDefs.isEmpty()) {
			result = Collections.emptyList();
		} else {
			List machines = events.getMachines();
			// Push i is paired with machine i+1, so there must be more machines than pushes: two
			// pushes need at least three machines, and with exactly two machines the result is
			// empty.
			if (machines == null || machines.size() <= pushDefs.size()) {
				result = Collections.emptyList();
			} else {
				result = new ArrayList();
				int i = 1;// skip the default (first) skill definition
				for (PushInfo push : (List<PushInfo>) pushDefs) {
					TaskDefinition task = new TaskDefinition(push, (SkillDefinition) machines.get(i++));
					result.add(task);
				}
			}
		}
		return result;
	}

}
