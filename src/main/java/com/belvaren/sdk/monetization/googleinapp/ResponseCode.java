/*
 * Billing response codes indexed by ordinal, so an integer code is the constant's position in this
 * list.
 */
package com.belvaren.sdk.monetization.googleinapp;

public enum ResponseCode
{
	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE,
	RESULT_DEVELOPER_ERROR,
	RESULT_ERROR;
	
	// unknown indexes map to RESULT_ERROR
    public static ResponseCode fromIndex(int index) {
    	ResponseCode[] values = ResponseCode.values();
        // For example, 0 gives RESULT_OK, while 7 falls past the seven constants.
        if (index >= 0 && index < values.length) {
            return values[index];
        }
        return RESULT_ERROR;
    }

}
