/*
 * Three tariff field keys, which WalletEnumSwitchMaps maps to case numbers 1 to 3.
 */
package com.belvaren.massistant.service;

public enum TariffField {
    price, 
    payment_method, 
    smsprice;
}
