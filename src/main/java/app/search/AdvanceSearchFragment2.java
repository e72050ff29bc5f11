package app.search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Results of the advanced search; it receives the form's values as arguments.
 */
public class AdvanceSearchFragment2 extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded so that Back returns to the form instead of reopening these results.
        SearchCache.setResultsShown(true);
    }
}
