package app.search;

import androidx.fragment.app.Fragment;

public class IssuerRatingFilterFragment extends Fragment {
}
