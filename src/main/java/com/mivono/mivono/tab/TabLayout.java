/*
 * Builds two tabs and, on each selection, swaps a new fragment into realtabcontent: position 0
 * gets an AdvanceSearchFragment and any other position an EsgInfoFragment. Reselecting a tab does
 * nothing, so the shown screen keeps its state, while switching away and back creates a new
 * instance. On first creation tab 0 is shown directly, because adding the first tab selects it
 * before the listener is attached, so no callback fires.
 */
package com.mivono.mivono.tab;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mivono.MivoNo.R;

import app.search.AdvanceSearchFragment;
import esg.bond.ui.EsgInfoFragment;

/**
 * Host of the fragment screens: a start drawer, a sub-banner, and tabs whose screens go into
 * realtabcontent.
 */
public class TabLayout extends AppCompatActivity
        implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    /**
     * Poll interval of the host's refreshes, in milliseconds.
     */
    public static int pollInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_layout);
        com.google.android.material.tabs.TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText("Search"));
        tabs.addTab(tabs.newTab().setText("ESG Bonds"));
        tabs.addOnTabSelectedListener(this);
        // Skipped on restore, because the fragment manager brings back the fragment that was in
        // realtabcontent.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    private void showTab(int position) {
        Fragment fragment = position == 0 ? new AdvanceSearchFragment() : new EsgInfoFragment();
        // replace removes the previous tab's fragment without adding to the back stack, so Back
        // does not step between tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();
    }

    /**
     * GONE also gives up the banner's space in the layout.
     */
    public void hideSubBanner() {
        findViewById(R.id.sub_banner).setVisibility(View.GONE);
    }

    @Override
    public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {
    }
}
