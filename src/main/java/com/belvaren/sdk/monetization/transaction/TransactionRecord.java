/*
 * Pairs a transaction row's id with a ConsumptionState that findByTransactionId fills.
 */
package com.belvaren.sdk.monetization.transaction;

import com.belvaren.sdk.monetization.ConsumptionState;

public final class TransactionRecord {
	private Integer id;
	/**
	 * Created with the record, so getTransactionData never returns null.
	 */
	private ConsumptionState transactionData = new ConsumptionState();

	public final Integer getId() {
		return id;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

	public final ConsumptionState getTransactionData() {
		return transactionData;
	}
}
