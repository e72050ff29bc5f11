package account.screens;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Preferences screen; the risk categories screen seeds its checkboxes from selectedRiskKeys in
 * Manage mode.
 */
public class ChangePreferencesFragment extends Fragment {
    /**
     * Static, so the picked country ids outlive any one instance of this screen.
     */
    public static ArrayList<Integer> selectedCountryIds = new ArrayList<>();
    public static ArrayList<String> selectedRiskKeys = new ArrayList<>();
}
