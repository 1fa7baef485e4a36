/*
 * Single-method predicate that returns true when the given object is accepted.
 */
package com.belvaren.massistant.dock;

public interface ObjectFilter
{
	boolean test(Object object);
}
