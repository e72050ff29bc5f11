/*
 * Shows a pop-up built from a JSON object: an image, title, description, an action button and an
 * optional do-not-show button, with each tap reported to the analytics logger. The constructor
 * only stores its inputs. All views are bound and filled in onCreate, which the dialog framework
 * calls before the dialog first appears. The action button's label, read from the JSON, later
 * decides whether a tap closes the dialog.
 */
package esg.bond.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivono.MivoNo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

import app.dialogs.EsgDoc;
import analytics.AnalyticsLogger;

public class BannerDialog extends Dialog {
    private AnalyticsLogger listener;
    private Activity activity;
    private LinearLayout buttonLayout;
    private LinearLayout checkBoxLayout;
    private Typeface typeface;
    private String source;
    private JSONObject data;
    private ArrayList<EsgDoc> items = new ArrayList<>();

    public BannerDialog(Activity activity, String source, AnalyticsLogger listener, JSONObject data) {
        super(activity);
        this.activity = activity;
        this.source = source;
        this.listener = listener;
        this.data = data;
    }

    /**
     * Only logs the event; the dialog stays open after this tap.
     */
    private void onDnsClick(View view) {
        listener.logEvent("PopUpDNS", "");

    }

    private void onCloseClick(View view) {
        listener.logEvent("PopUpClose", "");
        dismiss();

    }

    /**
     * The choice rests on the label set in onCreate. A label of Close, which also covers a missing
     * or empty ctaText, logs PopUpClose and dismisses, like the cross does. Any other label, such
     * as "Learn more", logs PopUpCTA and leaves the dialog open.
     */
    private void onActionClick(Button ctaButton, View view) {
        if (!ctaButton.getText().equals("Close")) {
            listener.logEvent("PopUpCTA", "");
        } else {
            listener.logEvent("PopUpClose", "Close");
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Helvetica-Regular.ttf");
        // Both window calls run before setContentView, because a window feature must be requested
        // before content is added; the transparent background keeps the window from drawing its
        // own backdrop behind the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.esg_banner_layout);
        ImageView bannerImage = findViewById(R.id.bannerImage);
        buttonLayout = findViewById(R.id.bannerbtnLayout);
        checkBoxLayout = findViewById(R.id.bannerCheckBoxLayout);
        ImageView closeButton = findViewById(R.id.bannerCross);
        Button ctaButton = findViewById(R.id.bannerActionButton);
        Button dnsButton = findViewById(R.id.bannerCheckBox);
        TextView title = findViewById(R.id.bannerHeader);
        TextView desc = findViewById(R.id.bannerDesc);
        title.setTypeface(typeface);
        desc.setTypeface(typeface);
        // If a JSON read throws, the rest of this block is skipped, but the close and action
        // listeners are attached after it and still work.
        try {
            final String doNotShowCTA;
            String action = "";
            if (data.has("ctaText")) {
                action = data.getString("ctaText");
            }
            // An absent key or an empty value both end up as Close here, which onActionClick then
            // treats as a closing button.
            if ("".equalsIgnoreCase(action)) {
                action = "Close";
            }
            // Defaults to "1" when absent, so the do-not-show button shows unless the JSON says
            // otherwise; any other value, for example "0", hides both the button and its
            // containing row.
            if (data.has("doNotShowCTA")) {
                doNotShowCTA = data.getString("doNotShowCTA");
            } else {
                doNotShowCTA = "1";
            }
            // A missing image shows the placeholder, and a missing title or description stays
            // blank; the remaining text and the do-not-show wiring below still run.
            Picasso.get().load(data.optString("image", null)).placeholder(R.drawable.spinner_new).into(bannerImage);
            title.setText(data.optString("title"));
            desc.setText(data.optString("description"));
            ctaButton.setText(action);
            if ("1".equals(doNotShowCTA)) {
                dnsButton.setOnClickListener(this::onDnsClick);
            } else {
                dnsButton.setVisibility(View.GONE);
                checkBoxLayout.setVisibility(View.GONE);
            }
        } catch (Exception err) {
        }
        closeButton.setOnClickListener(this::onCloseClick);
        ctaButton.setOnClickListener((v) -> {
            onActionClick(ctaButton, v);
        });
    }

}
