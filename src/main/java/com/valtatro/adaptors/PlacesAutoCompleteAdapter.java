package com.valtatro.adaptors;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Place suggestions for the add-place name field. While the user types, the text is looked up
 * with the platform Geocoder; each suggestion shows the place's name and address, e.g.
 * "Cafe, Main St, Town". getPlaceID gives the text that Places.GeoDataApi.getPlaceById resolves
 * back to the place's address and position.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> {

    /**
     * The Geocoder is asked for at most 5 matches per query.
     */
    private static final int MAX_RESULTS = 5;

    private Context mContext;
    private List<String> descriptions = new ArrayList<>();
    private List<String> placeIDs = new ArrayList<>();

    public PlacesAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
        mContext = context;
    }

    @Override
    public int getCount() {
        // Count and items come from this adapter's own lists, not from ArrayAdapter's list.
        return descriptions.size();
    }

    @Override
    public String getItem(int position) {
        return descriptions.get(position);
    }

    public String getPlaceID(int position) {
        return placeIDs.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on the filter's worker thread, so the Geocoder does not block typing.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Blank or null text leaves count at 0, so publishResults clears the suggestions.
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    List<String[]> suggestions = getSuggestions(constraint.toString().trim());
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both lists are rebuilt together on the UI thread. They keep the same length and
                // order, so one position indexes both getItem and getPlaceID.
                descriptions = new ArrayList<>();
                placeIDs = new ArrayList<>();
                if (results != null && results.count > 0) {
                    for (String[] suggestion : (List<String[]>) results.values) {
                        descriptions.add(suggestion[0]);
                        placeIDs.add(suggestion[1]);
                    }
                    notifyDataSetChanged();
                } else {
                    // With no results the view is told the data is gone, not merely changed.
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Each suggestion is {description, place id}. A Geocoder failure (no network, no service)
     * gives no suggestions.
     */
    private List<String[]> getSuggestions(String text) {
        List<String[]> suggestions = new ArrayList<>();
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocationName(text, MAX_RESULTS);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return suggestions;
        }
        if (addresses == null) {
            return suggestions;
        }
        for (Address address : addresses) {
            StringBuilder addressLine = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (i > 0) {
                    addressLine.append(", ");
                }
                addressLine.append(address.getAddressLine(i));
            }
            String name = address.getFeatureName();
            String description;
            // The name is not repeated when the address already starts with it. Name "Main St"
            // with address "Main St, Town" gives "Main St, Town".
            if (name == null || name.isEmpty() || addressLine.toString().startsWith(name)) {
                description = addressLine.toString();
            } else if (addressLine.length() == 0) {
                description = name;
            } else {
                // The name comes first, as the add-place screen keeps the part before the first
                // comma as the place name.
                description = name + ", " + addressLine;
            }
            // An address with neither a name nor lines offers no suggestion.
            if (description.isEmpty()) {
                continue;
            }
            // The id is the joined address lines, or the description when there are none.
            String placeID = addressLine.length() > 0 ? addressLine.toString() : description;
            suggestions.add(new String[]{description, placeID});
        }
        return suggestions;
    }
}
