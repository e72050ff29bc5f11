/*
 * Shows a three-page intro after registration, with dot indicators and one label per page kept in
 * step with the pager. The next button moves one page forward. The skip and finish buttons both
 * open ActivityRiskCategories in the registration flow, passing backButtonValue "0" and any
 * social-login extras, and close this screen. onCreate resets the static pageMode to "Register",
 * which the risk screen reads to decide where it restores choices from. It also shows a welcome
 * alert when the "numberGetFrom" extra is "1" and sizes an icon to 70% of the screen width.
 */
package com.mivono.mivono.userregister;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.mivono.MivoNo.R;
import com.mivono.mivono.tab.TabLayout;

import app.dialogs.AppUtil;

public class RegistrMainFragment extends FragmentActivity implements
        ActionBar.TabListener, View.OnClickListener {
    /**
     * Pages come from RegistrPagerAdapter, so valid positions are 0 to 2.
     */
    private ViewPager pager;
    Button nextButton, finishButton,skipButton;
    ImageView pageDot1, pageDot2, pageDot3;
    TextView pageText1, pageText2, pageText3, registrationSuccessText, welcomeText;
    Typeface boldFont, condensedFont, thinFont, condensedBoldFont, italicFont, lightFont, ultraLightFont, regularFont, mediumFont;
    /**
     * Shared with ActivityRiskCategories, which sets it to "Manage" or "Register" and reads it in
     * its own onCreate.
     */
    public static String pageMode;
    Drawable activeDot, inactiveDot;
    /**
     * Static, and overwritten each time onCreate runs.
     */
    static int screenWidth;


    /**
     * Offset from the current page, e.g. page 1 with movePage 1 gives 2. The next button is hidden
     * on page 2, so it is not used to step past the last page.
     */
    private int nextPageIndex(int movePage){
        return pager.getCurrentItem() + movePage;
    }

    /**
     * Closes the dialog whatever button index is passed.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Same rule as in the risk screen: the three extras are forwarded only when IS_SOCIAL_LOGIN is
     * true.
     */
    private void copySocialLoginExtras(Intent intent) {
        Intent currentIntent = getIntent();
        if (currentIntent != null) {
            boolean isSocialLogin = currentIntent.getBooleanExtra("IS_SOCIAL_LOGIN", false);
            if (isSocialLogin) {
                intent.putExtra("IS_SOCIAL_LOGIN", true);
                intent.putExtra("LOGGED_IN_WITH", currentIntent.getStringExtra("LOGGED_IN_WITH"));
                intent.putExtra("Email", currentIntent.getStringExtra("Email"));
            }
            else{
                Log.i("RegistrMainFragment", "IS_SOCIAL_LOGIN is FALSE");
            }
        }
        else{
            Log.i("RegistrMainFragment", "getIntent is NULL");
        }
    }

    /**
     * Concatenation shows a null title or message as "null". The dialog is not cancelable, so only
     * its single button closes it.
     */
    public void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("" + title)
                .setMessage("" + message)
                .setCancelable(false)
                .setPositiveButton("Got it",
                        (dialog, which) -> dismissDialog(dialog, which)).show();
    }

    /**
     * Jumps the pager to the tab's index; the unselected and reselected callbacks below do
     * nothing.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.next_button:
                    pager.setCurrentItem(nextPageIndex(1), true);
                    break;

                // Both buttons lead into the risk screen; "0" marks the registration flow there,
                // so its back press is ignored.
                case R.id.btnskip:
                case R.id.finish_button:
                    Intent countryOfRisk = new Intent(this,
                            ActivityRiskCategories.class);
                    countryOfRisk.putExtra("backButtonValue", "0");
                    copySocialLoginExtras(countryOfRisk);
                    startActivity(countryOfRisk);
                    finish();
                    break;
            }
        }
        catch (Exception exc){
            AppUtil.showMessage(this, "", exc.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Reset on every creation so a "Manage" value left by the preferences flow does not
            // change how the risk screen restores its choices.
            pageMode = "Register";
            setContentView(R.layout.activity_register_manage);

            Bundle registrMainValue = getIntent().getExtras();
            boldFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/helvetica_neu_bold.ttf");
            condensedFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/helvetica-neue-condensed.otf");
            thinFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/helvetica_neue_thin.ttf");
            condensedBoldFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/HelveticaNeue-CondensedBold.otf");
            italicFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/HelveticaNeue-Italic.otf");

            lightFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/HelveticaNeue-Light.otf");
            ultraLightFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/HelveticaNeue-UltraLight.otf");
            regularFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/HelveticaNeue.ttf");

            mediumFont = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/helvetica_neue_medium.ttf");

            TabLayout.pollInterval = 10000;
            pageMode = "Register";

            // The alert appears only when the "numberGetFrom" extra is exactly "1"; missing extras
            // or other values skip it.
            if (registrMainValue != null) {
                String value = registrMainValue.getString("numberGetFrom");
                if (value != null) {
                    if (value.equals("1")) {
                        showAlert(RegistrMainFragment.this, "Welcome to Yieldwise","Your Basic free trial is valid for 15 days. Add up to 10 bonds in your portfolio. Need help? Reach out to us on live chat.");
                    }
                }
            }




            // One drawable marks the current page and the other marks the remaining dots.
            activeDot = getResources().getDrawable(
                    R.drawable.view_pager_round_button_white);
            inactiveDot = getResources().getDrawable(
                    R.drawable.view_pager_round_button_black);

            nextButton = (Button) findViewById(R.id.next_button);
            finishButton = (Button) findViewById(R.id.finish_button);
            skipButton = (Button) findViewById(R.id.btnskip);
            nextButton.setOnClickListener(this);
            finishButton.setOnClickListener(this);
            skipButton.setOnClickListener(this);


            pageDot1 = (ImageView) findViewById(R.id.imageView);
            pageDot2 = (ImageView) findViewById(R.id.imageView2);
            pageDot3 = (ImageView) findViewById(R.id.imageView3);
            pageText1 = (TextView) findViewById(R.id.txtViewPagerOne);
            pageText2 = (TextView) findViewById(R.id.txtViewPagerTwo);
            pageText3 = (TextView) findViewById(R.id.txtViewPagerThree);
            registrationSuccessText = (TextView) findViewById(R.id.RegistrationSuccessText);
            welcomeText = (TextView) findViewById(R.id.WelcomeTo);

            registrationSuccessText.setTypeface(mediumFont);
            welcomeText.setTypeface(mediumFont);

            pageText1.setTypeface(condensedBoldFont);
            pageText2.setTypeface(condensedBoldFont);
            pageText3.setTypeface(condensedBoldFont);

            // The initial indicators match page 0 by hand, because the listener below fires only
            // on a page change.
            pageDot1.setBackgroundDrawable(activeDot);
            pageDot2.setBackgroundDrawable(inactiveDot);
            pageDot3.setBackgroundDrawable(inactiveDot);

            pageText1.setVisibility(View.VISIBLE);
            pageText2.setVisibility(View.INVISIBLE);
            pageText3.setVisibility(View.INVISIBLE);

            pager = (ViewPager) findViewById(R.id.pager);

            RegistrPagerAdapter adapterViewPager = new RegistrPagerAdapter(
                    getSupportFragmentManager());
            pager.setAdapter(adapterViewPager);

            ImageView registrSuccessBevIcon = (ImageView) findViewById(R.id.RegistirSuccessBevIcon);

            // Sizes the icon from the display width, e.g. 1080 px wide gives 1080 * 70 / 100 = 756
            // px.
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            registrSuccessBevIcon.getLayoutParams().width = (screenWidth) * 70 / 100;
            registrSuccessBevIcon.requestLayout();

            // Three separate checks, one per page; any other position leaves the views as they
            // were.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        pageDot1.setBackgroundDrawable(activeDot);
                        pageDot2.setBackgroundDrawable(inactiveDot);
                        pageDot3.setBackgroundDrawable(inactiveDot);
                        pageText1.setVisibility(View.VISIBLE);
                        pageText2.setVisibility(View.INVISIBLE);
                        pageText3.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        finishButton.setVisibility(View.INVISIBLE);
                        skipButton.setText("Skip");
                    }
                    if (position == 1) {
                        pageDot1.setBackgroundDrawable(inactiveDot);
                        pageDot2.setBackgroundDrawable(activeDot);
                        pageDot3.setBackgroundDrawable(inactiveDot);
                        pageText1.setVisibility(View.INVISIBLE);
                        pageText2.setVisibility(View.VISIBLE);
                        pageText3.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        finishButton.setVisibility(View.INVISIBLE);
                        skipButton.setText("Skip");
                    }
                    // On the last page the next button gives way to finish, and skip is relabelled
                    // "Got it"; both still run the same action.
                    if (position == 2) {
                        pageDot1.setBackgroundDrawable(inactiveDot);
                        pageDot2.setBackgroundDrawable(inactiveDot);
                        pageDot3.setBackgroundDrawable(activeDot);
                        pageText1.setVisibility(View.INVISIBLE);
                        pageText2.setVisibility(View.INVISIBLE);
                        pageText3.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.INVISIBLE);
                        finishButton.setVisibility(View.VISIBLE);
                        skipButton.setText("Got it");
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Applied last, once the views are set up.
            AppUtil.setStatusBarColor(RegistrMainFragment.this, R.color.RegistertopColour);
        } catch (Exception exc) {
            AppUtil.showMessage(this, "", exc.getMessage());
        }
    }

}
