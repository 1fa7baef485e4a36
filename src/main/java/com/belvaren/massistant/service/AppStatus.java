/*
 * Lists the purchase, download and install states an app entry can report.
 */
package com.belvaren.massistant.service;

public enum AppStatus {
	
	can_buy, no_money, used, downloading, installed, available, error;
}
