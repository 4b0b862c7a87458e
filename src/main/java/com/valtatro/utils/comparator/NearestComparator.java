/*
 * Orders places ascending by their distance filter value, so the smallest value comes first.
 * Double.compare places NaN last and -0.0 before 0.0.
 */
package com.valtatro.utils.comparator;

import com.valtatro.models.mapPlaces.PlaceList;

import java.util.Comparator;

public class NearestComparator implements Comparator<PlaceList>{
	@Override
	public int compare(PlaceList t1, PlaceList t2) {
		Double priority1 = t1.getDistanceFilter();

		Double priority2= t2.getDistanceFilter();

		/*For ascending order*/
		return Double.compare(priority1, priority2);

	}
}
