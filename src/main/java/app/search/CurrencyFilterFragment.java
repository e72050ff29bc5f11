/*
 * Currency picker: the shared picker given the currency name and id arrays and currency keys.
 */
package app.search;

import com.mivono.MivoNo.R;

public class CurrencyFilterFragment extends FilterPickerFragment {
    public CurrencyFilterFragment() {
        super(R.array.currency_names, R.array.currency_ids, "CurrencyId", "CurrencyItemId", "CurrencyItemName");
    }
}
