/*
 * Stand-in for Amazon's in-app purchasing SDK: the answer to an item data request. This game
 * makes none, so it carries nothing.
 */
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
}
