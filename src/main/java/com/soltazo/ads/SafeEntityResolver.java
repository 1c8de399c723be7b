package com.soltazo.ads;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Used by RestClient so that external DTDs and entities never trigger a file or network read. Both
 * identifiers are ignored.
 */
final class SafeEntityResolver implements EntityResolver {

    @Override
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException {
        // never fetch external entities; resolve every one to empty content
        return new InputSource(new StringReader(""));
    }
}
