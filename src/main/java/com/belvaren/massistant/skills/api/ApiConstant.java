package com.belvaren.massistant.skills.api;

/**
 * Contains information about API constant.
 * <p/>
 * Each constant has a name and level (sdk version)
 * in which it appears.
 */
public final class ApiConstant extends ApiElement {

}
