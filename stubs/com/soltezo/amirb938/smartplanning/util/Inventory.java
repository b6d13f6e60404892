// Stand-in for the store billing helper's inventory: the store is not reachable, so it holds no
// purchase.
package com.soltezo.amirb938.smartplanning.util;

public class Inventory {

    public Purchase getPurchase(String sku) {
        // Null for every sku, while the real Inventory returns the purchase it holds for that sku.
        return null;
    }
}
