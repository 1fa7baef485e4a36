/*
 * SkillUpdater throws and catches this to abort an update pass; it carries no message.
 */
package com.belvaren.massistant.skills;

final class SkillUpdateException extends Exception {
    public SkillUpdateException(SkillUpdater skillUpdater) {
    }
}
