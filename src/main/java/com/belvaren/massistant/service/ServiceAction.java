/*
 * Names the operations the service can be asked to perform; ServiceSwitchMaps gives each constant
 * a switch case number.
 */
package com.belvaren.massistant.service;

public enum ServiceAction {
    buy,
    isAvailable,
    retreiveAssistants,
    retrieveSuitesForCurrentAssistant,
    updateSuitesForCurrentAssistant,
    turnMagazinePage,
    turnMagazinePageToPurchase,
    showWardrobe,
    getProductStatus,
    retreiveProductInfo,
    checkSuitsUpdates
}
