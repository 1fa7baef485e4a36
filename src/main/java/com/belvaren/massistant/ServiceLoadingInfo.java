package com.belvaren.massistant;

/**
 * Parsed data for service loading
 * 
 */
public final class ServiceLoadingInfo {

	private String className;

	/**
	 * True only when the XML attribute read exactly "true".
	 */
	private boolean userService;

	/**
	 * -1 when the XML gave no weight or an unparseable one.
	 */
	private float weight;

	/**
	 * @return the className
	 */
	public final String getClassName() {
		return className;
	}

	/**
	 * @param className the className to set
	 */
	public final void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return the userService
	 */
	public final boolean isUserService() {
		return userService;
	}

	/**
	 * @param usrService the usrService to set
	 */
	public final void setUserService(boolean usrService) {
		this.userService = usrService;
	}

	public final void setWeight(float weight) {
		this.weight = weight;
	}

	public final float getWeight() {
		return weight ;
	}

	@Override
	public final String toString() {
		return "ServiceLoadingInfo [className=" + className + ", userService="
			+ userService + "weight =" + weight + "]";
	}
}
