/*
 * Describes one API variable: besides the inherited name and level, it carries a value type, title
 * and description texts, and a defining dialog, each set through a setter after construction.
 */
package com.belvaren.massistant.skills.api;

import com.belvaren.massistant.skills.variables.VariableType;

/**
 * Contains information about API variable (field).
 * <p/>
 * Each variable has a name, level (sdk version)
 * in which it appears, title and description.
 */
public final class ApiField extends ApiElement {

    private VariableType valueType;
    /**
     * Together with descriptionRes, this decides inclusion: ApiRegistry.getRecognizedVariables
     * skips a field only when both texts are empty.
     */
    private String titleRes;
    private String descriptionRes;
    private String definingDialog;

    public ApiField(boolean firstFlag, boolean secondFlag) {
    }

    public final VariableType getValueType() {
	return valueType;
    }

    public final void setValueType(VariableType valueType) {
	this.valueType = valueType;
    }

    public final String getTitleRes() {
	return titleRes;
    }

    public final void setTitleRes(String titleRes) {
	this.titleRes = titleRes;
    }

    public final String getDescriptionRes() {
	return descriptionRes;
    }

    public final void setDescriptionRes(String descriptionRes) {
	this.descriptionRes = descriptionRes;
    }

    public final String getDefiningDialog() {
	return definingDialog;
    }

    public final void setDefiningDialog(String definingDialog) {
	this.definingDialog = definingDialog;
    }
}
