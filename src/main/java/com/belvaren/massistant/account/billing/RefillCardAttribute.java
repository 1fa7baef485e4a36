/*
 * Names accepted by RefillCard.getAttribute, matched against upper-cased attribute strings.
 */
package com.belvaren.massistant.account.billing;

enum RefillCardAttribute {
    ID, DESCRIPTION, PRICE
}
