/*
 * Shows a list of BondItem objects as RecyclerView rows on a search screen, with each bond's
 * issuer, maturity, currency and coupon. Price, yield, maturity years, risk and industry appear
 * unless the item's show-contents flag is "0". onCreateViewHolder inflates a row, and
 * BondViewHolder loads four typefaces from assets and looks up its views; onBindViewHolder then
 * fills those views and attaches a click handler. A click clears focus from the search field,
 * packs the bond's fields into a Bundle and replaces the tab content container with a
 * BondActionDialogFragment. updateBonds swaps in a new list and rebinds the rows.
 */
package bond.list;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.mivono.mivono.utility.CommonUtility;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import helpers.EsgCategoryMapper;
import com.mivono.mivono.tab.TabLayout;
import model.BondItem;
import app.search.BondActionDialogFragment;

// List item ui setting
public class BondSearchAdapter extends RecyclerView.Adapter<BondSearchAdapter.BondViewHolder> {
    /**
     * Held as given, not copied, and read by getItemCount and onBindViewHolder; updateBonds
     * replaces the reference.
     */
    private List<BondItem> bonds;
    /**
     * Used only on click, to reach the fragment manager through the TabLayout cast below.
     */
    Activity activity;
    /**
     * Must be non-null, because every row click calls clearFocus on it before opening details.
     */
    TextInputEditText searchInput;
    public BondSearchAdapter(List<BondItem> bonds, Activity activity, TextInputEditText searchInput) {
        this.activity = activity;
        this.bonds = bonds;
        this.searchInput = searchInput;
    }
    // On bond item click
        private void openBondDetails(BondItem bond, View v) {
        searchInput.clearFocus();
        // Every value is stored as a String, including the numeric issuer id and price, so a
        // reader of these arguments must use getString for each key.
        Bundle args = new Bundle();
        args.putString("FromScreen", "esgBondDetails");
        args.putString("From", "esgBondDetails");
        args.putString("Issuerid", String.valueOf(bond.getIssuerId()));
        args.putString("IssureName", bond.getIssuerName());
        // Both this key and "IssureName" carry the same getIssuerName value.
        args.putString("issuerNameInBoldLetters", bond.getIssuerName());
        args.putString("issuerNameInNormalLetters", bond.getIssuerNameNormal());
        args.putString("bondCoupon", bond.getCoupon());
        args.putString("maturityDate", bond.getMaturityDate());
        args.putString("denomiantion", bond.getDenomination());
        args.putString("currencyCode", bond.getCurrencyCode());
        args.putString("bondPrice", String.valueOf(bond.getPrice()));
        args.putString("currencyId", bond.getCurrencyId());
        args.putString("isPaymentRequired", bond.getIsPaymentRequired());
        args.putString("showContents", bond.getShowContents());
        args.putString("ISINCode", bond.getIsinCode());
        Fragment fragment = new BondActionDialogFragment();
        // The cast requires the adapter's activity to be a TabLayout. Any other Activity throws
        // ClassCastException on click.
        FragmentTransaction fragmentTransaction = ((TabLayout) activity).getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in R.id.realtabcontent. The transaction is not
        // added to the back stack, so Back does not undo it.
        fragmentTransaction.replace(R.id.realtabcontent, fragment);
        // commit only schedules the transaction, so arguments set here are in place before the
        // fragment is attached.
        fragment.setArguments(args);
        fragmentTransaction.commit();
    }

