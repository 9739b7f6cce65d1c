/*
 * Stand-in for Amazon's in-app purchasing SDK: what a successful purchase bought.
 */
package com.amazon.inapp.purchasing;

public class Receipt {
    public enum ItemType { CONSUMABLE, ENTITLED }

    private final ItemType itemType;

    public Receipt(ItemType itemType) {
        this.itemType = itemType;
    }

    public ItemType getItemType() {
        return itemType;
    }
}
