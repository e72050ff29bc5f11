/*
 * Lets the user tick any of three credit-risk categories and passes the choices to
 * ActivityCountryOfRisk. A click on a check box or on its surrounding row reaches onClick, which
 * calls the matching update method; that method stores a fixed code string or null, then
 * refreshNextButton enables the next button only while at least one code is set and records the
 * result in riskFlags. onCreate restores earlier ticks from one of two places:
 * ChangePreferencesFragment.selectedRiskKeys when the static RegistrMainFragment.pageMode is
 * "Manage", otherwise the static values this class left on a previous visit. openCountryOfRisk
 * copies the selections into those statics, sends them with backButtonValue and any social-login
 * extras, and finishes this screen.
 */
package com.mivono.mivono.userregister;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;

import com.mivono.MivoNo.R;

import app.dialogs.AppUtil;
import account.screens.ChangePreferencesFragment;

import java.util.HashMap;

public class ActivityRiskCategories extends AppCompatActivity implements View.OnClickListener {
    /**
     * Loaded from assets in onCreate; only the regular, medium and bold faces are applied to views
     * here.
     */
    Typeface thinFont, condensedBoldFont, italicFont, lightFont, ultraLightFont, regularFont, mediumFont;
    LinearLayout topLayout;
    Button nextButton;
    TextView cancelButton;
    /**
     * Taken from the "backButtonValue" extra; "1" and "2" select the manage flow, and any other
     * value is treated as registration and forwarded as "0".
     */
    String backButtonValue;
    TextView creditRiskText, myBondPreferencesText, creditRiskCategoriesText;
    CheckBox lowRiskCheckBox, mediumRiskCheckBox, highRiskCheckBox;
    /**
     * Null while the box is unticked, otherwise a fixed code: "6" for low, "1" for medium, "3" for
     * high. Any non-null value enables the next button.
     */
    String lowRiskSelection, mediumRiskSelection, highRiskSelection;
    TextView bcText, bbbbText, aaaaText, highRiskText, mediumRiskText, lowRiskText, stepText;
    LinearLayout highRiskLayout, lowRiskLayout, mediumRiskLayout;
    /**
     * Static, so they outlive this activity after finish(); openCountryOfRisk writes them and
     * onCreate reads them back outside Manage mode, restoring the earlier ticks on a later visit.
     */
    public static String lowRiskValue, mediumRiskValue, highRiskValue;
    Typeface boldFont, condensedFont;
    final Handler handler = new Handler(Looper.getMainLooper());
    // "risk" is true while no risk category is selected and the next button is disabled
    HashMap<String, Boolean> riskFlags = new HashMap<>();


    /**
     * Reads the box state after it has already changed, stores "3" or null, and re-evaluates the
     * next button.
     */
    private void updateHighRisk()
    {
        if(highRiskCheckBox.isChecked()){
            highRiskSelection = "3";
            refreshNextButton();
        }
        else{

            highRiskSelection = null;
            refreshNextButton();
        }
    }
    /**
     * Same pattern as the high-risk update, with code "6".
     */
    private void updateLowRisk()
    {
        if(lowRiskCheckBox.isChecked()){
            lowRiskSelection = "6";
            refreshNextButton();
        }
        else{

            lowRiskSelection = null;
            refreshNextButton();
        }
    }

    /**
     * Same pattern, with code "1".
     */
    private void updateMediumRisk()
    {
        if(mediumRiskCheckBox.isChecked()){
            mediumRiskSelection = "1";
            refreshNextButton();
        }
        else{

            mediumRiskSelection = null;
            refreshNextButton();
        }
    }

