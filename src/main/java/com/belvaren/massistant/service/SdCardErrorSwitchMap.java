/*
 * Maps DownloadError ordinals to case numbers: SD_CARD_FULL 1, SERVER_ERROR 2, NO_SD_CARD 3 and
 * SD_CARD_READ_ONLY 4. Every other error reads 0, and each entry has its own try, so a constant
 * missing at run time leaves only that slot at 0.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.service.download.DownloadError;

final class SdCardErrorSwitchMap {
    /**
     * The table is sized by the number of DownloadError values, so every ordinal is a valid index.
     */
    static final int[] $SwitchMap$com$ifree$massistant$service$download$DownloadError = new int[DownloadError.values().length];

    static {
        try {
            $SwitchMap$com$ifree$massistant$service$download$DownloadError[DownloadError.SD_CARD_FULL.ordinal()] = 1;
        } catch (final NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$ifree$massistant$service$download$DownloadError[DownloadError.SERVER_ERROR.ordinal()] = 2;
        } catch (final NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$ifree$massistant$service$download$DownloadError[DownloadError.NO_SD_CARD.ordinal()] = 3;
        } catch (final NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$ifree$massistant$service$download$DownloadError[DownloadError.SD_CARD_READ_ONLY.ordinal()] = 4;
        } catch (final NoSuchFieldError ignored) {}
    }
}
