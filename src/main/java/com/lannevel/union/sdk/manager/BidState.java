/*
 * The bid state of a cached bidding ad; a MARKED ad is told no loss.
 */
package com.lannevel.union.sdk.manager;

public enum BidState {
    MARKED
}
