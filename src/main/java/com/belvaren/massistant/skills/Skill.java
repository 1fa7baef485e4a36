package com.belvaren.massistant.skills;

import android.content.Context;

import com.belvaren.massistant.service.ServiceSkill;
import com.belvaren.massistant.skills.tasks.Task;
import com.belvaren.massistant.skills.variables.VariableStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Base for a skill whose metadata comes from a SkillField and whose tasks and child skills are
 * attached after construction.
 */
public abstract class Skill extends SkillEntry implements ServiceSkill {
	private static final String TAG = Skill.class.getSimpleName();
	/**
	 * Matches a whole feature string naming the API level; group 1 is the decimal level, so
	 * "com.belvaren.everfriends.api.3" gives 3.
	 */
	protected static final Pattern apiPattern = Pattern.compile("com\\.belvaren\\.everfriends\\.api\\.(\\d+)");

	// Density directories to search for a given screen density, in order of preference
	protected static Map densityFallbacks;

	static {
		// Each list starts with the density itself, so an exact match always wins before any
		// fallback; a density name missing from this map yields null and callers iterating it will
		// throw.
		densityFallbacks = new HashMap();
		densityFallbacks.put("hdpi", new String[] { "hdpi", "xhdpi", "mdpi" });
		densityFallbacks.put("xhdpi", new String[] { "xhdpi", "hdpi", "mdpi" });
		densityFallbacks.put("mdpi", new String[] { "mdpi", "hdpi", "xhdpi" });
	}

	private SkillField info;
	private List tasks;
	private List children;

	public Skill(Context context) {
		super(context);
	}

	@Override
	public final boolean isShown() {
		// The shown flag lives in the shared VariableStore under a per-skill name, so it persists
		// beyond this object and is shared by every instance with the same skill id.
		String informedVariableName = SkillManager.getInformedVariableName(getSkillId());
		Boolean informed = (Boolean) VariableStore.getInstance(context).getValue(informedVariableName);
		// An unset variable counts as not shown.
		return informed == null ? false : informed;
	}

	public final void markShown() {
		String informedVariableName = SkillManager.getInformedVariableName(getSkillId());
		VariableStore.getInstance(context).setValue(informedVariableName, true);
	}

	/**
	 * A skill with a learning time can be learned until it has been introduced.
	 */
	public final boolean isLearnable() {
		return getEduTime() != null && !isShown();
	}

	/**
	 * A learned skill counts as introduced.
	 */
	public final void markLearned() {
		markShown();
	}

	@Override
	public final void setActive(boolean active) {
		// Only activation is forwarded; passing false, or having no tasks, changes nothing.
		if (active && tasks != null && !tasks.isEmpty()) {
			Iterator iterator = tasks.iterator();

			while (iterator.hasNext()) {
				Task task = (Task) iterator.next();
				task.setActive(true);
			}

		}
	}

	public final List getChildren() {
		// Returns the stored list itself, not a copy, so callers see later changes made through
		// setChildren.
		return children == null ? Collections.emptyList() : children;
	}

	@Override
	public final String getName() {
		return info == null ? null : info.getKey();
	}

	@Override
	public final String getDescription() {
		return info == null ? null : info.getValue();
	}

	@Override
	public final boolean isVisible() {
		// Unlike the other info getters this does not guard against a missing info, so it throws
		// until setInfo has been called.
		return info.isActive();
	}

	public final void setChildren(List children) {
		this.children = children;
	}

	public final void addTask(Task task) {
		// The task list is created lazily; getTasks hides the null case behind an empty list.
		if (this.tasks == null)
			this.tasks = new ArrayList();
		this.tasks.add(task);
	}

	@Override
	public String getFullId() {
		// Null until info supplies a version; for id "weather" and version "2" the result is
		// "weather.2".
		return getVersion() == null ? null : getSkillId() + "." + getVersion();
	}

	public final String getVersion() {
		return this.info == null ? null : this.info.getMessage();
	}

	public final void setInfo(SkillField info) {
		this.info = info;
	}

	public final List getTasks() {
		return this.tasks == null ? Collections.emptyList() : this.tasks;
	}

	public abstract String getIconUrl();

	public abstract int getRevision();

	public abstract String getProduct();

	public abstract Map loadStrings(Context context);

	public abstract InputStream openDialog();

	public abstract boolean supportsLanguage(String language);

	public abstract int getApiLevel();

	public abstract InputStream openFile(String name);

	public abstract Integer getEduTime();

	public abstract String getEduProductAlias();

	/**
	 * A loaded skill is always offered; only bundled entries depend on a service.
	 */
	@Override
	public final boolean isAvailable() {
		return true;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final String getTitle3() {
		return getName();
	}

	/**
	 * The level is the learning time of the package (eduTime): a skill with one stays locked until
	 * it has been learned (see isLearnable and LearningService).
	 */
	@Override
	public final Integer getRequiredLevel() {
		return getEduTime();
	}

	/**
	 * True while no Service description has been set, that is, the skill did not install.
	 */
	public final boolean hasError() {
		return info == null;
	}

	/**
	 * A skill whose Service element is not Visible runs in the background only.
	 */
	public final boolean isBackground() {
		return info != null && !info.isActive();
	}
}
