/*
 * Inflates a bond information screen, looks up its back arrow and four cards, and wires only the
 * back arrow. That arrow hands navigation to the host activity's back handling.
 */
package esg.bond.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.mivono.MivoNo.R;

public class BondInfoFragment extends Fragment {
    View rootView;
    ImageView backArrow;
    CardView greenCard, socialCard, sustainCard, sustainLinkCard;

    private void onBackClick(View view){
        navigateBack("");
    }

    /**
     * Delegates to the activity's back press, so the fragment must be attached when this runs; the
     * isin argument does not change the result.
     */
    public void navigateBack(String isin){
        getActivity().onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.esg_bond_info, container, false);
        backArrow = rootView.findViewById(R.id.backArrow);
        greenCard = rootView.findViewById(R.id.greenCard);
        socialCard = rootView.findViewById(R.id.socialCard);
        sustainCard = rootView.findViewById(R.id.sustainCard);
        sustainLinkCard = rootView.findViewById(R.id.sustainLinkCard);
        backArrow.setOnClickListener(this::onBackClick);
    return rootView;
    }
}
