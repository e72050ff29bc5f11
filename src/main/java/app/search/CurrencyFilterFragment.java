package app.search;

import androidx.fragment.app.Fragment;

public class CurrencyFilterFragment extends Fragment {
}
