/*
 * Binds PortfolioBond trades into swipeable portfolio rows showing purchase price, date, buy/sell
 * side, adjusted value and quantity. Tapping the main area opens BondDetailFragment, and the
 * second and third layouts open AddTradeFragment in Edit mode. The swipe-revealed delete area
 * sends a removal request map to the PortfolioCallback, which also gets a refresh request after an
 * edit reports back. Every fragment change replaces R.id.realtabcontent of the TabLayout activity
 * under back-stack name "TradesFlow". Rows with status "0" show only the bond header and no
 * actions.
 */
package app.portfolio;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.mivono.MivoNo.R;
import com.mivono.mivono.utility.BondDetailFragment;
import com.mivono.mivono.utility.CommonUtility;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import com.mivono.mivono.tab.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PortfolioAdapter extends RecyclerView.Adapter<PortfolioAdapter.PortfolioViewHolder> {

    /**
     * Stored by reference, and replaced only through updateBonds, which also rebinds every row.
     */
    private ArrayList<PortfolioBond> bonds;
    Activity activity;
    /**
     * Remembers the open or closed state of each SwipeRevealLayout by a string key, so a row keeps
     * its swipe state across rebinds.
     */
    ViewBinderHelper viewBinder = new ViewBinderHelper();
    String portfolioId="";
    /**
     * Receives the LinkedHashMap requests built in onRemoveClick and in the AddTradeFragment
     * callback. LinkedHashMap keeps the keys in insertion order.
     */
    PortfolioCallback listener;
    public PortfolioAdapter(ArrayList<PortfolioBond> bonds, Activity activity, String portfolioId, PortfolioCallback listener) {
        super();
        this.activity = activity;
        this.bonds = bonds;
        this.portfolioId=portfolioId;
        this.listener=listener;
    }

    /**
     * Holds the view lookups for one row, including the swipe container, its delete area and the
     * alert views. The holder is tied to one position because getItemViewType returns the
     * position.
     */
    public class PortfolioViewHolder extends RecyclerView.ViewHolder {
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
        LinearLayout mainLayout,secondLayout,thirdLayout;
        FrameLayout deleteLayout;
        private SwipeRevealLayout swipeLayout;
        LinearLayout alertLayout;
        final ImageView bellIcon;
        public void bindBond(PortfolioBond bond) {
        }

        public PortfolioViewHolder(View itemView) {
            super(itemView);
            // Each holder loads its own Typeface objects from assets, and a missing font asset
            // makes createFromAsset throw during holder creation.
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
            mainLayout=(LinearLayout)itemView.findViewById(R.id.layout1);
            secondLayout=(LinearLayout)itemView.findViewById(R.id.polulatelayout2);
            thirdLayout=(LinearLayout)itemView.findViewById(R.id.polulatelayout3);
            deleteLayout=(FrameLayout)itemView.findViewById(R.id.delete_layout);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            // The delete area is made visible for every holder, although it can only be reached by
            // swiping a row that has a swipe binding.
            deleteLayout.setVisibility(View.VISIBLE);

            alertLayout=(LinearLayout)itemView.findViewById(R.id.layouti1) ;
            bellIcon = (ImageView) itemView.findViewById(R.id.bellAlert);
        }
    }
    private void  onEditClick(PortfolioBond portfolioBond, PortfolioViewHolder portfolioViewHolder, View v){
        // Both the second and the third layout lead to this same edit form. Actual removal goes
        // only through deleteLayout and onRemoveClick.
        openEditForm(portfolioBond,portfolioViewHolder);
    }

    private void  onDeleteClick(PortfolioBond portfolioBond, PortfolioViewHolder portfolioViewHolder, View v){
        openEditForm(portfolioBond,portfolioViewHolder);
    }

    private void  onRemoveClick(PortfolioBond portfolioBond, View v){
        // The request carries portfolioISINId, ISINId and bondLevel "N" in that order, and the
        // listener decides what to do with it.
        String portIsinId=portfolioBond.getPortfolioIsinId();
        Map<String,Object> req=new LinkedHashMap<>();
        req.put("portfolioISINId",portIsinId);
        req.put("ISINId",portfolioBond.getIsinId());
        req.put("bondLevel","N");
        listener.onResult(req);
    }

    private void  openTradeDetail(PortfolioBond portfolioBond,int position, View v){
        // Passes BondDetailFragment the ISIN id, origin marker "p", alert status, portfolio ISIN
        // id and the position captured at bind time.
        Bundle bundle = new Bundle();
        bundle.putString("bondISINid", portfolioBond.getIsinId());
        bundle.putString("from", "p");
        bundle.putString("alertStatus", portfolioBond.getAlertStatus());
        bundle.putString("portfolioISINId", portfolioBond.getPortfolioIsinId());
        bundle.putInt("position", position);
        BondDetailFragment fragment = new BondDetailFragment();
        // Casts the activity to TabLayout, so this adapter only works when created with that
        // activity type.
        FragmentTransaction ft = ((TabLayout) activity).getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.realtabcontent,  fragment);
        ft.addToBackStack("TradesFlow");
        fragment.setArguments(bundle);
        ft.commit();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read with no check.
        return bonds.size();
    }

    @Override
    public void onBindViewHolder(final PortfolioViewHolder itemViewHolder, int position) {
        try {
            PortfolioBond portfolioBond= bonds.get(position);
            // Fonts are set again on every bind, so they are correct in both branches below.
            itemViewHolder.issuerNameBoldView.setTypeface(itemViewHolder.boldFont);
            itemViewHolder.issuerNameView.setTypeface(itemViewHolder.lightFont);
            itemViewHolder.maturityView.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.couponView.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.row1Col1View.setTypeface(itemViewHolder.boldFont);
            itemViewHolder.row1Col2View.setTypeface(itemViewHolder.thinFont);
            itemViewHolder.row1Col3View.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.row1Col4View.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.row2Col1View.setTypeface(itemViewHolder.boldFont);
            itemViewHolder.row2Col2View.setTypeface(itemViewHolder.thinFont);
            itemViewHolder.row2Col3View.setTypeface(itemViewHolder.regularFont);
            itemViewHolder.row2Col4View.setTypeface(itemViewHolder.regularFont);
            // Status "0" rows show only the bond header, with the two value rows and the edit and
            // delete listeners cleared; swipe binding and those rows are set only in the else branch.
            if (portfolioBond.getStatus().equals("0")) {
                itemViewHolder.issuerNameBoldView.setText(portfolioBond.getIssuerName());
                itemViewHolder.maturityView.setText(portfolioBond.getMaturityDate());
                itemViewHolder.issuerNameView.setText(portfolioBond.getIssuerNameNormal());
                itemViewHolder.couponView.setText(portfolioBond.getCouponRate()+"%");
                itemViewHolder.row1Col1View.setText("");
                itemViewHolder.row1Col2View.setText("");
                itemViewHolder.row1Col3View.setText("");
                itemViewHolder.row1Col4View.setText("");
                itemViewHolder.row2Col1View.setText("");
                itemViewHolder.row2Col2View.setText("");
                itemViewHolder.row2Col3View.setText("");
                itemViewHolder.row2Col4View.setText("");
                // Listeners are cleared, so a holder last bound as a full trade row cannot still
                // open the edit form or send a removal.
                itemViewHolder.secondLayout.setOnClickListener(null);
                itemViewHolder.thirdLayout.setOnClickListener(null);
                itemViewHolder.deleteLayout.setOnClickListener(null);
            } else {
                // The swipe key comes from String.valueOf, which for a non-null bond is its
                // toString, the displayName.
                viewBinder.bind(itemViewHolder.swipeLayout, String.valueOf(portfolioBond));
                // With open-only-one set, opening a row's delete area closes any other row that is
                // open. Calling it on each bind only sets the same flag again.
                viewBinder.setOpenOnlyOne(true);
                itemViewHolder.bindBond(portfolioBond);
                itemViewHolder.issuerNameBoldView.setText(portfolioBond.getIssuerName());
                itemViewHolder.maturityView.setText(portfolioBond.getMaturityDate());
                itemViewHolder.issuerNameView.setText(portfolioBond.getIssuerNameNormal());
                itemViewHolder.couponView.setText(portfolioBond.getCouponRate()+"%");
                itemViewHolder.row1Col1View.setText(portfolioBond.getCurrencyCode());
                itemViewHolder.row1Col2View.setText(portfolioBond.getPriceOnPurchaseDate());
                CommonUtility.adjustTextSizeLarge(portfolioBond.getPriceOnPurchaseDate(),itemViewHolder.row1Col2View);
                // Row 1 becomes currency | purchase price | "Date: " | purchase date, and row 2
                // becomes buy/sell | adjusted value | "Qty: " | display quantity.
                itemViewHolder.row1Col3View.setText("Date: ");
                itemViewHolder.row1Col4View.setText(portfolioBond.getPurchaseDateDisplay());
                itemViewHolder.row2Col1View.setText(portfolioBond.getBuySell());
                // Price, accrued interest, fees and denomination are parsed from strings here; an
                // empty or non-numeric value leaves the adjusted value blank and the bind goes on.
                try {
                    // A null string makes parseDouble throw NullPointerException, which is not a
                    // NumberFormatException. That exception skips the inner catch and ends the
                    // bind in the outer one, leaving the later cells and listeners unset.
                    Double price=Double.parseDouble(portfolioBond.getPriceOnPurchaseDate());
                    Double accInt=Double.parseDouble(portfolioBond.getAccruedInterest());
                    Double qty = portfolioBond.getQuantityValue();
                    Double fees= Double.parseDouble(portfolioBond.getFees());

                    Double redemptionValueDouble = portfolioBond.getRedemptionValue();

                    String direction="";
                    // "Buy" in any letter case maps to "b", and every other value, including
                    // "Sell", maps to "s". A null buy/sell value throws here.
                    if (portfolioBond.getBuySell().equalsIgnoreCase("Buy")) {
                        direction="b";
                    }
                    else {
                        direction="s";
                    }

                    // computeAdjustedValue gets the parsed price, accrued interest, quantity,
                    // denomination, redemption value and fees, plus the direction letter.
                    // formatWholeNumber then turns the result into the text for row 2 column 2.
                    Double adjustedValueDouble =CommonUtility.computeAdjustedValue(price,accInt,qty,Double.parseDouble(portfolioBond.getDenomination()),redemptionValueDouble,fees,direction);
                    String adjustedValueString = CommonUtility.formatWholeNumber(adjustedValueDouble);

                    itemViewHolder.row2Col2View.setText(adjustedValueString);
                    CommonUtility.adjustTextSizeStandard(adjustedValueString,itemViewHolder.row2Col2View);
                } catch (NumberFormatException e) {
                    // Blanking the cell keeps an earlier bind's value from showing, and
                    // openEditForm then passes that empty text on as totalAmt.
                    itemViewHolder.row2Col2View.setText("");
                }
                itemViewHolder.row2Col3View.setText("Qty: ");
                itemViewHolder.row2Col4View.setText(portfolioBond.getDisplayQuantity());

                itemViewHolder.secondLayout.setOnClickListener((v)-> {
                    onEditClick(portfolioBond,itemViewHolder,v);
                });

                itemViewHolder.thirdLayout.setOnClickListener((v)-> {
                    onDeleteClick(portfolioBond,itemViewHolder,v);
                });

                itemViewHolder.deleteLayout.setOnClickListener((v)-> {
                    onRemoveClick(portfolioBond,v);
                });
            }

            // Set in both branches, so a status "0" row can still open the bond detail. The
            // position captured here is refreshed on the next full rebind.
            itemViewHolder.mainLayout.setOnClickListener((v) -> {
                openTradeDetail(portfolioBond,position,v);
            });
        }
        catch (Exception exp) {
            // Any exception is only logged, and the row keeps whatever was set before the failure.
            exp.printStackTrace();
        }
    }

    @Override
    public PortfolioViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies the layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        View cell= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_populate_portfolio_manager,viewGroup,false);
        return new PortfolioViewHolder(cell);
    }

    /**
     * Builds the arguments AddTradeFragment reads for Edit mode from the bond's stored fields, and
     * reads totalAmt from row2Col2View's current text. That text is the formatted adjusted value
     * from the last bind, or empty when parsing failed.
     */
    public  void openEditForm(PortfolioBond portfolioBond, PortfolioViewHolder itemViewHolder){
        Bundle bundle = new Bundle();
        bundle.putString("Issuerid",portfolioBond.getIsinId());
        bundle.putString("IssureName",portfolioBond.getIssuerName());
        bundle.putString("issuerNameInBoldLetters",portfolioBond.getIssuerName());
        bundle.putString("issuerNameInNormalLetters",portfolioBond.getIssuerNameNormal());
        bundle.putString("bondCoupon",portfolioBond.getCouponRate());
        bundle.putString("maturityDate",portfolioBond.getMaturityDate());
        bundle.putString("denomiantion",portfolioBond.getDenomination());
        bundle.putString("currencyCode",portfolioBond.getCurrencyCode());
        bundle.putString("bondPrice","");
        bundle.putString("currencyId",portfolioBond.getCurrencyId());
        bundle.putString("isPaymentRequired",portfolioBond.getPaymentRequired());
        bundle.putString( "From", "SearchAdd");
        bundle.putString( "issuerIsinId", portfolioBond.getIsinId());
        bundle.putString( "Action", "Edit");
        bundle.putString( "bankName", portfolioBond.getBankName());
        bundle.putString( "portfolioISINId", portfolioBond.getPortfolioIsinId());
        bundle.putString( "buySellOpt", portfolioBond.getBuySell());
        bundle.putString( "ISINCode", portfolioBond.getIsinCode());
        bundle.putString( "fees", portfolioBond.getFees());
        bundle.putString( "purchaseDateForDisplay", portfolioBond.getPurchaseDateDisplay());
        bundle.putString( "priceOnPurchaseDate", portfolioBond.getPriceOnPurchaseDate());
        bundle.putString( "quantity", portfolioBond.getQuantity());
        bundle.putString( "accruedInterest", portfolioBond.getAccruedInterest());
        // putDouble unboxes redemptionValue and quantityValue, so if either is null this throws
        // before any fragment is created.
        bundle.putDouble( "redemptionValue", portfolioBond.getRedemptionValue());
        bundle.putDouble( "qty", portfolioBond.getQuantityValue());
        bundle.putString( "totalAmt", itemViewHolder.row2Col2View.getText().toString());

        // When the edit reports back, its result map is ignored and only the portfolio ISIN id
        // goes to the listener, so the owner can reload that portfolio.
        Fragment fragment = new AddTradeFragment(new PortfolioCallback() {
            @Override
            public void onResult(Map<String, Object> res) {
                String portIsinId=portfolioBond.getPortfolioIsinId();
                Map<String,Object> req=new LinkedHashMap<>();
                req.put("portfolioISINId",portIsinId);
                listener.onResult(req);
            }
        });
        // Casting to TabLayout means a non-TabLayout activity throws ClassCastException here. The
        // arguments are set before commit, so they are in place when the fragment is attached.
        FragmentTransaction ft = ((TabLayout) activity).getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.realtabcontent, fragment);
        ft.addToBackStack("TradesFlow");
        fragment.setArguments(bundle);
        ft.commit();
    }

    public void updateBonds(ArrayList<PortfolioBond> newBonds) {
        // The list is replaced by reference and every row is rebound.
        bonds = newBonds;
        notifyDataSetChanged();
    }

    // every row gets its own view type
    @Override
    public int getItemViewType(int position) {
        // RecycledViewPool keeps holders per view type, so a holder is only reused at its own
        // position.
        return position;
    }


}
