package tasks;

import java.util.ArrayList;

import model.BondItem;

/**
 * Receives the bonds EsgBondsTask loaded, on the main thread; the list is empty on failure.
 */
public interface EsgBondsCallback {
    /**
     * bonds is never null; a failed request or an empty reply both give an empty list.
     */
    void onBondsLoaded(ArrayList<BondItem> bonds);
}