    /**
     * Forwards the current selections. The three branches differ only in the pageMode they set and
     * the backButtonValue they pass on.
     */
    private void openCountryOfRisk()
    {
        Intent countryOfRisk = new Intent(this,
                ActivityCountryOfRisk.class);
        if (backButtonValue.equals("1")) {

            RegistrMainFragment.pageMode = "Manage";
            lowRiskValue =  lowRiskSelection;
            mediumRiskValue =  mediumRiskSelection;
            highRiskValue =  highRiskSelection;
            countryOfRisk.putExtra("backButtonValue","1");
            // String concatenation turns a null selection into the text "null", so an unticked
            // category still arrives as an extra, e.g. low unticked gives lowRiskValue = "null".
            countryOfRisk.putExtra("lowRiskValue", ""+lowRiskValue);
            countryOfRisk.putExtra("mediumRiskValue",""+ mediumRiskValue);
            countryOfRisk.putExtra("highRiskValue", ""+highRiskValue);
        }
        else if(backButtonValue.equals("2")){

            RegistrMainFragment.pageMode = "Manage";
            lowRiskValue = lowRiskSelection;
            mediumRiskValue =  mediumRiskSelection;
            highRiskValue =  highRiskSelection;
            countryOfRisk.putExtra("backButtonValue","2");
            countryOfRisk.putExtra("lowRiskValue", ""+lowRiskValue);
            countryOfRisk.putExtra("mediumRiskValue",""+ mediumRiskValue);
            countryOfRisk.putExtra("highRiskValue", ""+highRiskValue);
        }
        else{

            RegistrMainFragment.pageMode = "Register";
            lowRiskValue =  lowRiskSelection;
            mediumRiskValue =  mediumRiskSelection;
            highRiskValue =  highRiskSelection;
            countryOfRisk.putExtra("backButtonValue","0");
            countryOfRisk.putExtra("lowRiskValue",""+ lowRiskValue);
            countryOfRisk.putExtra("mediumRiskValue",""+ mediumRiskValue);
            countryOfRisk.putExtra("highRiskValue", ""+highRiskValue);

        }
        // Copied before startActivity so the next screen receives the same login context that this
        // one was given.
        copySocialLoginExtras(countryOfRisk);
        startActivity(countryOfRisk);
        // Finishing removes this screen from the back stack; a later visit gets its ticks back
        // only through the static values.
        finish();


    }

    /**
     * Does not call super, so a back press closes the screen only in the two manage modes; with
     * "0" it does nothing and the user must leave through the buttons.
     */
    @Override
    public void onBackPressed() {
        try {
            if (backButtonValue.equals("1")) {

                finish();
            } else if (backButtonValue.equals("2")) {

                finish();
            }
        }
        catch(Exception exc){
            AppUtil.showMessage(this, "", exc.getMessage());
        }
    }

    /**
     * Example: low = "6", medium and high null gives enabled; all three null gives disabled. Each
     * call also rewrites the "risk" flag.
     */
    private void refreshNextButton() {
        if (lowRiskSelection == null && mediumRiskSelection == null && highRiskSelection == null)
            setButtonDisabled(nextButton);
        else
            setButtonEnabled(nextButton);
    }


