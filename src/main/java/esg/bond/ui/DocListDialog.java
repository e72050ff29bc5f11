/*
 * Shows a list of documents in a dialog: a header text above a RecyclerView that an EsgDocAdapter
 * fills from the list passed in, plus a cancel label that dismisses the dialog. The constructor
 * only stores its arguments, and the views are built in onCreate.
 */
package esg.bond.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivono.MivoNo.R;

import java.util.ArrayList;

import app.dialogs.EsgDoc;
import app.dialogs.EsgDocAdapter;

public class DocListDialog extends Dialog {

    private Activity activity;
    private String title, header;
    private ArrayList<EsgDoc> documents = new ArrayList<>();

    public DocListDialog(Activity activity, String title, ArrayList<EsgDoc> documents, String header) {
        super(activity);
        this.activity = activity;
        this.title = title;
        // Stores the caller's list object itself, replacing the initial empty list; onCreate hands
        // this same object to the adapter.
        this.documents = documents;
        this.header = header;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as window features cannot be requested once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esg_file_dialog);
        TextView cancelText = findViewById(R.id.Cancle);
        TextView esgText = findViewById(R.id.esgText);
        esgText.setText(header);
        final RecyclerView doclist = findViewById(R.id.esgDoclist);
        EsgDocAdapter adapter = new EsgDocAdapter(documents);
        doclist.setAdapter(adapter);
        // A RecyclerView lays out nothing without a layout manager; this one stacks the documents
        // in a single vertical column.
        doclist.setLayoutManager(new LinearLayoutManager(getContext()));
        cancelText.setOnClickListener(this::onCancelClick);
    }
}
