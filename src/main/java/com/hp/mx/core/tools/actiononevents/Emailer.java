/*
 * Sends an email describing an alert through JavaMail and records the outcome in an
 * AutomationTaskStatus instead of throwing. SendEmail is the entry point: it resets the status,
 * then calls CallTheJavaMailTransportSender in a loop, retrying with the valid unsent addresses
 * whenever a SendFailedException comes back. The sender builds the subject from the device name,
 * the alert type's short description and the caller's subject, and picks one of three body
 * builders by format type; each builder asks the alert type's handler for text or HTML. Other
 * failures set an exit code, raise the status and append a line to the details. Two debug
 * subsystems change behaviour: EmailFormat writes a diagnostic HTML page through
 * getMyHtmlEmailText, which reads trap data through initializeTrapDisplayObject and findTrapRecId,
 * and EmailBlock skips the actual send.
 */
package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;
import com.hp.mx.portal.alerts.handlers.TrapDisplayObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPassword;
import com.hp.mx.utilities.XeDateAndTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Emailer {
    /**
     * Relative directory for the diagnostic pages written by getMyHtmlEmailText; as a relative
     * java.io.File path it resolves against the process working directory.
     */
    private static final String TRAPDESC_MAIL_DEBUG_DIR = new StringBuffer()
            .append("mxportal/mailDebug/trapdesc/").toString();
    /**
     * Base name of the resource bundle that getResString reads its error texts from.
     */
    private static final String AONE_RES_FILE = new StringBuffer()
            .append("com/hp/mx/portal/res/").append("ActionOnEventsUI")
            .toString();
    /**
     * Loaded once, during class initialization, for the default locale; if the bundle cannot be
     * found, getBundle throws and the class fails to initialize.
     */
    private static ResourceBundle resBundle = ResourceBundle
            .getBundle(AONE_RES_FILE);
    /**
     * SendEmail cuts the task details down to this many characters before returning, so repeated
     * retries cannot grow the text without bound.
     */
    private static final int MAX_DETAILS = 496;
    /**
     * Non-static inner class handed to Session.getInstance only when the EmailRequiresAuth setting
     * is "true"; JavaMail calls it when the SMTP server asks for credentials.
     */
    private class MyEmailAuthenticator extends Authenticator {
        public PasswordAuthentication getPasswordAuthentication() {
            MxPassword myPassword = new MxPassword();
            // Both values are read on every call, so a changed setting takes effect without a
            // restart; the login falls back to an empty string when EmailLogin is not set.
            return new PasswordAuthentication(GlobalSettings.getProperty(
                    "EmailLogin", ""), myPassword
                    .getProperty("MxSMTPPassword"));
        }
    }// end of a private inner class

    /**
     * Returns the task status value rather than a success flag: the status starts at COMPLETE and
     * can only be raised by CallTheJavaMailTransportSender, so the result reflects the worst
     * outcome across all attempts, with the exit code and details left in errObj.
     */
    public int SendEmail(String to, String from, String cc, String host,
            String subject, AlertObject notice, String userName,
            int emailFormatType, String emailEncoding, AutomationTaskStatus errObj) {
        String toAddr = to;
        String ccAddr = cc;
        boolean bDone = false;
        // Reset first because the helper only ever raises the status, comparing against its
        // current value.
        errObj.setStatus(MxJobState_t.Values.COMPLETE.getValue());
        while (!bDone) {
            try {
                // the job object is where the status is.
                CallTheJavaMailTransportSender(toAddr, from, ccAddr, host,
                        subject, notice, userName, emailFormatType,
                        emailEncoding, errObj);
                // Reached whether the sender returned true or false; only a SendFailedException,
                // which the helper rethrows after recording it, leads to another attempt.
                bDone = true;
            } catch (SendFailedException sfe) {
                // retry with only the valid addresses that were not sent to
                Address[] validUnsent = sfe.getValidUnsentAddresses();
                // JavaMail returns null when no valid recipient was left unsent, so there is
                // nothing to retry.
                if (validUnsent != null) {
                    String prevTo = toAddr;
                    String prevCc = ccAddr;
                    // The retry sends every still-valid address as To and drops CC. Example: to
                    // "a@x,b@x", cc "c@x", server rejects b@x and leaves a@x and c@x unsent; the
                    // next attempt uses to "a@x,c@x" with an empty cc.
                    toAddr = "";
                    ccAddr = "";
                    toAddr = validUnsent[0].toString();
                    // Joins the remaining addresses with commas using each Address's string form,
                    // which may differ in spacing or quoting from what the caller passed.
                    for (int i = 1; i < validUnsent.length; i++) {
                        toAddr = toAddr + ",";
                        toAddr = toAddr + validUnsent[i].toString();
                    }

                    // Stops when the server reports exactly the addresses that were just tried.
                    bDone = toAddr.equals(prevTo) && prevCc.length() == 0;

                } else {
                    // No unsent addresses: stop, keeping whatever status and details the failed
                    // attempt recorded.
                    bDone = true;
                }
            }
        }
        // Example: 600 characters of accumulated details keep only characters 0 to 495.
        if (errObj.getDetails().length() > MAX_DETAILS) {
            errObj.setDetails(errObj.getDetails().substring(0, MAX_DETAILS));
        }
        return errObj.getStatus();
    }

    /**
     * CallTheJavaMailTransportSender
     * 
     * @param to
     *            String
     * @param from
     *            String
     * @param cc
     *            String
     * @param host
     *            String
     * @param subject
     *            String
     * @param notice
     *            AlertObject
     * @param userName
     *            String
     * @param emailFormatType
     *            int
     * @param emailEncoding
     *            String
     * @param errobj
     *            AutomationTaskStatus
     * @return boolean
     * @throws SendFailedException
     */
    private boolean CallTheJavaMailTransportSender(String to, String from,
            String cc, String host, String subject, AlertObject notice,
            String userName, int emailFormatType, String emailEncoding,
            AutomationTaskStatus errobj) throws SendFailedException {
        // Turns on JavaMail's own session tracing when emailDebug is at level 20 or above, set a
        // few lines below.
        boolean debug = false;
        DebugOutput.log(emailDebug, 20,
                new StringBuffer().append("Attempting Email to ").append(to)
                        .append(" CC ").append(cc).append(" host ")
                        .append(host).append(" Using format of ").append(
                                emailFormatType).toString());
        // Stays null if the alert type cannot be resolved; the subject then gets an empty
        // description part rather than the send failing.
        AlertTypeObject alType = null;
        try {
            alType = AlertController.getDefaultController().getAlertType(
                    notice.getType(), Locale.getDefault());
        } catch (Exception ex) {
            emailDebug.exception(ex);
        }
        if (emailDebug.check(20))
            debug = true;
        try {
            Properties props = new Properties();
            Session session;
            // An empty host ends the attempt before any message is built: exit code 100, status
            // raised to at least FAILED, and false returned without throwing, so SendEmail does
            // not retry.
            if (host.compareTo("") == 0) {
                String ErrorDetails = getResString("ERR_MISSING_SMTP_HOST");
                errobj
                        .setExitCode(100);
                errobj
                        .setDetails(new StringBuffer().append(
                                errobj.getDetails()).append("\n").append(
                                ErrorDetails).toString());
                // Raises the status only when FAILED is larger than the current value, so a larger
                // earlier status is kept.
                if (MxJobState_t.Values.FAILED.getValue() > errobj.getStatus()) {
                    errobj.setStatus(MxJobState_t.Values.FAILED.getValue());
                }

                DebugOutput.log(emailDebug, 5,
                        new StringBuffer().append("EMAIL Error:").append(
                                ErrorDetails).toString());
                return false;
            }
            // JavaMail picks the SMTP server from this session property; the port and other
            // properties stay at their defaults.
            props.put("mail.smtp.host", host);
            // Authentication is enabled only when the global setting equals "true", ignoring case;
            // any other value, including an unset one, sends without credentials.
            if (GlobalSettings.getProperty("EmailRequiresAuth", "")
                    .equalsIgnoreCase("true")) {
                props.put("mail.smtp.auth", "true");
                session = Session.getInstance(props,
                        new MyEmailAuthenticator());
            } else {
                session = Session.getInstance(props, null);
            }
            // Affects only JavaMail's protocol trace for this session, not the DebugOutput
            // logging.
            session.setDebug(debug);
            MimeMessage msg = new MimeMessage(session);
            // An empty sender makes JavaMail fill in the From address from the session or local
            // defaults; otherwise the address is parsed and a malformed one raises
            // AddressException, handled below with exit code 102.
            if (from.compareTo("") == 0) {
                msg.setFrom();
            } else {
                InternetAddress ia = new InternetAddress(from);
                msg.setFrom(ia);
            }
            // Empty To or CC lists are left unset; non-empty ones are parsed strictly, so bad
            // syntax raises AddressException instead of being silently accepted.
            if (to.compareTo("") != 0) {
                msg.setRecipients(Message.RecipientType.TO, InternetAddress
                        .parse(to, true));
            }
            if (cc.compareTo("") != 0) {
                msg.setRecipients(Message.RecipientType.CC, InternetAddress
                        .parse(cc, true));
            }
            // A null subject is treated as empty so the combined subject still builds.
            if (subject == null) {
                subject = "";
            }
            // Subject format is device, short description, caller subject. Example: device
            // "srv01", description "Disk Full", subject "urgent" gives "srv01: Disk Full: urgent";
            // with no alert type it gives "srv01: : urgent".
            String combinedSub = new StringBuffer().append(
                    notice.getDevice().getDeviceName()).append(": ").append(
                    alType != null ? alType.getShortDescription() : "").append(": ")
                    .append(subject).toString();
            // The charset lets JavaMail encode non-ASCII subject text with the chosen email
            // encoding.
            msg.setSubject(combinedSub, emailEncoding);
            msg.setSentDate(new Date());
            // Create the message part
            // -------------------------------------------------------
            MimeBodyPart mbp1 = new MimeBodyPart();
            // The user is resolved from the name so handlers can tailor the text; if lookup throws
            // MxException the handlers receive a null user instead of the send failing.
            MxUser theTaskExecuter = null;
            try {
                MxUserName uName = new MxUserName(userName);
                MxObjectID uID = new MxObjectID(uName);
                theTaskExecuter = MxUserController.getDefaultController()
                        .getUser(uID);
            } catch (MxException e) {
                theTaskExecuter = null;
            }
            StringBuffer theFullBody;
            // Format 3 builds an HTML body, 2 a short paging text, and 1 or any other value the
            // standard text body.
            switch (emailFormatType) {
            case 3:
                theFullBody = getHtmlEmailText(notice, emailEncoding,
                        theTaskExecuter);
                // These headers are set on the body part before the data handler supplies the HTML
                // content in the chosen charset.
                mbp1.setHeader("Mime-Version", "1.0");
                mbp1.setHeader("Content-Transfer-Encoding", "quoted-printable");
                mbp1.setHeader("X-Mailer", "sendhtml");
                mbp1.setHeader("Content-Type", "text/html");
                mbp1.setDataHandler(new DataHandler(new ByteArrayDataSource(
                        theFullBody.toString(), "text/html", emailEncoding)));
                break;
            case 2:
                String operationName = " ";
                // Paging text goes out as plain text in the given encoding, without the 8bit
                // header used by the default case.
                theFullBody = getPagingEmailText(notice, theTaskExecuter);
                mbp1.setText(theFullBody.toString(), emailEncoding);
                break;
            case 1:
            default:
                // Any unknown format value falls through to this standard text, so a bad setting
                // still produces an email.
                theFullBody = getOrigEmailText(notice, theTaskExecuter);
                mbp1.setText(theFullBody.toString(), emailEncoding);
                // Marks the plain body as 8bit so non-ASCII characters in the chosen encoding are
                // sent without further transfer encoding.
                mbp1.setHeader("Content-Transfer-Encoding", "8bit");
                break;
            }
            // With EmailFormat debugging on, all three formats are rendered and written to a
            // diagnostic file; the returned page is discarded and the message being sent is
            // unaffected.
            if (emailFormatDebug.check(1)) {
                StringBuffer emailOrigText = getOrigEmailText(notice,
                        theTaskExecuter);
                StringBuffer emailPageText = getPagingEmailText(notice,
                        theTaskExecuter);
                getMyHtmlEmailText(notice, theTaskExecuter, emailOrigText
                        .toString(), emailPageText.toString(), combinedSub,
                        emailEncoding);
            }
            // At level 25 the whole body is logged, which can be large for HTML messages.
            DebugOutput.log(emailDebug, 25, new StringBuffer()
                    .append("Email Body:\n").append(theFullBody).toString());
            // create the Multipart and add it to the message
            Multipart mp = new MimeMultipart();
            // The single body part is wrapped in a multipart, so even the plain-text formats go
            // out as multipart messages.
            mp.addBodyPart(mbp1);
            msg.setContent(mp);
            // With EmailBlock debugging at level 5 or above the message is built but never sent,
            // yet the method still logs success and returns true.
            if (!emailBlockDebug.check(5)) {
                Transport.send(msg);
            }
            DebugOutput.log(emailDebug, 20,
                    "EMail sent OK ");
            // Success leaves the status as it was, COMPLETE unless an earlier attempt raised it.
            return true;
        } // end of try
        catch (MessagingException mex) {
            DebugOutput.log(emailDebug, 5,
                    new StringBuffer().append("Email message exception ")
                            .append(mex).toString());
            String ExceptionDisplay;
            // Handled first because it is the only failure SendEmail can retry; AddressException
            // and other MessagingException subclasses are checked after it.
            if (mex instanceof SendFailedException) {
                StringBuffer InvalidAddresses = new StringBuffer("");
                SendFailedException sfe = (SendFailedException) mex;
                Address[] invalid = sfe.getInvalidAddresses();
                // The message text is cleaned of exception class prefixes, the nested-exception
                // marker and line breaks so it fits on one details line.
                String mexText = mex.getLocalizedMessage();
                mexText = mexText.replaceAll("nested exception is\\:", "");
                mexText = mexText.replaceAll(
                        "javax\\.mail\\.SendFailedException\\:", "");
                mexText = mexText.replaceAll(
                        "javax\\.mail\\.MessagingException\\:", "");
                mexText = mexText.replaceAll("java\\.net\\.ConnectException\\:",
                        "");
                mexText = mexText.replaceAll(
                        "java\\.net\\.UnknownHostException\\:", "");
                mexText = mexText.replaceAll("\n", "");
                // Rejected addresses are listed after the cleaned text. Example: invalid b@x and
                // d@y give "<text>: (b@x, d@y)".
                if (invalid != null) {
                    for (int i = 0; i < invalid.length; i++) {
                        if (i != 0) {
                            InvalidAddresses = InvalidAddresses.append(", ");
                        }
                        InvalidAddresses = InvalidAddresses.append(invalid[i]);
                    }
                    ExceptionDisplay = new StringBuffer().append(mexText)
                            .append(": (").append(InvalidAddresses.toString())
                            .append(")").toString();
                } else {
                    ExceptionDisplay = mexText;
                }
                // Exit code 104 and at least SOME_FAILURES are recorded before rethrowing, so each
                // retry adds its own details line.
                errobj
                        .setExitCode(104);
                // list the failure
                if (MxJobState_t.Values.SOME_FAILURES.getValue() > errobj
                        .getStatus()) {
                    errobj.setStatus(MxJobState_t.Values.SOME_FAILURES
                            .getValue());
                }
                errobj.setDetails(new StringBuffer().append(
                        errobj.getDetails()).append("\n").append(
                        ExceptionDisplay).toString());
                DebugOutput.log(emailDebug, 5,
                        new StringBuffer().append(" reason:").append(
                                ExceptionDisplay).toString());
                // Rethrown so SendEmail can inspect the valid unsent addresses and try again.
                throw (SendFailedException) mex;
            } else if (mex instanceof AddressException) {
                // getRef holds the address text that failed to parse, so the details show which
                // entry was bad.
                AddressException aex = (AddressException) mex;
                ExceptionDisplay = new StringBuffer().append(
                        aex.getLocalizedMessage()).append(": ").append(
                        aex.getRef()).toString();
                ExceptionDisplay = ExceptionDisplay.replaceAll(
                        "nested exception is\\:", "");
                ExceptionDisplay = ExceptionDisplay.replaceAll(
                        "javax\\.mail\\.AddressException\\:", "");
                ExceptionDisplay = ExceptionDisplay.replaceAll("\n", "");
                DebugOutput.log(emailDebug, 5,
                        ExceptionDisplay);
                // An address parse failure records exit code 102 and returns false without a
                // retry.
                errobj
                        .setExitCode(102);
                if (MxJobState_t.Values.SOME_FAILURES.getValue() > errobj
                        .getStatus()) {
                    errobj.setStatus(MxJobState_t.Values.SOME_FAILURES
                            .getValue());
                }
                errobj.setDetails(new StringBuffer().append(
                        errobj.getDetails()).append("\n").append(
                        ExceptionDisplay).toString());
            } else {
                // Any other messaging failure, such as a connection problem not wrapped as a send
                // failure, records exit code 103.
                DebugOutput.log(emailDebug, 5,
                        mex.getLocalizedMessage());
                errobj
                        .setExitCode(103);
                if (MxJobState_t.Values.SOME_FAILURES.getValue() > errobj
                        .getStatus()) {
                    errobj.setStatus(MxJobState_t.Values.SOME_FAILURES
                            .getValue());
                }
                errobj.setDetails(new StringBuffer().append(
                        errobj.getDetails()).append("\n").append(
                        mex.getLocalizedMessage()).toString());
            }
            return false;
        } // end of catch (MessagingException mex)
        catch (Exception ex) {
            DebugOutput.log(emailDebug, 5,
                    new StringBuffer().append("Email error exception ").append(
                            ex).toString());
            // Non-messaging failures, including exceptions thrown by the alert handlers while
            // building a body, end here with exit code 103 and a printed stack trace.
            ex.printStackTrace();
            errobj
                    .setExitCode(103);
            if (MxJobState_t.Values.SOME_FAILURES.getValue() > errobj
                    .getStatus()) {
                errobj
                        .setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
            }
            errobj.setDetails(new StringBuffer().append(errobj.getDetails())
                    .append("\n").append(ex.getLocalizedMessage()).toString());
            return false;
        }
    }

    /**
     * getOrigEmailText
     * 
     * @param notice
     *            AlertObject
     * @param theExeUser
     *            MxUser
     * @return StringBuffer
     */
    public StringBuffer getOrigEmailText(AlertObject notice, MxUser theExeUser) {
        NoticeHandlerInterface handler;
        // The initial capacity only presizes the buffer; it does not limit the text.
        StringBuffer EmailFullText = new StringBuffer(4096);
        try {
            AlertTypeObject alType = AlertController.getDefaultController()
                    .getAlertType(notice.getType());
            // If the alert type or its handler cannot be obtained, the email body becomes the
            // localized formatting error text instead of failing the send.
            handler = alType.getHandlerClass();
        } catch (Exception ex) {
            emailDebug.log(5, new StringBuffer().append(
                    "Error getting paging text from handler ")
                    .append(ex).toString());
            emailDebug.exception(ex);
            EmailFullText.append(getResString("ERR_FORMATTING_TEXT"));
            return EmailFullText;
        }
        StringWriter writer = new StringWriter();
        // Outside the try block, so a handler exception propagates to the caller; in
        // CallTheJavaMailTransportSender it is recorded with exit code 103. The language passed to
        // the handler is always "en".
        handler.getEmailText(notice, writer, "en", theExeUser);
        String text = writer.toString();
        // An empty handler result is replaced by a localized message so the email never has an
        // empty body.
        if (text != null && text.length() > 0) {
            EmailFullText.append(text);
        } else {
            EmailFullText.append(getResString("ERR_NO_ADDL_INFO"));
        }
        return EmailFullText;
    }

    /**
     * getPagingEmailText
     * 
     * @param notice
     *            AlertObject
     * @param theExeUser
     *            MxUser
     * @return StringBuffer
     */
    public StringBuffer getPagingEmailText(AlertObject notice, MxUser theExeUser) {
        NoticeHandlerInterface handler;
        StringBuffer EmailFullText = new StringBuffer(4096);
        try {
            AlertTypeObject alType = AlertController.getDefaultController()
                    .getAlertType(notice.getType());
            handler = alType.getHandlerClass();
        } catch (Exception ex) {
            emailDebug.log(5, new StringBuffer().append(
                    "Error getting paging text from handler ")
                    .append(ex).toString());
            emailDebug.exception(ex);
            EmailFullText.append(getResString("ERR_FORMATTING_TEXT"));
            return EmailFullText;
        }

        StringWriter writer = new StringWriter();
        // Same lookup and fallback as getOrigEmailText, but the handler's paging renderer is used
        // and an empty result falls back to a different message.
        handler.getPagingText(notice, writer, 4096, "en", theExeUser);
        String text = writer.toString();
        if (text != null && text.length() > 0) {
            EmailFullText.append(text);
        } else {
            EmailFullText.append(getResString("ERR_NO_EVENT_OR_DEVICE"));
        }
        return EmailFullText;
    }

    /**
     * getHtmlEmailText
     * 
     * @param notice
     *            AlertObject
     * @param emailEncoding
     *            String
     * @param theExeUser
     *            MxUser
     * @return StringBuffer
     */
    public StringBuffer getHtmlEmailText(AlertObject notice,
            String emailEncoding, MxUser theExeUser) {
        NoticeHandlerInterface handler;
        // Handler lookup failures return only the error text, without the HTML wrapper built
        // below.
        StringBuffer EmailFullText = new StringBuffer(8096);

        try {
            AlertTypeObject alType = AlertController.getDefaultController()
                    .getAlertType(notice.getType());
            handler = alType.getHandlerClass();
        } catch (Exception ex) {
            emailDebug.log(5, new StringBuffer().append(
                    "Error getting paging text from handler ")
                    .append(ex).toString());
            emailDebug.exception(ex);
            EmailFullText.append(getResString("ERR_FORMATTING_TEXT"));
            return EmailFullText;
        }
        StringWriter writer = new StringWriter();
        try {
            Locale locale = Locale.getDefault();
            TimeZone tz = TimeZone.getDefault();
            // Rendered with the server's default locale and time zone; any exception is swallowed,
            // so whatever the handler wrote before failing is still used.
            handler.getHTML(notice, writer, locale, tz, theExeUser,
                    2);
        } catch (Exception ex) {
        } // eat it
        // The meta tag declares the same charset the body part is encoded with, so mail clients
        // decode the HTML consistently.
        EmailFullText.append("<HTML><HEAD>\n");
        EmailFullText
                .append(new StringBuffer()
                        .append(
                                "<meta http-equiv=\"content-type\" content=\"text/html; charset=")
                        .append(emailEncoding).append("\">\n").toString());
        // The stylesheet is inlined because an email body has no access to the console's external
        // style sheets.
        appendHtmlStyle(EmailFullText);
        EmailFullText.append("</HEAD><BODY>\n");
        // Only an empty writer triggers the fallback message; partial output from a failed render
        // is kept as is.
        String text = writer.toString();
        if (text != null && text.length() > 0) {
            EmailFullText.append(text);
        } else {
            EmailFullText.append(getResString("ERR_NO_EVENT_OR_DEVICE"));
        }
        EmailFullText.append("</BODY>\n");
        return EmailFullText;
    }

    /**
     * appendHtmlStyle
     * 
     * @param EmailFullText
     *            StringBuffer
     */
    public static void appendHtmlStyle(StringBuffer EmailFullText) {
        // Static so both HTML builders can share it; it only appends a fixed CSS block between the
        // STYLE tags and reads no state.
        EmailFullText.append("<STYLE TYPE=\"text/css\">\n");
        EmailFullText
                .append("body, th, td, div, p, button, select, input {font-family:Arial,sans-serif;}\n");
        EmailFullText.append("body,td,input,button,th,caption {font-size:70%;}\n");
        EmailFullText
                .append("* html body,* html td,* html input,* html button,* html th {font-size:67%;}\n");
        EmailFullText.append("select {font-size:100%;}\n");
        EmailFullText
                .append("div td,body input, body button,td input, td button, th input, th button,body div,body table, body td, body th, body caption{font-size:100%;}\n");
        EmailFullText.append("body,td,p {color:#000;}\n");
        EmailFullText
                .append("h1,h2,h3,h4,h5 {margin:5px 0px 10px 0px;color:#000;}\n");
        EmailFullText.append("h1 {font-size:180%;font-weight:normal;}\n");
        EmailFullText.append("h2 {font-size:170%;font-weight:normal;}\n");
        EmailFullText.append("h3 {font-size:150%;}\n");
        EmailFullText.append("h4 {font-size:130%;}\n");
        EmailFullText.append("h5 {font-size:100%;}\n");
        EmailFullText.append("hr {border:0px;\n");
        // The highlight selectors further down are appended without line breaks, so they join into
        // one comma-separated selector list that ends in a single rule.
        EmailFullText
                .append(
                        "height:1px;overflow:hidden;color:#999;background-color:#9990;margin-top:6px;margin-bottom:6px;}\n")
                .append("* html hr {margin-top:-6px;position:relative;top:6px;}\n")
                .append(
                        "tbody tr th.propertyName {background-color:#968F89;font-weight:bold;text-align:left;vertical-align:top;padding:3px 5px 2px 5px;color:#fff;border-right:1px solid #ccc;border-bottom:1px solid #ccc;width: 150px;}\n")
                .append(
                        "td.propertyValue {white-space: normal;width: auto;}\n")
                .append(
                        "caption {background-color:#716B66;font-weight:bold;text-align:left;vertical-align:top;padding:3px 5px 2px 5px;color:#fff;}\n")
                .append(
                        "dataTable, .scrollingTable, .treeTable, .propertyViewTable {border:1px solid #968F89;border-top-width:0px;border-collapse:collapse;}\n")
                .append(
                        ".dataTable td, .scrollingTable td, .treeTable td, .propertyViewTable td{background-color:#eeeeee;border-top:1px solid #ccc;vertical-align:top;white-space:nowrap;}\n")
                .append(
                        ".treeTable td {background-color:#f5f5f5;}\n")
                .append(
                        ".dataTable, .scrollingTable, .treeTable, .propertyViewTable {width:100%;}\n")
                .append(
                        ".dataTable td.iconCell, .scrollingTable td.iconCell, .treeTable td.iconCell, .propertyViewTable td.iconCell,.dataTable th.iconCell, .scrollingTable th.iconCell, .treeTable th.iconCell, .propertyViewTable th.iconCell {padding:4px 5px 2px 5px;}\n")
                .append(
                        ".dataTable th.checkboxCell, .scrollingTable th.checkboxCell, .treeTable th.checkboxCell, .propertyViewTable th.checkboxCell,.dataTable td.checkboxCell, .scrollingTable td.checkboxCell, .treeTable td.checkboxCell, .propertyViewTable td.checkboxCell{padding:0px 5px;}\n")
                .append(
                        ".dataTable td.editableFieldCell, .scrollingTable td.editableFieldCell, .treeTable td.editableFieldCell,.propertyViewTable th.editableFieldCell,.dataTable th.editableFieldCell, .scrollingTable th.editableFieldCell,.treeTable th.editableFieldCell, .propertyViewTable th.editableFieldCell {padding:2px 4px;}\n")
                .append(
                        ".dataTable td, .scrollingTable td, .treeTable td, .propertyViewTable td {padding:2px 5px 1px 5px;}\n")
                .append(
                        "tr.summaryRow td{background:#fff;}\n")
                .append(
                        "tr.summaryRow td {border-top:1px solid #999;text-align:right;font-weight:bold;}\n")
                .append(
                        "tr td.rowSummaryCell,tr.altRowColor td.rowSummaryCell {background: #F9F9F9;font-weight:bold;text-align:right;}\n")
                .append(
                        "td.iconCell {text-align:center;}\n")
                .append(
                        ".dataTable td.numericalCell, .dataTable th.numericalCell, .propertyViewTable th.numericalFieldCell {text-align:right;}\n")
                .append(
                        "tr.captionRow a:link,tr.captionRow a:visited,tr.captionRow a:active,tr.captionRow a:hover ,div.visualColumnHeader a:link,div.visualColumnHeader a:visited,div.visualColumnHeader a:active,div.visualColumnHeader a:hover {color:#fff;text-decoration:none;}\n")
                .append(
                        "tr.altRowColor td {background-color:#f5f5f5;}\n")
                .append(
                        ".dataTable tr td.sorted, .scrollingTable tr td.sorted, .treeTable tr td.sorted, .propertyViewTable tr td.sorted,div.headerDivOuter div.headerDivInner div.sorted {background-color:#dfdfdf;}\n")
                .append(
                        ".dataTable th.sortedDescending, .scrollingTable th.sortedDescending, .propertyViewTable th.sortedDescending,div.headerDivOuter div.headerDivInner div.sortedDescending,div.headerDivOuter div.headerDivInner div.sortedDescending,div.headerDivOuter div.headerDivInner div.sortedDescending {background-image:url(../images/sorted_column_desc_bg.gif);background-position:right top;padding-right:20px;}\n")
                .append(
                        ".dataTable th.sortedAscending, .scrollingTable th.sortedAscending, .propertyViewTable th.sortedAscending,div.headerDivOuter div.headerDivInner div.sortedAscending,div.headerDivOuter div.headerDivInner div.sortedAscending,div.headerDivOuter div.headerDivInner div.sortedAscending {background-image:url(../images/sorted_column_asc_bg.gif);background-position:right top;padding-right:20px;}\n")
                .append(
                        "th.sortable, th.sortedAscending, th.sortedDescending,div.headerDivOuter div.headerDivInner div.sortable,div.headerDivOuter div.headerDivInner div.sortedAscending,div.headerDivOuter div.headerDivInner div.sortedDescending {cursor:pointer;cursor:hand;}\n")
                .append(

                        ".dataTable         tr.rowHighlight td,")
                .append(
                        ".scrollingTable    tr.rowHighlight td,")
                .append(
                        ".treeTable         tr.rowHighlight td,")
                .append(
                        ".propertyViewTable tr.rowHighlight td,")
                .append(
                        ".dataTable tr td.cellHighlight,")
                .append(
                        ".scrollingTable    tr td.cellHighlight,")
                .append(
                        ".treeTable tr td.cellHighlight,")
                .append(
                        ".propertyViewTable tr td.cellHighlight {background-color:#9cf;}\n")
                .append(
                        ".scrollingTable thead {display:none;}\n")
                .append(
                        ".scrollingTable tr.dummyRow td {margin:0;border:0;padding:0;background-color:#968F89;}\n")
                .append(
                        "tr.noDataRow td {text-align:center;}\n")
                .append(
                        ".scrollingTable tr.dummyRow div{height:1px;overflow:hidden;}\n")
                .append(
                        "a:link, a:visited, a:active, a:hover {color:#039;text-decoration:none;}\n")
                .append(
                        "a:hover {text-decoration:underline;}\n");
        // The closing tag must follow every appended rule, or the rest of the page would be read
        // as CSS.
        EmailFullText.append("</STYLE>\n");
    }

    /**
     * Builds a diagnostic page combining the subject, standard text, pager text and handler HTML,
     * writes it to a file under the debug directory and returns it; only
     * CallTheJavaMailTransportSender calls it, when EmailFormat debugging is on.
     */
    public StringBuffer getMyHtmlEmailText(AlertObject notice,
            MxUser theExeUser, String standard, String pager, String subj,
            String emailEncoding) {
        AlertTypeObject theAlertType;
        StringBuffer EmailFullText = new StringBuffer(4096);
        // If the alert type cannot be resolved, an empty buffer is returned and no file is
        // written.
        try {
            theAlertType = AlertController.getDefaultController().getAlertType(
                    notice.getType(), Locale.getDefault());
        } catch (Exception ex) {
            return EmailFullText;
        }
        StringWriter writer = new StringWriter();
        try {
            NoticeHandlerInterface handler = theAlertType.getHandlerClass();
            Locale locale = Locale.getDefault();
            TimeZone tz = TimeZone.getDefault();
            handler.getHTML(notice, writer, locale, tz, theExeUser,
                    2);
        } catch (Exception ex) {
        }
        EmailFullText.append("<HTML><HEAD>");
        EmailFullText
                .append(new StringBuffer()
                        .append(
                                "<meta http-equiv=\"content-type\" content=\"text/html; charset=")
                        .append(emailEncoding).append("\">\n<TITLE>")
                        .toString());
        // Both descriptions come from the alert type resolved above and are inserted without HTML
        // escaping.
        EmailFullText.append(theAlertType.getShortDescription());
        EmailFullText.append("</TITLE>");
        appendHtmlStyle(EmailFullText);
        EmailFullText.append("</HEAD><BODY>\n");
        EmailFullText
                .append(new StringBuffer().append("<h1>")
                        .append(theAlertType.getLongDescription()).append(
                                "</h1>").toString());

        // The standard and pager texts are wrapped in pre blocks so their line breaks and spacing
        // stay as the handlers produced them.
        EmailFullText
                .append(new StringBuffer().append(
                        "<hr width=\"100%\" align=\"center\"><h3>Subject:</h3>")
                        .append(subj).append("<br>").append(
                                "<h3>Standard</h3>\n").append("<pre>").append(
                                standard).append("</pre>\n").append(
                                "<hr width=\"100%\" align=\"center\">").append(
                                "<h3>Pager</h3>\n").append("<pre>").append(
                                pager).append("</pre>\n").append(
                                "<hr width=\"100%\" align=\"center\">").append(
                                "<h3>HTML</h3>\n").toString());
        String text = writer.toString();
        if (text != null && text.length() > 0) {
            EmailFullText.append(text);
        } else {
            EmailFullText.append(getResString("ERR_NO_EVENT_OR_DEVICE"));
        }
        EmailFullText.append("</BODY>\n");
        EmailFullText.append("</HTML>\n");
        File theFile = null;
        try {
            // Create the output file
            TrapDisplayObject tdo = new TrapDisplayObject(notice);
            // The trap data loaded here is used only to find the enterprise value for the file
            // name; the success flag is not checked, so a failed load leads to the shorter name.
            initializeTrapDisplayObject(tdo, notice, "en");
            tdo.getTrapId();
            String ent = tdo.getEnterpriseOid();
            // Example: enterprise "ent1" and type id "42" give
            // "mxportal/mailDebug/trapdesc/ent1-42.html"; a blank enterprise gives ".../42.html".
            if (ent != null && ent.trim().length() > 0) {
                theFile = new File(new StringBuffer().append(
                        TRAPDESC_MAIL_DEBUG_DIR).append(ent).append("-")
                        .append(theAlertType.getTypeIdStr()).append(".html")
                        .toString());
            } else {
                theFile = new File(new StringBuffer().append(
                        TRAPDESC_MAIL_DEBUG_DIR).append(
                        theAlertType.getTypeIdStr()).append(".html")
                        .toString());
            }
            // An existing file is deleted first so createNewFile can succeed and each run
            // overwrites the previous page.
            if (theFile.exists())
                theFile.delete();
            // createNewFile throws if the debug directory does not exist; that lands in the catch
            // below, which prints an error and still returns the page.
            if (theFile.createNewFile()) {
                PrintWriter fileWriter = new PrintWriter(new FileOutputStream(
                        theFile));
                fileWriter.write(EmailFullText.toString());
                fileWriter.flush();
                fileWriter.close();
            } else {
                System.out.println("Error!  File cannot be created.  Exiting.");
                return EmailFullText;
            }
        } catch (Exception e) {
            if (theFile != null) {
                System.out.println(new StringBuffer().append("Error!  File ")
                        .append(theFile.getAbsolutePath()).append(
                                " cannot be created.  Exiting.").toString());
            } else {
                System.out
                        .println("Error!  Output file cannot be created.  Exiting.");
            }
            return EmailFullText;
        }
        System.out.println("EmailFormatDebug: printed trap format.");
        return EmailFullText;
    }

    /**
     * Looks up the trap record for a notice and returns its rec_id, or -1 when there is no row or
     * the query fails; the caller owns the connection and this method does not release it.
     */
    public int findTrapRecId(Connection con, int nNoticeId,
            TrapDisplayObject tdo) {
        Statement queryStmt = null;
        int nRecId = -1;
        try {
            queryStmt = con.createStatement();
            int nTrapId = -1;
            String queryRequest = new StringBuffer().append(
                    "SELECT rec_id, trap_id from trapData WHERE notice_id = ")
                    .append(nNoticeId).toString();

            ResultSet rs = queryStmt.executeQuery(queryRequest);
            // With several matching rows the last one wins for both the return value and the
            // values stored in tdo.
            while (rs.next()) {
                nRecId = rs.getInt("rec_id");
                nTrapId = rs.getInt("trap_id");
                // A null tdo only skips the setters, so the method can also be used just to fetch
                // the record id.
                if (tdo != null) {
                    tdo.setTrapId(nTrapId);
                    tdo.setTrapDbRec(nRecId);
                }
            }
            rs.close();
        } catch (SQLException e) {
            return -1;
        } catch (Exception e) {
            DebugOutput.log(TrapDisplayObject.snmpTrapDebug,
                    5, new StringBuffer().append(
                            "Find rec ID error ").append(e.getMessage())
                            .toString());
            return -1;
        } finally {
            // Closing the statement in finally also closes a result set left open by an early
            // exception, as JDBC requires.
            try {
                if (queryStmt != null) {
                    queryStmt.close();
                }
            } catch (Exception e) {
            }
        }
        return nRecId;
    }

    /****************************************************************************
     * initializeTrapDisplayObject - sets up database connection and initializes
     * the data for the trap from the DB.
     ****************************************************************************
     */
    public boolean initializeTrapDisplayObject(TrapDisplayObject displayObj,
            AlertObject notice, String language) {
        Connection con = null;
        Statement stmt = null;
        boolean successStatus = false;

        // get the database connection
        try {
            // Reads the notice's id, device and generation time up front; the time is formatted by
            // XeDateAndTime before the database work.
            int notice_id = notice.getId();
            MxNode device = notice.getDevice();
            Date dateTime = notice.getGenerated().getTime();
            String timeStr = "";
            timeStr = XeDateAndTime
                    .getXeDateAndTime(dateTime);
            String trapSource = device.getDeviceName();
            // The string argument labels the connection for the database manager; the connection
            // is released in the finally block on every path, including the early returns below.
            con = DatabaseManager.getDefaultDatabase().getConnection(
                    "protocol.snmp.trap.GenericTrapNoticeHandler:218");
            // A missing record stops initialization before any setters run, and the method reports
            // false.
            int rec_id = findTrapRecId(con, notice_id, displayObj);
            if (rec_id == -1) {
                return successStatus;
            }

            displayObj.setTrapSource(trapSource);
            displayObj.setTrapReceived(timeStr);
            // initDbValues reads the rest of the trap data over the same connection, so it must
            // run before the finally block releases it.
            boolean tempStatus = displayObj.initDbValues(con);
            if (!tempStatus) {
                return successStatus;
            }
            successStatus = true;

        } catch (SQLException e) {
            e.printStackTrace();
            return successStatus;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
            }
            try {
                if (con != null) {
                    // Release errors are ignored so they cannot replace the method's result.
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                }
            } catch (Exception e) {
            }
        }
        return successStatus;
    }

    /**
     * Never returns null: a missing key yields "string not found: " followed by the key, so
     * callers can append the result directly.
     */
    public String getResString(String ident) {
        String str = null;
        try {
            str = resBundle.getString(ident);
        } catch (MissingResourceException e) {
            str = new StringBuffer().append("string not found: ").append(ident)
                    .toString();
        }
        return str;
    }

    /**
     * Set by the static block; the mail debug subsystems below are initialized once per class load
     * and shared by every Emailer instance.
     */
    static Class emailerClass;
    public static DebugSubsystem emailDebug;
    public static DebugSubsystem emailFormatDebug;
    /**
     * Checked at level 5 before Transport.send; when active, messages are built and logged but not
     * sent.
     */
    public static DebugSubsystem emailBlockDebug;
    static {
        // The field is still null when this block runs, so loadClass always resolves the class by
        // name here.
        emailerClass = (emailerClass == null ? loadClass("com.hp.mx.core.tools.actiononevents.Emailer") : emailerClass);
        emailDebug = new DebugSubsystem(emailerClass);
        // Looked up by name, so these subsystems can be switched on separately from the
        // class-level emailDebug output.
        emailFormatDebug = DebugOutput.getDebugSubsystem("EmailFormat");
        emailBlockDebug = DebugOutput.getDebugSubsystem("EmailBlock");
    }

    /**
     * Converts a ClassNotFoundException into NoClassDefFoundError, so a failure here aborts class
     * initialization instead of leaving emailerClass null.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
