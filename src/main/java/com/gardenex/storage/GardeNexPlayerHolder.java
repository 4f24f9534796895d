/*
 * Exposes the PlayerPageManager held by whatever class implements this interface.
 */
package com.gardenex.storage;

public interface GardeNexPlayerHolder {

    PlayerPageManager gardenex$getPageManager();

}
