/*
 * Binds a list of PortfolioBond rows into the cash-flow list, where each row shows a bond header
 * and two rows of four value cells. RecyclerView calls onCreateViewHolder to inflate a row and
 * look up its views once, then onBindViewHolder to fill them for one position. Tapping a row's
 * main layout calls openCashFlowDetail, which replaces the tab content with a BondDetailFragment
 * and puts it on the back stack. updateBonds swaps in a new list and rebinds every row.
 */
package app.portfolio;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.mivono.MivoNo.R;
import com.mivono.mivono.utility.BondDetailFragment;
import com.mivono.mivono.utility.CommonUtility;

import com.mivono.mivono.tab.TabLayout;

import java.util.ArrayList;

public class CashFlowAdapter extends RecyclerView.Adapter<CashFlowAdapter.CashFlowViewHolder> {

    /**
     * Stored by reference as given, so edits the caller makes to this list only reach the screen
     * after a notify call such as the one in updateBonds.
     */
    private ArrayList<PortfolioBond> bonds;
    /**
     * Must be a TabLayout at runtime: openCashFlowDetail casts it, so any other Activity type
     * fails with ClassCastException on the first row tap.
     */
    Activity activity;

    public CashFlowAdapter(ArrayList<PortfolioBond> bonds, Activity activity) {
        super();
        this.activity = activity;
        this.bonds = bonds;
    }

    /**
     * Caches the row's view lookups and four typefaces so onBindViewHolder does no findViewById
     * work. The holder and its views belong to one position, because getItemViewType gives each
     * position its own type.
     */
    public class CashFlowViewHolder extends RecyclerView.ViewHolder {
        Typeface thinFont,boldFont,lightFont,regularFont;
        TextView issuerNameBoldView;
        TextView issuerNameView;
        TextView couponView;
        TextView couponPercentView;
        TextView maturityView;
        TextView row1Col1View;
        TextView row1Col2View;
        TextView row1Col3View;
        TextView row1Col4View;
        TextView row2Col1View;
        TextView row2Col2View;
        TextView row2Col3View;
        TextView row2Col4View;
        LinearLayout mainLayout;

        public CashFlowViewHolder(View itemView) {
            super(itemView);
            // Each holder builds its own Typeface objects from the asset files, and
            // createFromAsset throws if a font asset is missing, which stops the holder from being
            // created.
            thinFont = Typeface.createFromAsset(itemView.getResources().getAssets(), "fonts/helvetica_neue_thin.ttf");
            boldFont=Typeface.createFromAsset(itemView.getResources().getAssets(),"fonts/HelveticaNeue-CondensedBold.otf");
            lightFont=Typeface.createFromAsset(itemView.getResources().getAssets(), "fonts/HelveticaNeue-Light.otf");
            regularFont=Typeface.createFromAsset(itemView.getResources().getAssets(), "fonts/Helvetica-Regular.ttf");
            issuerNameBoldView = (TextView) itemView.findViewById(R.id.issuerNameInBoldLetters);
            issuerNameView=(TextView)itemView.findViewById(R.id.issuerNameInNormalLetters);
            couponView=(TextView)itemView.findViewById(R.id.bondCoupon);
            couponPercentView=(TextView)itemView.findViewById(R.id.bondCouponpercentage);
            maturityView=(TextView)itemView.findViewById(R.id.bondMaturityDate);
            row1Col1View=(TextView)itemView.findViewById(R.id.t1d1);
            row1Col2View=(TextView)itemView.findViewById(R.id.t1d2);
            row1Col3View=(TextView)itemView.findViewById(R.id.t1d3);
            row1Col4View=(TextView)itemView.findViewById(R.id.t1d4);
            row2Col1View=(TextView)itemView.findViewById(R.id.t2d1);
            row2Col2View=(TextView)itemView.findViewById(R.id.t2d2);
            row2Col3View=(TextView)itemView.findViewById(R.id.t2d3);
            row2Col4View=(TextView)itemView.findViewById(R.id.t2d4);
            // Whole-row tap target; onBindViewHolder attaches the detail-opening listener to it.
            mainLayout=(LinearLayout)itemView.findViewById(R.id.layout1);

        }
    }

