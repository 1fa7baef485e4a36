/*
 * Exposes skill management to the assistant through string-keyed calls: invoke maps a method name
 * onto UpdateAction, and getProperty maps a property name onto SettingKey. A name that is not a
 * constant of those enums falls through to ServiceBase. onStart must run before invoke, because
 * the SkillManager and SkillUpdater fields stay null until then. setSkill records the current
 * selection, which lastSelectedSkillId later turns into the name of the dialog to open.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.skills.BundledSkill;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.SkillUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Service is responsible for skills management.
 *
 */
public class SkillsService extends ServiceBase {

    public SkillsService(final MAssistantService assistantService) {
        super(assistantService);
    }

	private static final String TAG = SkillsService.class.getSimpleName();
    
	private SkillManager skillManager = null;
	/**
	 * Selection set through setSkill; null means nothing is selected, which lastSelectedSkillId
	 * reports as idle.
	 */
	private SkillEntry skill;
	/**
	 * SkillUpdater whose checkForUpdates result decides whether downloadUpdates re-initialises the
	 * skills.
	 */
	private SkillUpdater connectivity;
	
	public final void setSkill(SkillEntry skill) {
		this.skill = skill;
	}
	
	@Override
	public final void onStart() {
		skillManager = SkillManager.getInstance(context.getApplicationContext());
		connectivity = SkillUpdater.getInstance(context.getApplicationContext());
	}
	
	@Override
	public final String getModuleName() {
		return "skills";
	}

    @Override
    public final Object invoke(final String method, final Object args) {
    	Object response;
		UpdateAction action;

		try {
			// valueOf throws on unknown names, so anything that is not an UpdateAction goes to the
			// base class before the switch is reached.
			action = UpdateAction.valueOf(method);
		} catch (final IllegalArgumentException e) {
			return super.invoke(method, args);
		}
			
    	switch (action) {
    		case installAndUpdate:
    			response = skillManager.loadSkills(assistantService);
    			break;
    			
    		case downloadUpdates:
    	        // Initialisation only runs when checkForUpdates(true) reports true; otherwise the
    	        // response is Boolean false rather than the initialize result.
    	        response = connectivity.checkForUpdates(true) ? skillManager.initialize(assistantService) : false;
    			break;

    		case checkStatus:
    			// String.valueOf turns a null argument into the text null, which is then looked up
    			// as an id.
    			final String skillId = String.valueOf(args);
    			
        		LockState state = LockState.undefined;
        		final SkillEntry skill = SkillManager.getInstance(assistantService).getSkill(skillId);
	    		// Only a Skill can be locked or unlocked; any other entry type, or no entry at
	    		// all, leaves the state undefined. The local skill shadows the selection field.
	    		if (skill instanceof Skill) {
	        		if (skill.isSetupRequired()) {
	        			state = LockState.locked; // the skill is locked
	        		} else { // otherwise skill is unlocked
	        			state = LockState.unlocked;
	        		}
	        	}
        		response = state.toString();
    			break;

    		default:
    			response = super.invoke(method, args);
    			break;
        }
     
        return response;
    }
    
    @Override
    public final Object getProperty(final String name) {
    	Object prop;
		SettingKey key;

		try {
			key = SettingKey.valueOf(name);
		} catch (final IllegalArgumentException e) {
			return super.getProperty(name);
		}
        
		switch (key) {
	    	case lastSelectedSkillId:
	    		final String nextSkill;
	        	if (skill == null) { // no skill selected
	        		nextSkill = "idle";
	        	} else {
		    		// Setup takes priority over the entry's type: an entry needing setup is handed
		    		// to LearningService and the learning check dialog is returned, so each read
		    		// of this property repeats that handoff.
		    		if (skill.isSetupRequired()) {
		    			final LearningService ls = (LearningService)assistantService.getService("learning");
		    			ls.setNewSkill(skill);
		    			nextSkill = "learning.CHECK_IF_INFORMED";
		    		} else if (skill instanceof BundledSkill) {
		    			nextSkill = ((BundledSkill) skill).getUrl(); // its root dialog, as Main opens it
		    		} else {
		    			nextSkill = skill.getSkillId();
		    		}
	        	}
	    		prop = nextSkill;
	    		break;
	    		
	    	case lockedSkills:
	    		// A new provider is created on every read.
	    		prop = new SkillsTargetProvider(this);
	    		break;
	    		
	    	case hasLocked:
	    		boolean has = false; // any loaded skill requires setup
	        	for (final Object s : SkillManager.getInstance(assistantService).getLoadedSkills()) {
	        		if (((Skill) s).isSetupRequired()) {
	        			has = true;
	        			break;
	        		}
	        	}
	    		prop = has;
	    		break;
	    		
	    	case randomSkillDialog:
	    		final List<SkillEntry> all = SkillManager.getInstance(assistantService).getAllSkills();
	    		final List<SkillEntry> enabled = new ArrayList<SkillEntry>(all.size());
	    		for (final SkillEntry s : all) {
	    			if ((!s.isSetupRequired()) && (s.isEnabled())) {
	    				enabled.add(s);
	    			}
	    		}
	    		// At least one skill must be both set up and enabled, since Random.nextInt needs a
	    		// positive bound; with three such skills, position is 0, 1 or 2 with equal chance.
	    		final int position = new Random().nextInt(enabled.size());
	    		final SkillEntry skill = enabled.get(position);
	    		// A Skill yields its id (its dialog), a BundledSkill its URL, and any other type
	    		// yields null.
	    		if (skill instanceof Skill) {
	    			prop = skill.getSkillId();
	    		} else if (skill instanceof BundledSkill) {
	    			prop = ((BundledSkill)skill).getUrl();
	    		} else {
	        		prop = null;
	        	}
	    		break;
	    		
    		default:
	            prop = super.getProperty(name);
		}

		return prop;
    }

}
