/*
 * Receives the city picker's outcome: Back cancels, and a tapped row delivers its address.
 */
package com.belvaren.massistant.service.location;

public interface CityPickerListener
{

    public abstract void onCancel();

    public abstract void onAddressSelected(MAddress address);
}
