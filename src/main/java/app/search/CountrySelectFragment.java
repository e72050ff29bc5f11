package app.search;

import androidx.fragment.app.Fragment;

public class CountrySelectFragment extends Fragment {
}
