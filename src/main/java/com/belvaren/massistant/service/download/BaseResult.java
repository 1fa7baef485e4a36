/*
 * Holds one boolean outcome that is fixed at construction.
 */
package com.belvaren.massistant.service.download;

class BaseResult
{
	private boolean value;

	public BaseResult(boolean value) {this.value = value;}

	public final boolean getValue() {return value;}
}
