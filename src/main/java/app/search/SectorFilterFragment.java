/*
 * Sector picker: the shared picker given the sector name and id arrays and sector keys.
 */
package app.search;

import com.mivono.MivoNo.R;

public class SectorFilterFragment extends FilterPickerFragment {
    public SectorFilterFragment() {
        super(R.array.sector_names, R.array.sector_ids, "sectorId", "SectorItemId", "SectorItemName");
    }
}
