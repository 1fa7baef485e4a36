/*
 * Keys for ApiRequest's typed parameter map, each set and read as Long or String.
 */
package com.belvaren.massistant.api;

public enum RequestParam {
	REFILL_CARD_ID, 
	PAYMENT_METHOD, PRODUCT_ID, 
	LAST_UPDATE_TIMESTRING,
	CONFIRMATION_CODE, 
	PRODUCT_ALIAS,
	LATITUDE, LONGITUDE,
	PERIOD,
	DAYS,
	BIRTHDAY, SEX,
	TIME, MARKET, VERSION, DOMAIN
}
