/*
 * Four setting keys, named in lower camel case like field names.
 */
package com.belvaren.massistant.service;

enum SettingKey {
    lastSelectedSkillId, lockedSkills, hasLocked, randomSkillDialog
}
