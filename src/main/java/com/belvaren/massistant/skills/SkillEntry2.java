/*
 * Holds one entry of the server skill list built by SkillUpdater.parseSkills: id, download url and
 * revision, all fixed at construction. A null or empty id throws IllegalArgumentException; url is
 * not checked, and toString leaves it out.
 */
package com.belvaren.massistant.skills;

import android.text.TextUtils;

final class SkillEntry2 {
    private String skillId;
    private String url;
    private int revision;

    public SkillEntry2(String skillId, String url, int revision) {
        if (TextUtils.isEmpty(skillId)) {
            throw new IllegalArgumentException("skill id empty or null");
        }

        this.skillId = skillId;
        this.url = url;
        this.revision = revision;
    }

    public final String getSkillId() {
        return skillId;
    }

    public final String getUrl() {
        return url;
    }

    public final int getRevision() {
        return revision;
    }

    @Override
    public final String toString() {
        return String.format("skillId=%s,revision=%s", skillId, revision);
    }
}
