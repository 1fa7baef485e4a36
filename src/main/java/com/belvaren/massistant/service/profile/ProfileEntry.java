/*
 * Plain ProfileData subclass used as the element type of the lists built by
 * ProfileRequest.parseList.
 */
package com.belvaren.massistant.service.profile;

public final class ProfileEntry extends ProfileData {		
}
