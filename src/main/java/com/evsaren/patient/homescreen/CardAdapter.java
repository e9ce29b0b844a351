/*
 * Contract for a paged card source: card count, card views per position, base elevation.
 */
package com.evsaren.patient.homescreen;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
