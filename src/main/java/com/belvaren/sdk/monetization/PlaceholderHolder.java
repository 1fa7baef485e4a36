/*
 * Empty final class that declares no fields or methods.
 */
package com.belvaren.sdk.monetization;

final public class PlaceholderHolder {
}
