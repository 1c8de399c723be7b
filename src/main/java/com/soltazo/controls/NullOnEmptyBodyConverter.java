/*
 * Wraps another Retrofit converter so that a response body reporting a content length of zero
 * becomes null instead of being parsed; an unknown length of -1 still goes to the wrapped
 * converter.
 */
package com.soltazo.controls;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

class NullOnEmptyBodyConverter implements Converter<ResponseBody, Object> {

    final Converter converter;
    final BNAuth.NullOnEmptyConverterFactory factory;

    NullOnEmptyBodyConverter(BNAuth.NullOnEmptyConverterFactory factory, Converter converter) {
        this.factory = factory;
        this.converter = converter;
    }

    @Override
    public Object convert(ResponseBody value) throws IOException {
        return (value.contentLength() == 0) ? null : converter.convert(value);
    }
}
