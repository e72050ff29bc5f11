package app.search;

import androidx.fragment.app.Fragment;

public class SectorFilterFragment extends Fragment {
}
