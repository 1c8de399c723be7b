/*
 * Input stream wrapper whose skip keeps trying until n bytes are skipped or the stream ends.
 */
package com.soltazo.ads;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SafeSkipInputStream extends FilterInputStream {

    public SafeSkipInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long m = 0L;
        while (m < n) {
            long _m = in.skip(n-m);
            // When the inner skip makes no progress, one byte is read instead. Because a read of
            // -1 stops the loop, skipping 10 from a 4-byte stream returns 4.
            if (_m == 0L) {
                if (read() < 0){
                    break;
                }
                else{
                    _m = 1L;
                }
            }
            m+=_m;
        }
        return m;
    }
}