    /**
     * Packs the arguments BondDetailFragment reads: ISIN id, origin marker "p", alert status,
     * portfolio ISIN id and the adapter position captured when the row was bound.
     */
    private void  openCashFlowDetail(PortfolioBond portfolioBond,int position, View v){
        Bundle bundle = new Bundle();
        bundle.putString("bondISINid", portfolioBond.getIsinId());
        bundle.putString("from", "p");
        bundle.putString("alertStatus", portfolioBond.getAlertStatus());
        bundle.putString("portfolioISINId", portfolioBond.getPortfolioIsinId());
        bundle.putInt("position", position);
        BondDetailFragment fragment = new BondDetailFragment();
        // Casts to TabLayout and pushes the detail fragment under back stack name "cashFlow",
        // setting its arguments before commit.
        FragmentTransaction ft = ((TabLayout) activity).getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.realtabcontent,  fragment);
        ft.addToBackStack("cashFlow");
        fragment.setArguments(bundle);
        ft.commit();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read with no check.
        return bonds.size();
    }

    @Override
    public void onBindViewHolder(final CashFlowViewHolder itemViewHolder, int position) {
        try {
            // Typefaces are set again on every bind, before any text, so each cell's font is the
            // same whichever branch runs.
            PortfolioBond portfolioBond= bonds.get(position);
            itemViewHolder.issuerNameBoldView.setTypeface(itemViewHolder.boldFont);
            itemViewHolder.issuerNameView.setTypeface(itemViewHolder.lightFont);
            itemViewHolder.maturityView.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.couponView.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.row1Col1View.setTypeface(itemViewHolder.boldFont);
            itemViewHolder.row1Col2View.setTypeface(itemViewHolder.thinFont);
            itemViewHolder.row1Col3View.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.row1Col4View.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.row2Col1View.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.row2Col2View.setTypeface(itemViewHolder.thinFont);
            itemViewHolder.row2Col3View.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.row2Col4View.setTypeface(itemViewHolder.regularFont);
            // Status "0" shows only the bond header, and any other status also fills the value
            // rows. A null status throws here, and the catch below logs it, leaving the row with
            // whatever an earlier bind set.
            if (portfolioBond.getStatus().equals("0")) {
                itemViewHolder.issuerNameBoldView.setText(portfolioBond.getIssuerName());
                itemViewHolder.maturityView.setText(portfolioBond.getMaturityDate());
                itemViewHolder.issuerNameView.setText(portfolioBond.getIssuerNameNormal());
                itemViewHolder.couponView.setText(portfolioBond.getCouponRate()+"%");
                // The eight cells are blanked on purpose, so a holder rebound after
                // notifyDataSetChanged does not keep values from an earlier bind with another
                // status.
                itemViewHolder.row1Col1View.setText("");
                itemViewHolder.row1Col2View.setText("");
                itemViewHolder.row1Col3View.setText("");
                itemViewHolder.row1Col4View.setText("");
                itemViewHolder.row2Col1View.setText("");
                itemViewHolder.row2Col2View.setText("");
                itemViewHolder.row2Col3View.setText("");
                itemViewHolder.row2Col4View.setText("");
            } else {
                itemViewHolder.issuerNameBoldView.setText(portfolioBond.getIssuerName());
                itemViewHolder.maturityView.setText(portfolioBond.getMaturityDate());
                itemViewHolder.issuerNameView.setText(portfolioBond.getIssuerNameNormal());
                itemViewHolder.couponView.setText(portfolioBond.getCouponRate()+"%");
                // Row 1 becomes currency | purchase price | date label | blank, and row 2 becomes
                // blank | purchase date | "Date" | blank.
                itemViewHolder.row1Col1View.setText(portfolioBond.getCurrencyCode());
                itemViewHolder.row1Col2View.setText(portfolioBond.getPriceOnPurchaseDate());
                // The text size of the price cell is left to CommonUtility, which gets the same
                // string that was just displayed.
                CommonUtility.adjustTextSizeWide(portfolioBond.getPriceOnPurchaseDate(),itemViewHolder.row1Col2View);
                itemViewHolder.row1Col3View.setText(portfolioBond.getDateLabel());
                itemViewHolder.row1Col4View.setText("");
                itemViewHolder.row2Col1View.setText("");
                itemViewHolder.row2Col2View.setText(portfolioBond.getPurchaseDateDisplay());
                itemViewHolder.row2Col3View.setText("Date");
                itemViewHolder.row2Col4View.setText("");

            }

            // The listener captures the bond and position of this bind. Because updateBonds
            // rebinds every row, a captured position is refreshed whenever the list is replaced.
            itemViewHolder.mainLayout.setOnClickListener((v) -> {
                openCashFlowDetail(portfolioBond,position,v);
            });
        }
        catch (Exception exp) {
            // Any exception during binding is only logged, so a failing row stays partly bound and
            // the list does not crash.
            exp.printStackTrace();
        }
    }

    @Override
    public CashFlowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so that layout params are resolved, and attachToRoot is false
        // because RecyclerView adds the row itself.
        View cell= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_populate_portfolio_manager_cashflow,viewGroup,false);
        return new CashFlowViewHolder(cell);
    }

    public void updateBonds(ArrayList<PortfolioBond> newBonds) {
        // The whole list is swapped by reference and every row is rebound, with no per-item change
        // animation.
        bonds = newBonds;
        notifyDataSetChanged();
    }

    // every row gets its own view type
    @Override
    public int getItemViewType(int position) {
        // RecycledViewPool keeps holders per view type, so with the position as the type a holder
        // is only ever reused for the same position.
        return position;
    }


}
