/*
 * Binds a list of EsgDoc entries to a RecyclerView, inflating one esg_doc_row per row and setting
 * its docName text from the document's name; the url is not shown. The adapter keeps the list it
 * is given, not a copy, so later changes to that list show only once the adapter is notified.
 */
package app.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivono.MivoNo.R;

import java.util.ArrayList;

/**
 * One row per document, showing the document's name.
 */
public class EsgDocAdapter extends RecyclerView.Adapter<EsgDocAdapter.DocViewHolder> {

    private ArrayList<EsgDoc> documents;

    public EsgDocAdapter(ArrayList<EsgDoc> documents) {
        this.documents = documents;
    }

    @Override
    public DocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.esg_doc_row, parent, false);
        return new DocViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DocViewHolder holder, int position) {
        // The position indexes straight into documents, and getItemCount keeps it within that
        // list's size.
        holder.docName.setText(documents.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Looks up docName once when the row view is created, so each later bind only sets its text.
     */
    public class DocViewHolder extends RecyclerView.ViewHolder {
        TextView docName;

        public DocViewHolder(View itemView) {
            super(itemView);
            docName = itemView.findViewById(R.id.docName);
        }
    }
}
