/*
 * Three payment answers, each with a lowercase label that toString returns and fromLabel maps
 * back.
 */
package com.belvaren.massistant.service;

public enum PaymentChoice {
    OK("ok"),
    PAID("paid"),
    LATER("later");
	
    @Override
    public final String toString() {
		return label;
	}

	private PaymentChoice(String choice) {
		this.label = choice;
	}
	
	/**
	 * A case-sensitive linear search: "paid" gives PAID, while "Paid" or a null label gives null.
	 */
	public static PaymentChoice fromLabel(String label) {
		for (PaymentChoice choice : PaymentChoice.values()) {
			if (choice.label.equals(label)) {
				return choice;
			}
		}
		return null;
	}
	
	private final String label;
}
