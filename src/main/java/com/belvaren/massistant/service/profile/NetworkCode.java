/*
 * Short network codes; SwitchMapHolder maps each constant to a case number.
 */
package com.belvaren.massistant.service.profile;

public enum NetworkCode {
	vk, fb, tw, ok, rr
}
