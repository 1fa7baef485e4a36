/*
 * Reasons passed to SkillUpdater.scheduleNextUpdate, each selecting how far ahead it schedules.
 */
package com.belvaren.massistant.skills;

enum SkillUpdateEvent {
    INITIAL_GET_SKILL_INFO_FAILED,
    INITIAL_SKILL_DOWNLOAD_FAILED,
    DAILY_GET_SKILL_INFO,
    DAILY_SKILL_DOWNLOAD_FAILED,
    NEXT_PLANNED_SKILL_UPDATE_RETRY
}
