/*
 * Holder for one item offered for sale: product id, price text, description and cost, as filled in
 * by GetJarHelper.
 */
package com.belvaren.massistant.offerwall.getjar;

public final class ProductItem {
    public String productId;
    public String price;
    public String description;
    public int cost;

    public ProductItem(String productId, String price, String description, int cost) {
        this.productId = productId;
        this.price = price;
        this.description = description;
        this.cost = cost;
    }
}
