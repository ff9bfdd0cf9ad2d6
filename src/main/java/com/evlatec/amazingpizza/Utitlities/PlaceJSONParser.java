package com.evlatec.amazingpizza.Utitlities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a response holding a 'predictions' array into one map per entry with keys description, _id
 * and reference.
 */
public class PlaceJSONParser {

    /** Receives a JSONObject and returns a list */
    public List<HashMap<String, String>> parse(JSONObject jObject) {

        // Stays null when 'predictions' is absent or not an array; getPlaces then returns an empty
        // list, so parse never returns null.
        JSONArray jPlaces = null;
        try {
            /** Retrieves all the elements in the 'predictions' array */
            jPlaces = jObject.getJSONArray("predictions");
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        /** Invoking getPlaces with the array of json object
         * where each json object represent a place
         */
        return getPlaces(jPlaces);
    }

    private List<HashMap<String, String>> getPlaces(JSONArray jPlaces){
        List<HashMap<String, String>> placesList = new ArrayList<HashMap<String,String>>();
        if (jPlaces == null) {
            return placesList;
        }
        int placesCount = jPlaces.length();
        HashMap<String, String> place = null;

        /** Taking each place, parses and adds to list object */
        for(int i=0; i<placesCount;i++){
            try {
                /** Call getPlace with place JSON object to parse the place */
                place = getPlace((JSONObject)jPlaces.get(i));
                // getPlace always returns a map, so an entry missing a field is still added, as an
                // empty map.
                placesList.add(place);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return placesList;
    }

    /** Parsing the Place description, id and reference from Place JSON object; empty map if any is missing */
    private HashMap<String, String> getPlace(JSONObject jPlace){

        HashMap<String, String> place = new HashMap<String, String>();

        try {
            // Extracting Place description
            String description = jPlace.getString("description");

            // Extracting Place Id
            String _id = jPlace.getString("id");

            String reference = jPlace.getString("reference");

            place.put("description", description);
            // Stored under _id although the JSON field is 'id'; readers of the map must use _id.
            place.put("_id", _id);
            place.put("reference", reference);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return place;
    }
}
