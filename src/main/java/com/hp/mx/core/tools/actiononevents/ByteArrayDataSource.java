package com.hp.mx.core.tools.actiononevents;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.activation.DataSource;

/**
 * The body of a mail part made from a string: its bytes in the given encoding, with
 * that encoding as the charset of its content type. It can only be read.
 */
public class ByteArrayDataSource implements DataSource
{
    private final byte[] data;
    private final String type;

    /**
     * @param text the body
     * @param type the MIME type, e.g. "text/html"
     * @param encoding the charset the body is written in, e.g. "UTF-8"
     * @throws UnsupportedEncodingException if the charset is not known
     */
    public ByteArrayDataSource(String text, String type, String encoding)
        throws UnsupportedEncodingException
    {
        // Encoded once here, so an unknown charset fails in the constructor rather than when the
        // body is read.
        this.data = text.getBytes(encoding);
        // For example, "text/html" with "UTF-8" gives "text/html; charset=UTF-8", which names the
        // charset the bytes above were written in.
        this.type = type + "; charset=" + encoding;
    }

    public InputStream getInputStream() throws IOException
    {
        // A new stream on each call, so the body can be read any number of times.
        return new ByteArrayInputStream(data);
    }

    public OutputStream getOutputStream() throws IOException
    {
        throw new IOException("ByteArrayDataSource cannot be written");
    }

    public String getContentType()
    {
        return type;
    }

    public String getName()
    {
        return "ByteArrayDataSource";
    }
}
