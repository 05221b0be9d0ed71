// Stand-in for cardslib's CardThumbnail (it.gmariotti.cardslib), which is not served here: just the
// drawable resource CardViewNative shows as the card's image.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class CardThumbnail {
    private int drawableResource;

    public CardThumbnail(Context context) {
    }

    public void setDrawableResource(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    public int getDrawableResource() {
        return drawableResource;
    }
}
