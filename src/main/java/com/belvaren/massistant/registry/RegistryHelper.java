package com.belvaren.massistant.registry;

/**
 * Has no members.
 */
final class RegistryHelper {
}
