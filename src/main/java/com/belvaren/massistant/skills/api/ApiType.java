package com.belvaren.massistant.skills.api;

/**
 * API type with its own fields and methods.
 *
 */
public final class ApiType extends ApiElement {

    /**
     * Each type keeps its own field and method maps, separate from the registry's global ones.
     */
    private ElementMap fields = new ElementMap();
    private ElementMap methods = new ElementMap();

    /**
     * Adds field to the API.
     *
     * @param field field to add
     */
    public final void addField(ApiField field) {
        // Adding a second field or method with the same name replaces the first.
        fields.put(field.getName(), field);
    }

    /**
     * Adds method to the API.
     *
     * @param method method to add
     */
    public final void addMethod(ApiMethod method) {
        methods.put(method.getName(), method);
    }

    /**
     * Checks field availability status.
     *
     * @return status
     */
    public final ApiStatus fieldStatus(String fieldName, int apiLevel) {
        return fields.checkAvailability(fieldName, apiLevel);
    }

    /**
     * Checks method availability status.
     *
     * @return status
     */
    public final ApiStatus methodStatus(String methodName, int apiLevel) {
        return methods.checkAvailability(methodName, apiLevel);
    }

}
