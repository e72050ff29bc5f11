/*
 * Shows a modal Dialog with the clean/dirty layout over the host activity, and also returns its
 * own separately inflated view to the fragment container. The dialog is built and shown in
 * onCreateView, and it closes either through its close image or when the fragment's view is
 * destroyed.
 */
package app.portfolio;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mivono.MivoNo.R;

public class CleanDialogFragment extends Fragment {
    ImageView closeButton;
    private Dialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_diaog_new,
                container, false);
        Activity activity = getActivity();
        // getActivity is non-null while the view is being created, so the dialog can be built on
        // the host activity here.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_cleandirty_custom_dialog);
        // An outside touch does not close the dialog, so the close image and onDestroyView are the
        // only ways it goes away.
        dialog.setCanceledOnTouchOutside(false);
        // The transparent window background lets the dialog layout's own background and shape
        // show, with no default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeButton = (ImageView) dialog.findViewById(R.id.cleanClose);
        closeButton.setOnClickListener((v)->{
            dismissDialog(v);
        });
        // Shown each time the view is created, and dismissed when the view is destroyed.
        dialog.show();
        return view;
    }
    private void dismissDialog(View view) {
        // The clicked view is not needed, because the dialog held in the field is closed directly.
        dialog.dismiss();
    }

    /** The dialog goes with the view, so a recreated view shows just its own. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog.dismiss();
    }
}
