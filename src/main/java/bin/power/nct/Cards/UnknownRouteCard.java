/*
 * Builds a fixed, non-interactive card telling the user no stop data came back for a route, shown
 * both for an empty result and for a failed request. It takes no data: the header text is
 * constant. The inner layout, card_inner_unknown_route by default, is left as inflated because
 * setupInnerViewElements does nothing.
 */
package bin.power.nct.Cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import bin.power.nct.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/**
 * Card wrapper showing a route with no stop data available
 *
 */
public class UnknownRouteCard extends Card {

    /**
     * Instantiate an unknown route card
     * @param context
     */
    public UnknownRouteCard(Context context) {
        this(context, R.layout.card_inner_unknown_route);
    }

    /**
     * Instantiate an unknown route card
     * @param context
     * @param innerLayout
     */
    public UnknownRouteCard(Context context, int innerLayout) {
        super(context, innerLayout);
        init();
    }

    /**
     * Perform Card initialisation processes
     */
    private void init() {
        CardHeader cardHeader = new CardHeader(getContext());
        cardHeader.setTitle("No route data is available for this route");

        addCardHeader(cardHeader);
        setClickable(false);
        setLongClickable(false);
    }

    /**
     * Virtual method from Card
     * @param parent
     * @param view
     */
    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

    }
}
