/*
 * Stand-in for the AdMob ad request: the stand-in banner needs no targeting, so it is empty.
 */
package com.google.ads;

public class AdRequest {
}
