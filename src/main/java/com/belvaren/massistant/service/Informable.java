package com.belvaren.massistant.service;

/**
 * ServiceBase stores this flag under the "<module>.informed" preference.
 */
public interface Informable {

    /**
     * @return <b>true</b> if the service is marked as informed, <b>false</b> otherwise
     */
    boolean isInformed();
}
