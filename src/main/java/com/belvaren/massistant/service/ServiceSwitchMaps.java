/*
 * Builds lookup tables that turn enum ordinals into fixed case numbers, so a switch over
 * ContentKind, ErrorType, ServiceAction or ServiceVariable can branch on small stable integers
 * whatever order the constants are declared in. Each table is an int array sized to its enum's
 * constant count, filled once in a static block when the class first loads. A slot that is never
 * assigned keeps the default 0, a value none of the case numbers use. The tables are
 * package-private and are only read.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.api2.ErrorType;

final class ServiceSwitchMaps {
    /**
     * Indexed by ContentKind ordinal; VOICES is the single entry and gets case 1.
     */
    static final int[] $SwitchMap$com$ifree$massistant$service$ContentKind = new int[ContentKind.values().length];

    static {
        // Each assignment sits in its own try so that a constant missing at runtime raises
        // NoSuchFieldError for that slot alone; the slot stays 0 and the rest of the table is
        // still filled.
        try {
            $SwitchMap$com$ifree$massistant$service$ContentKind[ContentKind.VOICES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }

    /**
     * Indexed by ErrorType ordinals; only NOT_ENOUGHT_MONEY gets a case (1), and every other error
     * type keeps 0.
     */
    static final int[] $SwitchMap$com$ifree$massistant$billing$PurchaseError = new int[ErrorType.values().length];

    static {
        try {
            $SwitchMap$com$ifree$massistant$billing$PurchaseError[ErrorType.NOT_ENOUGHT_MONEY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }

    /**
     * Case numbers 1 to 11 follow ServiceAction's declaration order, so here each case equals
     * ordinal plus one: buy has ordinal 0 and gets 1, and checkSuitsUpdates has ordinal 10 and
     * gets 11.
     */
    static final int[] $SwitchMap$com$ifree$massistant$service$ServiceAction = new int[ServiceAction.values().length];

    static {
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.buy.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.isAvailable.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.retreiveAssistants.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.retrieveSuitesForCurrentAssistant.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.updateSuitesForCurrentAssistant.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.turnMagazinePage.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.turnMagazinePageToPurchase.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.showWardrobe.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.getProductStatus.ordinal()] = 9;
        } catch (NoSuchFieldError e9) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.retreiveProductInfo.ordinal()] = 10;
        } catch (NoSuchFieldError e10) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$ServiceAction[ServiceAction.checkSuitsUpdates.ordinal()] = 11;
        } catch (NoSuchFieldError e11) {
        }
    }

    /**
     * Case numbers follow this listing and are independent of ServiceVariable's ordinals.
     */
    static final int[] $SwitchMap$com$ifree$massistant$service$DataKey = new int[ServiceVariable.values().length];

    static {
        // Any ServiceVariable constant not listed in this block keeps 0, which none of the case
        // numbers below use.
        try {
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.assistantListTitle.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.voices.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.assistantsListHtml.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.assistantsReactList.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.assistants.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.selectedAssistant.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.selected_suite.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.selected_config_id.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.currentSuiteState.ordinal()] = 9;
        } catch (NoSuchFieldError e9) {
        }
        try {
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.hasAvailableClothes.ordinal()] = 10;
        } catch (NoSuchFieldError e10) {
        }
        try {
            // productInfo takes the highest number, 11, because it is listed last.
            $SwitchMap$com$ifree$massistant$service$DataKey[ServiceVariable.productInfo.ordinal()] = 11;
        } catch (NoSuchFieldError e11) {
        }
    }
}
