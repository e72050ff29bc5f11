/*
 * Each subclass passes only two array resources and three keys. The name array and the id array
 * must line up by index, because row i shows names[i] and is matched and returned by ids[i]. The
 * starting ticks come from an integer list in the arguments, and the result goes straight to the
 * target fragment's onActivityResult. The caller must therefore set arguments, a target fragment
 * and a request code before showing the picker.
 */
package app.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mivono.MivoNo.R;

import java.util.ArrayList;

/**
 * A filter picker of the search form: lists the names of its array resources with the ids it was
 * handed ticked. Done returns the ticked ids and names to the target fragment with RESULT_OK and
 * closes the picker; Back closes it with nothing sent.
 */
public abstract class FilterPickerFragment extends Fragment {
    private final int namesResource, idsResource;
    /**
     * selectedIdsKey is read from the arguments; resultIdsKey and resultNamesKey name the extras
     * of the returned Intent.
     */
    private final String selectedIdsKey, resultIdsKey, resultNamesKey;

    FilterPickerFragment(int namesResource, int idsResource, String selectedIdsKey, String resultIdsKey, String resultNamesKey) {
        this.namesResource = namesResource;
        this.idsResource = idsResource;
        this.selectedIdsKey = selectedIdsKey;
        this.resultIdsKey = resultIdsKey;
        this.resultNamesKey = resultNamesKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.filter_picker, container, false);
        String[] names = getResources().getStringArray(namesResource);
        int[] ids = getResources().getIntArray(idsResource);
        ListView listView = rootView.findViewById(R.id.lstItemToSelect);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
        // A missing list gives null, and then no row starts ticked.
        ArrayList<Integer> selectedIds = requireArguments().getIntegerArrayList(selectedIdsKey);
        for (int i = 0; i < ids.length; i++) {
            // contains compares Integer values by equals, so an id listed twice ticks its row
            // once, and ids that are not in the array are ignored.
            listView.setItemChecked(i, selectedIds != null && selectedIds.contains(ids[i]));
        }
        rootView.findViewById(R.id.btnDone).setOnClickListener(v -> {
            ArrayList<Integer> pickedIds = new ArrayList<>();
            ArrayList<String> pickedNames = new ArrayList<>();
            // The picked lists follow array order, not the order of tapping: ticking row 3 and
            // then row 1 returns ids[1] before ids[3], with names in the same order.
            for (int i = 0; i < ids.length; i++) {
                if (listView.isItemChecked(i)) {
                    pickedIds.add(ids[i]);
                    pickedNames.add(names[i]);
                }
            }
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra(resultIdsKey, pickedIds);
            intent.putStringArrayListExtra(resultNamesKey, pickedNames);
            // The target is called directly rather than through the fragment manager, so it needs
            // a target set with setTargetFragment; if getTargetFragment() returns null, this line
            // throws.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            // The picker closes only after the result is delivered, returning to the screen
            // beneath it on the back stack.
            getParentFragmentManager().popBackStack();
        });
        return rootView;
    }
}
