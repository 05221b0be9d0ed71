/*
 * Builds a card warning that a route is not expected at this stop and lets the user tap through to
 * that route's timetable. The constructor stores the route and calls init, which sets the header
 * and a click listener that opens RoutesActivity with the route under the ROUTE extra. When the
 * inner view is bound, the #route# placeholder in the layout text is replaced by the route with
 * its partial letter removed.
 */
package bin.power.nct.Cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bin.power.nct.R;
import bin.power.nct.RoutesActivity;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/**
 * Card wrapper showing buses which are on partially serviced routes and not expected at this stop
 *
 */
public class PartialRouteCard extends Card {

    private String route;

    /**
     * Instantiate a partial route warning Card
     * @param context
     * @param route the name of the route that is not expected at this stop
     */
    public PartialRouteCard(Context context, String route) {
        this(context, R.layout.card_inner_partial_route, route);
    }

    /**
     * Instantiate a partial route warning Card
     * @param context
     * @param innerLayout
     * @param route the name of the route that is not expected at this stop
     */
    public PartialRouteCard(Context context, int innerLayout, String route) {
        super(context, innerLayout);
        this.route = route;
        init();
    }

    /**
     * Perform Card initialisation procedure
     */
    private void init() {
        CardHeader cardHeader = new CardHeader(getContext());
        cardHeader.setTitle("The " + route + " doesn't serve this direction");

        addCardHeader(cardHeader);
        setClickable(true);
        setLongClickable(false);

        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                // The click sends the trimmed name, so the route screen gets the base route, for
                // example 36 rather than 36B.
                String routeName = getRouteWithoutPartial(route);
                Intent i = new Intent(getContext(), RoutesActivity.class);
                i.putExtra("ROUTE", routeName);
                getContext().startActivity(i);
            }
        });
    }

    /**
     * Virtual method inherited from Card
     * @param parent
     * @param view
     */
    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        TextView textView = (TextView) view.findViewById(R.id.partial_route);
        // Every #route# in the inflated text is replaced; if the layout text holds no placeholder
        // it is left as it is.
        textView.setText(textView.getText().toString().replaceAll("#route#", getRouteWithoutPartial(route)));
    }

    /**
     * Snips the partial route identifier from the supplied route identifier
     * @param route the route name with partial flag
     * @return the route name without the partial flag
     */
    private static String getRouteWithoutPartial(String route) {
        // Every A, B and C anywhere in the string is removed, so 36B becomes 36.
        return route.replace("A", "").replace("B", "").replace("C", "");
    }
}
