/*
 * Country picker: the shared picker given the country name and id arrays and country keys.
 */
package app.search;

import com.mivono.MivoNo.R;

public class CountrySelectFragment extends FilterPickerFragment {
    public CountrySelectFragment() {
        super(R.array.country_names, R.array.country_ids, "CountryId", "CountryItemId", "CountryItemName");
    }
}
