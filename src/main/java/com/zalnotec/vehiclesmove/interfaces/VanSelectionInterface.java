/*
 * Callback contract that passes a selected van, as a string, to its implementer.
 */
package com.zalnotec.vehiclesmove.interfaces;

public interface VanSelectionInterface {
    void onVanImageClicking(String van_select);
}
