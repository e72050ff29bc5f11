package app.portfolio;

import androidx.fragment.app.Fragment;

/**
 * Add or edit form of a trade; the callback receives the result when the edit finishes.
 */
public class AddTradeFragment extends Fragment {
    /**
     * Set only by the constructor, as given.
     */
    PortfolioCallback callback;

    public AddTradeFragment(PortfolioCallback callback) {
        this.callback = callback;
    }
}