    /**
     * All check boxes, rows and both buttons share this listener; any exception is shown as a
     * message instead of ending the activity.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_Next:
                    // The flag is set by refreshNextButton in onCreate, which must run before this
                    // unboxing. A disabled-looking button therefore still receives clicks and is
                    // refused here.
                    if( riskFlags.get("risk")){
                        setButtonDisabled(nextButton);
                    }
                    else{
                        openCountryOfRisk();
                    }
                    break;
                // Sets the same pageMode that openCountryOfRisk would and then moves forward with
                // the current selections; it does not clear them.
                case R.id.btn_cancel:
                    if (backButtonValue.equals("1")) {
                        RegistrMainFragment.pageMode = "Manage";
                    } else if(backButtonValue.equals("2")){
                        RegistrMainFragment.pageMode = "Manage";
                    }
                    else{
                        RegistrMainFragment.pageMode = "Register";
                    }
                    openCountryOfRisk();
                    break;
                // The check box has already toggled itself when the click arrives, so only the
                // stored code needs updating.
                case R.id.lowrisk:
                    updateLowRisk();
                    break;

                case R.id.mediumrisk:
                    updateMediumRisk();
                    break;

                case R.id.highrisk:
                    updateHighRisk();
                    break;

                // A row click does not change the box, so it is toggled here before the update
                // reads its state. The same applies to the two cases below.
                case R.id.lowriskLayout:
                    lowRiskCheckBox.toggle();
                    updateLowRisk();
                    break;

                case R.id.mediumriskLayout:
                    mediumRiskCheckBox.toggle();

                    updateMediumRisk();
                    break;

                case R.id.highriskLayout:
                    highRiskCheckBox.toggle();

                    updateHighRisk();
                    break;
            }
        }
        catch (Exception exc){
            AppUtil.showMessage(this, "", exc.getMessage());
        }
    }

    /**
     * The view setup must finish before the restore step, which ticks the boxes and ends by
     * refreshing the next button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {


            // Enabled before the layout is inflated so that vector drawables referenced by the
            // views can be loaded.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            setContentView(R.layout.check);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();

            AppUtil.setStatusBarColor(ActivityRiskCategories.this, R.color.RegistertopColourNew);
            topLayout = (LinearLayout) this.findViewById(R.id.topLinearLayout);
            topLayout.setBackground(AppCompatResources.getDrawable(ActivityRiskCategories.this, R.drawable.bev_bg_svg));

            lowRiskCheckBox = (CheckBox) findViewById(R.id.lowrisk);
            mediumRiskCheckBox = (CheckBox) findViewById(R.id.mediumrisk);
            highRiskCheckBox = (CheckBox) findViewById(R.id.highrisk);
            bcText = (TextView) findViewById(R.id.BC);
            bbbbText = (TextView) findViewById(R.id.BBBB);
            aaaaText = (TextView) findViewById(R.id.AAAA);
            highRiskText = (TextView) findViewById(R.id.HighRisk);
            mediumRiskText = (TextView) findViewById(R.id.MediumRisk);
            lowRiskText = (TextView) findViewById(R.id.LowRisk);
            stepText = (TextView) findViewById(R.id.stepText);

            lowRiskCheckBox.setOnClickListener(this);

            mediumRiskCheckBox.setOnClickListener(this);

            highRiskCheckBox.setOnClickListener(this);

            // Without extras backButtonValue stays null.
            Bundle registrValue = getIntent().getExtras();
            if (registrValue != null) {
                backButtonValue = registrValue.getString("backButtonValue");

            }

            boldFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/helvetica_neu_bold.ttf");
            condensedFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/helvetica-neue-condensed.otf");
            thinFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/helvetica_neue_thin.ttf");
            condensedBoldFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/HelveticaNeue-CondensedBold.otf");
            lightFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/HelveticaNeue-Light.otf");
            ultraLightFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/HelveticaNeue-UltraLight.otf");
            regularFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/Helvetica-Regular.ttf");
            italicFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/HelveticaNeue-Italic.otf");
            mediumFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/helvetica_neue_medium.ttf");

            nextButton = (Button) findViewById(R.id.btn_Next);
            cancelButton = (TextView) findViewById(R.id.btn_cancel);
            nextButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            creditRiskText = (TextView) findViewById(R.id.credit_risk_categories_test_1);
            myBondPreferencesText = (TextView) findViewById(R.id.MyBondPreferencesCredit);
            creditRiskCategoriesText = (TextView) findViewById(R.id.CreditRiskCategoriesCredit);
            highRiskLayout = (LinearLayout) findViewById(R.id.highriskLayout);
            lowRiskLayout = (LinearLayout) findViewById(R.id.lowriskLayout);
            mediumRiskLayout = (LinearLayout) findViewById(R.id.mediumriskLayout);

            highRiskLayout.setOnClickListener(this);
            lowRiskLayout.setOnClickListener(this);
            mediumRiskLayout.setOnClickListener(this);

            myBondPreferencesText.setText("Set Preferences");
            creditRiskText.setTypeface(regularFont);
            myBondPreferencesText.setTypeface(mediumFont);
            creditRiskCategoriesText.setTypeface(boldFont);

            bcText.setTypeface(regularFont);
            bbbbText.setTypeface(regularFont);
            aaaaText.setTypeface(regularFont);
            highRiskText.setTypeface(regularFont);
            mediumRiskText.setTypeface(regularFont);
            lowRiskText.setTypeface(regularFont);
            stepText.setTypeface(regularFont);

            // In Manage mode the saved keys decide which boxes are ticked. Unknown keys are
            // ignored, and a repeated key just sets the same box again.
            if (RegistrMainFragment.pageMode != null && RegistrMainFragment.pageMode.equals("Manage")) {
                for (int x = 0; x < ChangePreferencesFragment.selectedRiskKeys.size(); x++) {
                    String key = ChangePreferencesFragment.selectedRiskKeys.get(x);
                    switch (key) {
                        case "6":
                            lowRiskSelection = "6";
                            lowRiskCheckBox.setChecked(true);
                            break;
                        case "1":
                            mediumRiskSelection = "1";
                            mediumRiskCheckBox.setChecked(true);
                            break;
                        case "3":
                            highRiskSelection = "3";
                            highRiskCheckBox.setChecked(true);
                            break;
                    }
                }
            } else {
                // Otherwise each box mirrors its static value, so a category never chosen starts
                // unticked.
                if (lowRiskValue != null) {
                    lowRiskCheckBox.setChecked(true);
                    lowRiskSelection = lowRiskValue;
                }
                else{
                    lowRiskCheckBox.setChecked(false);
                }
                if (mediumRiskValue != null){
                    mediumRiskSelection = mediumRiskValue;
                    mediumRiskCheckBox.setChecked(true);}
                else{
                    mediumRiskCheckBox.setChecked(false);
                }

                if (highRiskValue != null) {
                    highRiskCheckBox.setChecked(true);
                    highRiskSelection =  highRiskValue;
                }
                else {
                    highRiskCheckBox.setChecked(false);
                }

            }

            // Brings the button and the "risk" flag in line with the restored ticks; onClick
            // depends on the flag being present.
            refreshNextButton();


            // Runs after the earlier status bar call, with a different colour resource.
            AppUtil.setStatusBarColor(ActivityRiskCategories.this, R.color.RegistertopColour);
        } catch (Exception exc) {
            System.out.println("risk activity");
            AppUtil.showMessage(this, "", exc.getMessage());
        }
    }
    /**
     * Copies the three social-login extras only when IS_SOCIAL_LOGIN is true; otherwise nothing is
     * added and the target reads its own default.
     */
    private void copySocialLoginExtras(Intent intent) {
        Intent currentIntent = getIntent(); // Get the current intent
        if (currentIntent != null) {
            boolean isSocialLogin = currentIntent.getBooleanExtra("IS_SOCIAL_LOGIN", false);
            if (isSocialLogin) {
                intent.putExtra("IS_SOCIAL_LOGIN", true);
                intent.putExtra("LOGGED_IN_WITH", currentIntent.getStringExtra("LOGGED_IN_WITH"));
                intent.putExtra("Email", currentIntent.getStringExtra("Email"));
            }
            else{
                Log.i("ActivityRiskCategories", "IS_SOCIAL_LOGIN is FALSE");
            }
        }
        else{
            Log.i("ActivityRiskCategories", "currentIntent is NULL");
        }
    }

    /**
     * Swaps in the disabled background and sets "risk" to true, which makes onClick refuse the
     * next step.
     */
    public void setButtonDisabled(Button button){
        button.setBackground(getDrawable(R.drawable.login_disable));
        riskFlags.put("risk", true);
    }


    /**
     * Restores the normal background and sets "risk" to false so the next click proceeds.
     */
    public void setButtonEnabled(Button button){
        button.setBackground(getDrawable(R.drawable.login));
        riskFlags.put("risk",false);
    }



}
