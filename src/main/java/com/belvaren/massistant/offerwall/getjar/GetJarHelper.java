/*
 * Reads the stored GetJar token through ConnectionUtil and builds the ProductItem offered for sale
 * from string and integer resources. hasToken and getToken read the same "GETJAR_TOKEN" key, so
 * hasToken is true exactly when getToken returns a non-empty string.
 */
package com.belvaren.massistant.offerwall.getjar;

import android.content.Context;
import android.text.TextUtils;

import com.belvaren.massistant.R;
import com.belvaren.massistant.util.ConnectionUtil;

public class GetJarHelper {
    private static final String TAG = GetJarHelper.class.getSimpleName();

    public static boolean hasToken(Context context) {
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance(context);


        String token = connectionUtil.getString("GETJAR_TOKEN", null);
        // TextUtils.isEmpty treats both a missing key, read as the null default, and an empty
        // string as no token.
        return !TextUtils.isEmpty(token);
    }

    public static String getToken(Context context) {
        ConnectionUtil connectionUtil = ConnectionUtil.getInstance(context);

        return connectionUtil.getString("GETJAR_TOKEN", null);
    }

    // BEGIN GetJar item related block.

    public static ProductItem buildProductItem(Context context,
                                               String customDescription) {
        String productId = context.getString(R.string.get_jar_item_product_id);
        String description = context.getString(
                R.string.getjar_sell_item_description_format,
                customDescription
        );
        String price = context.getString(
                R.string.format_price,
                context.getResources().getInteger(R.integer.get_jar_item_cost_in_coins)
        );
        // The price text is formatted from the coin cost, while the item's cost field takes the
        // separate cost in GetJar currency, so the two numbers can differ.
        Integer cost = context.getResources().getInteger(R.integer.get_jar_item_cost_in_get_jar_currency);

        return new ProductItem(productId, price, description, cost);
    }
}
