/*
 * Reads a whole byte stream as UTF-8 text and returns it, closing the stream when done.
 */
package com.prirotia.weblinks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtils
{
    public static String convertToString(InputStream stream) throws IOException
    {
        // A null stream yields an empty string without reading anything.
        if(stream!=null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                // Decodes in 1024-char chunks until read returns -1; the finally closes the
                // caller's stream even when a read throws.
                Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 1024);
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                stream.close();
            }
            return writer.toString();
        }else{
            return "";
        }
    }

}
