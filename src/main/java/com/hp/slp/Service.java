package com.hp.slp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Service
 *
 * Encapsulate a Service Instance / Advertisement.
 */
public class Service 
{
    // SLPv2: LIFETIME (section 9.2.1)
    //  - max value constrained to three hours
    //  - Immortal entries == three hours
    private static final int IMMORTAL = 3 * 60 * 60;

    /**
     * Lifetime in seconds as given, even when it is at or above IMMORTAL.
     */
    private int m_lifetime;                          // seconds
    /**
     * Set once at construction. setLifetime() never moves it, so an updated entry keeps its first
     * birth time.
     */
    private long m_birth = new Date().getTime();     // ms 
    private long m_expiration;      // ms
    private String m_lang;          // locale
    private String m_urlStr;        // url or equivilant of
    private String m_type;          // SLP Service Type
    private String m_scope;         // SLP Service Scope
    private Attributes m_attr;      // Decoded Attributes
    private String m_saIp;          // SA who issued this svc decl


    // -------------------------------------------------------------
    public static void main(String[] args)
    {
        try {
            Service s = new Service(40, "en", "http://host.example/?foo=bar",
                                "service:iscsi", "scope", "(OVSAM=yes),green",
                                "203.0.113.12");
            System.out.println(s.toString());
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    // -------------------------------------------------------------
    /**
     * Constructor (parse attributes string).
     *
     * @param lifetime      Time to live, in seconds
     * @param lang          Active Locale
     * @param urlStr        Service URL
     * @param type          Service Type
     * @param scope         Service Scope
     * @param attr          Service Attributes (encoded)
     * @param saIp          Service Agent who issued this declaration
     * @exception ParseException    Malformed attribute string
     **/
    public Service(int lifetime, String lang, String urlStr, String type, 
                    String scope, String attr, String saIp)
            throws ParseException
    {
        setLifetime(lifetime);
        // Null lang, URL, type and scope become "", so cache keys and compare() never see null.
        // Attributes and SA address stay null.
        m_lang = lang == null ? "" : lang.trim();
        m_urlStr = urlStr == null ? "" : urlStr.trim();
        m_type = type == null ? "" : type.trim();
        m_scope = scope == null ? "" : scope.trim();
        m_attr = attr == null ? null : new Attributes(attr.trim());
        m_saIp = saIp == null ? null : saIp.trim();
    }

    // -------------------------------------------------------------
    public void setLifetime(int lifetime)
    {
        long now = new Date().getTime();
        m_lifetime = lifetime;

        // At or above IMMORTAL (10800 s) the expiration is a fixed absolute stamp rather than one
        // relative to now.
        if( m_lifetime >= IMMORTAL ) {
            // allow for immortal entries: fixed far-future expiration
            m_expiration = 1894640400000L;
        } else {
            // The 1000L keeps the multiply in long. For example, 40 s gives now + 40000 ms. Zero
            // or a negative lifetime gives an expiration at or before now.
            m_expiration = (lifetime * 1000L) + now;
        }
    }

    public int getLifetime() { return m_lifetime; }
    public long getBirth() { return m_birth; }
    public long getExpiration() { return m_expiration; }
    public String getLanguage() { return m_lang; }
    public String getURL() { return m_urlStr; }
    public String getScope() { return m_scope; }
    public String getType() { return m_type; }
    /**
     * Gives "" when no attribute string was supplied.
     */
    public String getAttributeString() { return m_attr == null ? "" : m_attr.toString(); }
    public String getSAIP() { return m_saIp; }
    public Attributes getAttributes() { return m_attr; }

    private String formatDate(Date d)
    {
        // A new formatter on each call, because SimpleDateFormat instances are not thread-safe. It
        // uses the default time zone and locale.
        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy/HH:mm:ss");
        return f.format(d);
    }

    // -------------------------------------------------------------
    /**
     * Get XML string of service.
     *
     * Service advertisement details:
     *
     * <service url="svc:iscsi" lang="en"
     *          birth="..." 
     *          expiration="...", lifetime="..."
     *          scope="..." sa_ip="..."
     *          type="..." attr=... />
     *
     **/
    public String toString()
    {
        // sa_ip is written as the text null when no SA address was given.
        return new StringBuffer(1024)
                .append("<Service url=\"").append(m_urlStr).append("\"")
                .append("\n    lang=\"").append(m_lang).append("\"")
                .append("\n    type=\"").append(m_type == null ? "" : m_type).append("\"")
                .append("\n    lifetime=\"").append(m_lifetime).append("\"")
                .append("\n    expiration=\"").append(formatDate(new Date(m_expiration))).append("\"")
                .append("\n    birth=\"").append(formatDate(new Date(m_birth))).append("\"")
                .append("\n    scope=\"").append(m_scope == null ? "" : m_scope).append("\"")
                .append("\n    sa_ip=\"").append(m_saIp).append("\"")
                .append("\n    attr=\"").append(getAttributeString()).append("\"")
                .append("\n/>")
            .toString();
    }

} // end Service.java
