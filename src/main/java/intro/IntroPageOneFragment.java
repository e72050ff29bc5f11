package intro;

import androidx.fragment.app.Fragment;

/**
 * Page of the registration intro pager.
 */
public class IntroPageOneFragment extends Fragment {
}
