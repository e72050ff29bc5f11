/*
 * Shows the intro pager's third page as a single ImageView that holds the intro_page_three
 * drawable and is built in code, not inflated.
 */
package intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mivono.MivoNo.R;

/**
 * Page of the registration intro pager.
 */
public class IntroPageThreeFragment extends Fragment {
    /**
     * The inflater, the container and the saved state are not read, so the page is the same after
     * it is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A placeholder for the page's art.
        ImageView placeholder = new ImageView(getContext());
        placeholder.setImageResource(R.drawable.intro_page_three);
        return placeholder;
    }
}
