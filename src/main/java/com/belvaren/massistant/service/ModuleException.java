/*
 * Unchecked exception for a module property or method with no implementation, thrown by
 * ServiceBase's defaults.
 */
package com.belvaren.massistant.service;

public final class ModuleException extends RuntimeException {

    public ModuleException(String message) {
        super(message);
    }

}
