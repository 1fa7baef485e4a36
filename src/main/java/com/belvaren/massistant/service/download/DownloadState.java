/*
 * States of the task's two-phase download, descriptions first and then packages, each with a
 * paused form, plus the end states.
 */
package com.belvaren.massistant.service.download;

enum DownloadState
{
	IDLE,
	DESCRIPTIONS_DOWNLOADING,
	DESCRIPTIONS_DOWNLOADING_PAUSE,
	PACKAGES_DOWNLOADING,
	PACKAGES_DOWNLOADING_PAUSE,
	STOP,
	FINISH,
	ERROR
}
