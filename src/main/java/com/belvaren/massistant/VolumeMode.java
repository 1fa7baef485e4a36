/*
 * Speech state shown on the dialog's button: LOUD means on, SILENT means off.
 */
package com.belvaren.massistant;

enum VolumeMode {
    LOUD,
    SILENT
}
