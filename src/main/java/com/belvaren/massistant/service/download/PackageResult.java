/*
 * Outcome of one package download. A false value ends the task with an error, and a true complete
 * flag moves on to the next package.
 */
package com.belvaren.massistant.service.download;

final class PackageResult extends BaseResult
{
	private boolean complete;

	public PackageResult(boolean value, boolean complete)
	{
		super(value);
		this.complete = complete;
	}

	public final boolean getComplete()
	{
		return complete;
	}
}
