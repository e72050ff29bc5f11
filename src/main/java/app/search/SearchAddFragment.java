package app.search;

import androidx.fragment.app.Fragment;

/**
 * Holds no members beyond the static period, so the chosen period lives outside any instance.
 */
public class SearchAddFragment extends Fragment {
    /**
     * Period chosen on the search-and-add screen; reset to 1 when the session expires.
     */
    public static int period = 1;
}
