package com.valtatro.utils.comparator;

import com.valtatro.models.mapPlaces.PlaceList;

import java.util.Comparator;

public class BestForYouComparator implements Comparator<PlaceList> {
	// Used for sorting in descending order of
	// the best-for-me value
	@Override
	public int compare(PlaceList s1, PlaceList s2) {
		// Descending: a higher best-for-me value sorts first, e.g. 1 before 0. Equal values return
		// 0.
		return (s1.getIsBestForMe()== s2.getIsBestForMe()) ? 0 : s1.getIsBestForMe() <
				s2.getIsBestForMe() ? 1 : -1;
	}

}
