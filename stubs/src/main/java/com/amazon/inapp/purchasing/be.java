// Stand-in for Amazon In-App Purchasing v1 (its obfuscated class names kept as the code uses them;
// the v1 jar is on no public registry).
// be = SubscriptionPeriod.
package com.amazon.inapp.purchasing;

import java.util.Date;

public final class be {

	private final Date startDate;
	private final Date endDate;

	be(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	/** getStartDate */
	public Date a() {
		return startDate;
	}

	/** getEndDate */
	public Date b() {
		return endDate;
	}
}
