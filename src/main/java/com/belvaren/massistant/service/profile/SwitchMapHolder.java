/*
 * Lookup tables that turn enum constants into fixed case numbers starting at 1, indexed by
 * ordinal(), so switch code can branch on a stable int. Each table is sized from its enum's
 * values() at class load. Each entry is set inside its own NoSuchFieldError guard, so a constant
 * missing at run time leaves its slot at 0 instead of failing class initialization. Any slot that
 * is never assigned also stays 0.
 */
package com.belvaren.massistant.service.profile;

import com.belvaren.massistant.service.social.SocialNetwork;

final class SwitchMapHolder {
	/**
	 * wait has ordinal 0 and sent has ordinal 1, so this table ends as [2, 1].
	 */
	static final int[] $SwitchMap$com$ifree$massistant$service$profile$ProfileUpdateState = new int[ProfileUpdateState.values().length];
	static final int[] $SwitchMap$com$ifree$massistant$service$social$SocialNetwork;
	static final int[] $SwitchMap$com$ifree$massistant$service$profile$NetworkCode;
	
	static {
		try {
			$SwitchMap$com$ifree$massistant$service$profile$ProfileUpdateState[ProfileUpdateState.sent.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$ifree$massistant$service$profile$ProfileUpdateState[ProfileUpdateState.wait.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		
		// vkontakte through renren get 1 to 5 in the order listed here, whatever their ordinals
		// are.
		$SwitchMap$com$ifree$massistant$service$social$SocialNetwork = new int[SocialNetwork.values().length];
		try {
			$SwitchMap$com$ifree$massistant$service$social$SocialNetwork[SocialNetwork.vkontakte.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$ifree$massistant$service$social$SocialNetwork[SocialNetwork.facebook.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$ifree$massistant$service$social$SocialNetwork[SocialNetwork.twitter.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$ifree$massistant$service$social$SocialNetwork[SocialNetwork.odnoklassniki.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$ifree$massistant$service$social$SocialNetwork[SocialNetwork.renren.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		
		// vk through rr get 1 to 5. With the declared order, tw has ordinal 2, so index 2 holds 3.
		$SwitchMap$com$ifree$massistant$service$profile$NetworkCode = new int[NetworkCode.values().length];
		try {
			$SwitchMap$com$ifree$massistant$service$profile$NetworkCode[NetworkCode.vk.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$ifree$massistant$service$profile$NetworkCode[NetworkCode.fb.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$ifree$massistant$service$profile$NetworkCode[NetworkCode.tw.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$ifree$massistant$service$profile$NetworkCode[NetworkCode.ok.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$ifree$massistant$service$profile$NetworkCode[NetworkCode.rr.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
