/*
 * Forwards a click to the static PortfolioFragment.onPopupSubmit together with the clicked view.
 * It passes the owning fragment, the portfolio id, the popup's price, quantity and total views,
 * and the popup window, all fixed when the listener is constructed.
 */
package app.portfolio;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class PopupClickListener implements View.OnClickListener {
    /**
     * Every field is final and public, so one listener always submits for the same popup, views
     * and portfolio.
     */
    public final PortfolioFragment owner;

    public final String portfolioId;

    public final TextView priceView;

    public final TextView quantityView;

    public final TextView totalView;

    public final PopupWindow popupWindow;

    public PopupClickListener(PortfolioFragment owner, String portfolioId, TextView priceView, TextView quantityView, TextView totalView, PopupWindow popupWindow) {
        this.owner = owner;
        this.portfolioId = portfolioId;
        this.priceView = priceView;
        this.quantityView = quantityView;
        this.totalView = totalView;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        PortfolioFragment.onPopupSubmit(owner, portfolioId, priceView, quantityView, totalView, popupWindow, view);
    }
}
