/*
 * An empty fragment that adds nothing to Fragment's own behaviour.
 */
package account.screens;

import androidx.fragment.app.Fragment;

public class ComparePlanFragment extends Fragment {
}