    @Override
    public BondViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_search_add_list_search_template, parent, false);
        return new BondViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BondViewHolder holder, int position) {
        // Any exception during binding is swallowed. The row can be left partly filled, but its
        // click listener, set first, opens this row's bond.
        try {
            // Get the bond data
            BondItem data = bonds.get(position);
            // On bond item click
            holder.openAddLayout.setOnClickListener(v -> {
                // The listener is set again on every bind, so a recycled holder opens the bond it
                // currently shows, not the one it showed before.
                openBondDetails(data, v);
            });
            // Display the bond data
            holder.boldIssuerName.setTypeface(holder.condensedBoldTypeface);
            holder.normalIssuerName.setTypeface(holder.lightTypeface);
            holder.maturityDate.setTypeface(holder.regularTypeface);
            holder.bondCoupon.setTypeface(holder.regularTypeface);
            holder.bondPrice.setTypeface(holder.thinTypeface);
            holder.bondYield.setTypeface(holder.regularTypeface);
            holder.maturityYears.setTypeface(holder.regularTypeface);
            holder.maturityYear.setTypeface(holder.regularTypeface);
            holder.bondIndustry.setTypeface(holder.regularTypeface);
            holder.riskLabel.setTypeface(holder.regularTypeface);
            holder.riskName.setTypeface(holder.regularTypeface);
            holder.countryCode.setTypeface(holder.condensedBoldTypeface);
            holder.couponPercentage.setTypeface(holder.regularTypeface);
            // Always cleared; the percent sign is appended to bondCoupon instead.
            holder.couponPercentage.setText("");
            // getIdentifier returns 0 when no resource matches the icon name, and
            // setImageResource(0) then leaves the ESG icon empty.
            int resID = holder.itemView.getResources().getIdentifier(data.getEsgIconName(), null, EsgCategoryMapper.getPackageName());
            holder.esgIcon.setImageResource(resID);
            // The value "0" selects the reduced layout. It sets a placeholder country icon and
            // only the name, maturity, currency and coupon, and clears price, yield, risk and
            // industry.
            boolean hideContents = data.getShowContents().equals("0");
            // Only position 0 gets the dark background; other positions get the layout's own.
            if (position == 0) {
                ColorDrawable colorDrawable = new ColorDrawable(0xFF1C1D1E);
                holder.outerLayout.setBackground(colorDrawable);
            } else {
                // Needed because holders are recycled; without this reset a row reusing the
                // position-0 holder would keep the dark background.
                holder.outerLayout.setBackgroundResource(R.color.RegistertopColour);
            }
            if (hideContents) {
                // Rows in this branch show a placeholder flag instead of the country-of-risk
                // drawable.
                holder.countryIcon.setImageResource(R.drawable.black_img);
                holder.boldIssuerName.setText(data.getIssuerName());
                holder.maturityDate.setText(data.getMaturityDate());
                holder.normalIssuerName.setText(data.getIssuerNameNormal());
                holder.countryCode.setText(data.getCurrencyCode());
                holder.bondCoupon.setText(data.getCoupon() + "%");
                // The hidden fields are cleared explicitly so a recycled holder does not show a
                // previous bond's price, yield, risk or industry.
                holder.bondPrice.setText("");
                holder.maturityYears.setText("");
                holder.bondYield.setText("");
                holder.riskName.setText("");
                // Resource id 0 clears the rating image.
                holder.bondRating.setImageResource(0);
                holder.bondIndustry.setText("");
            } else {
                Drawable drawable = data.getCountryOfRiskImage();
                holder.countryIcon.setImageDrawable(drawable);
                holder.boldIssuerName.setText(data.getIssuerName());
                holder.maturityDate.setText(data.getMaturityDate());
                holder.normalIssuerName.setText(data.getIssuerNameNormal());
                holder.countryCode.setText(data.getCurrencyCode());
                // For example, a coupon of "5.25" is shown as "5.25%".
                holder.bondCoupon.setText(data.getCoupon() + "%");
                holder.bondPrice.setText(data.getPrice() + "");
                // A leading space is prepended to the maturity years value.
                holder.maturityYears.setText(" " + data.getMaturityYears());
                holder.bondYield.setText(data.getYield() + "");
                // The shown text is normalized by CommonUtility, while the icon below is chosen
                // from the raw risk value.
                holder.riskName.setText(CommonUtility.normalizeRating(data.getRisk()));

                // Matching ignores case, so "medium" and "MEDIUM" both pick the medium icon. Any
                // other value, including an empty one, clears the icon.
                if (data.getRisk().equalsIgnoreCase("Medium")) {
                    holder.bondRating.setImageResource(R.drawable.risk_medium);
                } else if (data.getRisk().equalsIgnoreCase("Low")) {
                    holder.bondRating.setImageResource(R.drawable.risk_low);
                } else if (data.getRisk().equalsIgnoreCase("High")) {
                    holder.bondRating.setImageResource(R.drawable.risk_high);
                } else
                    holder.bondRating.setImageResource(0);
                holder.bondIndustry.setText(data.getIndustry());

                // Scale the price text size by text length
                if (data.getPrice().length() > 0) {
                    // Sizes are in sp. For example, "101.25" has 6 characters and gets 23,
                    // "1234567.89" has 10 and gets 18, and "1,234,567.891" has 13 and gets 15.
                    // Lengths over 14, like an empty price, leave the size the holder already had.
                    if (data.getPrice().length() > 0 && data.getPrice().length() <= 7) {
                        holder.bondPrice.setTextSize(23);
                    } else if (data.getPrice().length() > 7 && data.getPrice().length() <= 11) {
                        holder.bondPrice.setTextSize(18);
                    } else if (data.getPrice().length() > 11 && data.getPrice().length() <= 14) {
                        holder.bondPrice.setTextSize(15);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list currently held, so after updateBonds it reflects the new list.
        return bonds.size();
    }

    // Update the bond list
    public void updateBonds(List<BondItem> newBonds) {
        // Set the new bonds data
        this.bonds = newBonds;
        // Rebinds every visible row without per-item change animations.
        notifyDataSetChanged();
    }

    // ui elements
    public class BondViewHolder extends RecyclerView.ViewHolder {
        /**
         * Loaded once per holder in the constructor, so each new holder reads the font files from
         * assets, while binding only applies them.
         */
        Typeface thinTypeface, condensedBoldTypeface, lightTypeface, regularTypeface;
        /**
         * maturityYear and riskLabel only ever get a typeface in binding, so they keep the text
         * from the row layout.
         */
        TextView boldIssuerName, maturityDate, normalIssuerName, countryCode, bondCoupon, bondYield,
                bondPrice, maturityYears, bondIndustry, riskName,
         maturityYear, riskLabel, couponPercentage;
        /**
         * Only this view gets the click listener that opens bond details.
         */
        LinearLayout openAddLayout;
        ImageView bondRating, countryIcon, esgIcon;
        /**
         * Carries the row background: dark at position 0, the layout colour elsewhere.
         */
        FrameLayout outerLayout;

        public BondViewHolder(View itemView) {
            super(itemView);
            // createFromAsset throws if a font file is absent from assets. That would happen
            // during onCreateViewHolder, which has no catch.
            thinTypeface = Typeface.createFromAsset(itemView.getResources().getAssets(), "fonts/helvetica_neue_thin.ttf");
            condensedBoldTypeface = Typeface.createFromAsset(itemView.getResources().getAssets(), "fonts/HelveticaNeue-CondensedBold.otf");
            lightTypeface = Typeface.createFromAsset(itemView.getResources().getAssets(), "fonts/HelveticaNeue-Light.otf");
            regularTypeface = Typeface.createFromAsset(itemView.getResources().getAssets(), "fonts/Helvetica-Regular.ttf");

            // findViewById returns null for an id not in the row layout. Using that view during
            // binding throws, and the catch there swallows it.
            boldIssuerName = itemView.findViewById(R.id.txtSchIssuerNameInBoldLetters);
            maturityDate = itemView.findViewById(R.id.txtSchMaturityDate);
            normalIssuerName = itemView.findViewById(R.id.txtSchIssuerNameInNormalLetters);
            countryCode = itemView.findViewById(R.id.txtSchCountryCode);
            bondRating = itemView.findViewById(R.id.imgSchBondRating);
            bondCoupon = itemView.findViewById(R.id.txtSchBondCoupon);
            bondYield = itemView.findViewById(R.id.txtSchBondYield);
            bondPrice = itemView.findViewById(R.id.txtSchBondPrice);
            maturityYears = itemView.findViewById(R.id.txtSchMaturityYrs);
            bondIndustry = itemView.findViewById(R.id.txtSchBondIndustry);
            countryIcon = itemView.findViewById(R.id.imgSchCountryOfRiskName);
            openAddLayout = itemView.findViewById(R.id.OpenandAddBondDetail);
            riskName = itemView.findViewById(R.id.riskName);
            maturityYear = itemView.findViewById(R.id.maturityyear_name);
            riskLabel = itemView.findViewById(R.id.risk_name);
            couponPercentage = itemView.findViewById(R.id.txtBondCouponpercentageSearchAdd);
            esgIcon = itemView.findViewById(R.id.txtesgIconURL);
            outerLayout = itemView.findViewById(R.id.outerLayout);
        }
    }
}
