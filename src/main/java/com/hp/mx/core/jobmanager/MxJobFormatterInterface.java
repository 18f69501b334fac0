package com.hp.mx.core.jobmanager;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.Writer;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the results of a job for a user: as an HTML page, as plain text (for mail) and as a
 * short text for a pager.
 */
public interface MxJobFormatterInterface
{
    /**
     * Writes the job as HTML.
     *
     * @param msgType the kind of page the HTML is for
     */
    public void getHTML(MxJob theJob, Writer output, Locale locale, TimeZone timeZone, MxUser user, int msgType);

    /**
     * Writes the job as plain text.
     */
    public void getFormattedText(MxJob theJob, Writer output, Locale locale, TimeZone timeZone, MxUser user);

    /**
     * Writes the job as a text of at most maxLength characters, for a pager.
     */
    public void getPagingText(MxJob theJob, Writer output, int maxLength, Locale locale, TimeZone timeZone, MxUser user);
}
