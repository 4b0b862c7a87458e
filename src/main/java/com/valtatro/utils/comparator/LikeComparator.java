package com.valtatro.utils.comparator;

import com.valtatro.models.mapPlaces.PlaceList;

import java.util.Comparator;

public class LikeComparator implements Comparator<PlaceList> {
	// Used for sorting in ascending order of
	// upvotes
	@Override
	public int compare(PlaceList s1, PlaceList s2) {
		// Ascending: fewer upvotes sort first, e.g. 3 before 10. Equal counts return 0.
		return (s1.getUpvote() == s2.getUpvote()) ? 0 : s1.getUpvote() >
				s2.getUpvote() ? 1 : -1;
	}

}
