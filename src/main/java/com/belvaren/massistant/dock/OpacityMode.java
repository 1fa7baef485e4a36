/*
 * Package-private two-valued opacity setting, either opaque or translucent.
 */
package com.belvaren.massistant.dock;

enum OpacityMode
{
	OPAQUE, TRANSLUCENT
}
