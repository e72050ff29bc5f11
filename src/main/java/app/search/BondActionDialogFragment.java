/*
 * A bare Fragment subclass with no behaviour of its own.
 */
package app.search;

import androidx.fragment.app.Fragment;

public class BondActionDialogFragment extends Fragment {
}
