package com.soltazo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to store a list of parameters for the Embedly API
 */
public class ApiParameters {

    private final Map<String, ArrayList<String>> params = new HashMap<String, ArrayList<String>>();

    /**
     * Uses toString method of map we're wrapping
     * @return string version of map
     */
    @Override
    public String toString() {
        // The output is this fixed prefix around the map's own toString, for example
        // "com.embedly.api.ApiParameters[{}]" while the map is empty.
        return "com.embedly.api.ApiParameters[" + params + "]";
    }
}
