/*
 * Issuer rating picker: the shared picker given the rating name and id arrays and rating keys.
 */
package app.search;

import com.mivono.MivoNo.R;

public class IssuerRatingFilterFragment extends FilterPickerFragment {
    public IssuerRatingFilterFragment() {
        super(R.array.issuer_rating_names, R.array.issuer_rating_ids, "ratingId", "issuerRatingItemId", "issuerRatingItemName");
    }
}
