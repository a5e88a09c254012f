/*
 * A fetch request for a slot.
 */
package com.lannevel.union.sdk.drawvideo;

public class SlotRequest {
    public long slotId;
    public String requestId;
    public String extraInfo;
}
