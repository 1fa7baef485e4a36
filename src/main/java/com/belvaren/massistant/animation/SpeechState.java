/*
 * Three speech states: none yet, speech present, or no speech.
 */
package com.belvaren.massistant.animation;

enum SpeechState {
	NONE, SPEECH, NO_SPEECH
}
