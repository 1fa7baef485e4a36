/*
 * Lists the three kinds of download. TaskJson saves and restores a task's kind by constant name.
 */
package com.belvaren.massistant.service.download;

public enum Category
{
	ASSISTANT,
	SUITE,
	UPDATE;
}
