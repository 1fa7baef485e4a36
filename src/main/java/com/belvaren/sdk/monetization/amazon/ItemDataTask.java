/*
 * Background task that reads an item-data response. On partial success it goes through the
 * unavailable SKUs and then, as on full success, through each entry of the available-item map,
 * formatting a description of each item. A failed status does nothing. It changes no shared state
 * and always returns null.
 */
package com.belvaren.sdk.monetization.amazon;

import android.os.AsyncTask;

import com.amazon.inapp.purchasing.j;
import com.amazon.inapp.purchasing.l;

import java.util.Map;
import java.util.Set;

final class ItemDataTask extends AsyncTask {

    /**
     * The observer argument is not kept.
     */
    ItemDataTask(AmazonPurchaseObserver observer) {
    }

    @Override
    final protected Object doInBackground(Object[] objects) {
        final l response = (l) objects[0];
        switch (response.c()) {
            case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
                for (String sku : (Set<String>) response.b()) {
                    String msg = "Unavailable SKU:" + sku;
                }
                // falls through to list the available items as well
            case SUCCESSFUL:
                for (Map.Entry<String, j> entry : ((Map<String, j>) response.d()).entrySet()) {
                    String key = entry.getKey();
                    j item = entry.getValue();
                    final String msg = String.format(
                            "Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
                            item.d(),
                            item.b(),
                            item.a(),
                            item.c(),
                            item.e());
                }
                break;

            // FAILED and any status without a case leave the switch without doing anything.
            case FAILED:

                break;
        }
        return null;
    }
}
