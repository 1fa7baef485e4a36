/*
 * Holds an icon file with the density of its directory; the skill argument is not kept.
 */
package com.belvaren.massistant.skills;

import java.io.File;

public final class SkillIcon {
	public final File file;
	public final int density;

	SkillIcon(Skill skill, File file, int density) {
		this.file = file;
		this.density = density;
	}
}
