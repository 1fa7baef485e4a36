/*
 * Four column keys; their declaration order fixes each one's ordinal.
 */
package com.belvaren.massistant.service;

enum HistoryColumn {
    TITLE, 
    DATE, 
    PRICE, 
    PRICE_UNITS;
}
