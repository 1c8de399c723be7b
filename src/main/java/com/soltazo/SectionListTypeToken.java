/*
 * Gson TypeToken subclass that captures List<HelpSection>, so serialization keeps the list's
 * element type.
 */
package com.soltazo;

import com.soltazo.retrofitPOJO.HelpSection;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SectionListTypeToken extends TypeToken<List<HelpSection>> {

    final HelpSectionAdapter adapter;

    SectionListTypeToken(HelpSectionAdapter adapter) {
        this.adapter = adapter;
    }
}
