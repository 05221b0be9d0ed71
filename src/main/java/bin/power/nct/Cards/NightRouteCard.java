/*
 * Builds a static, non-interactive card that tells the user a given route does not serve this
 * stop's direction. Both constructors end in init, which fills the header title from the route
 * passed in. The inner layout defaults to card_inner_night and is shown unchanged, since
 * setupInnerViewElements binds nothing.
 */
package bin.power.nct.Cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import bin.power.nct.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/**
 * Card wrapper showing buses which are on Night routes and not expected here during service operation
 *
 */
public class NightRouteCard extends Card {
    private String route;

    /**
     * Instantiate a night route warning card
     * @param context
     * @param route
     */
    public NightRouteCard(Context context, String route) {
        this(context, R.layout.card_inner_night, route);
    }

    /**
     * Instantiate a night route card warning
     * @param context
     * @param innerLayout
     * @param route
     */
    public NightRouteCard(Context context, int innerLayout, String route) {
        super(context, innerLayout);
        this.route = route;
        init();
    }

    /**
     * Perform Card initialisation procedure
     */
    private void init() {
        CardHeader cardHeader = new CardHeader(getContext());
        // The title is built only once, here, so the route must be set before init runs, and the
        // constructor assigns it first. A null route shows as the text null.
        cardHeader.setTitle("The " + route + " doesn't serve this direction");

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

    private static String getRouteWithoutPartial(String route) {
        return route.replace("N", "");
    }
}
