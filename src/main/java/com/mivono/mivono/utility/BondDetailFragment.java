/*
 * A plain Fragment subclass that declares no members.
 */
package com.mivono.mivono.utility;

import androidx.fragment.app.Fragment;

public class BondDetailFragment extends Fragment {
}
