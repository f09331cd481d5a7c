package com.ibm.ccd.common.context;

import com.ibm.ccd.common.context.common.DBContext;
import com.ibm.ccd.common.context.common.GUIContext;
import com.ibm.ccd.common.context.common.LocalContext;
import com.ibm.ccd.common.context.common.LocaleContext;
import com.ibm.ccd.common.context.common.SecurityContext;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.perf.common.PerfLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * The session's context: its messages, the page registry and the sub-contexts of one user.
 */
public class AustinContext
{
    // constant value -> constant name, for every id in ResourceList
    private static final Map<Integer, String> names = new HashMap<Integer, String>();
    // constant name -> constant value
    private static final Map<String, Integer> ids = new HashMap<String, Integer>();
    // page id -> its registry line: id, url, title, add flag, Austin-only flag, menu
    private static final Map<Integer, String[]> pages = new HashMap<Integer, String[]>();
    // menu name -> its registry line: name, parent, main page, colour scheme
    private static final Map<String, String[]> menus = new HashMap<String, String[]>();

    /**
     * Runs once when the class loads. The ResourceList maps are filled before the registry is
     * read, because a page line names its page by a ResourceList constant.
     */
    static
    {
        try
        {
            // Every public field of ResourceList is read as an int constant. When two constants
            // share a value, names keeps only the last one read.
            for (final Field field : com.ibm.ccd.common.locale.ResourceList.class.getFields())
            {
                names.put(field.getInt(null), field.getName());
                ids.put(field.getName(), field.getInt(null));
            }
            // A "menu" line holds menu|name|parent|main page|scheme. A "page" line holds
            // page|constant name|id|url|title|add flag|Austin-only flag|menu. Lines of any other
            // kind are skipped.
            final BufferedReader in = new BufferedReader(new InputStreamReader(AustinContext.class.getResourceAsStream("/page_registry.txt"), StandardCharsets.UTF_8));
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                // The limit -1 keeps empty trailing fields, so an empty last field still counts
                // and the indexes stay in range.
                final String[] fields = line.split("\\|", -1);
                if (fields[0].equals("menu"))
                {
                    menus.put(fields[1], new String[] {fields[1], fields[2], fields[3], fields[4]});
                }
                else if (fields[0].equals("page"))
                {
                    // A page whose constant name is not in ResourceList is stored under the null
                    // key.
                    pages.put(ids.get(fields[1]), new String[] {fields[2], fields[3], fields[4], fields[5], fields[6], fields[7]});
                }
            }
            in.close();
        }
        catch (final Exception e)
        {
            // Any failure, including a missing registry file, makes the class unusable, and later
            // uses throw NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    private final SecurityContext securityContext = new SecurityContext();
    private final GUIContext guiContext = new GUIContext();
    private final LocaleContext localeContext = new LocaleContext();
    private final LocalContext localContext = new LocalContext();
    private final DBContext dbContext = new DBContext();
    /**
     * Each context owns its sub-contexts. PerfLog is given this context so it can reach the user
     * and the connection.
     */
    private final PerfLog perfLog = new PerfLog(this);
    private boolean valid = true;

    public String getMessage(final int id)
    {
        return getMessageByIdAndLocale(id, localeContext.getLocale());
    }

    // the message with {0}, {1}, ... replaced by the arguments
    public String getMessage(final int id, final Object[] args)
    {
        // The locale also formats the arguments; for example, 1234 prints as 1,234 in English.
        return new MessageFormat(getMessage(id), localeContext.getLocale()).format(args);
    }

    public String getMessageByIdAndLocale(final int id, final Locale locale)
    {
        // A key missing from the bundle throws MissingResourceException. An id not in ResourceList
        // gives a null key and a NullPointerException.
        return ResourceBundle.getBundle("messages", locale).getString(names.get(id));
    }

    // an image's path
    public String getImage(final int id)
    {
        return getMessage(id);
    }

    // an image tag; its attributes are single-quoted, so it fits in a double-quoted script string
    public String getImageString(final int id, final String align, final int border)
    {
        return "<img src='" + getImage(id) + "' align='" + align + "' border='" + border + "'>";
    }

    public String getPageId(final int page)
    {
        // A page missing from the registry throws NullPointerException here and in the getters
        // below.
        return pages.get(page)[0];
    }

    public String getPageURL(final int page)
    {
        return pages.get(page)[1];
    }

    public String getPageTitle(final int page)
    {
        return pages.get(page)[2];
    }

    public boolean getPageAddFlag(final int page)
    {
        // The flag is true only for "true" in any case; anything else is false.
        return Boolean.parseBoolean(pages.get(page)[3]);
    }

    public boolean getPageAustinOnlyFlag(final int page)
    {
        return Boolean.parseBoolean(pages.get(page)[4]);
    }

    // the page as a node of the menu tree, under the menu the registry puts it in
    public TopMenu2 getMenu(final int page)
    {
        // The page's node takes its parent's colour scheme. The parent chain is built again on
        // every call.
        final TopMenu2 parent = getMenu(pages.get(page)[5]);
        return new TopMenu2(getPageTitle(page), parent, page, parent.getColorSchemeName());
    }

    private TopMenu2 getMenu(final String name)
    {
        final String[] menu = menus.get(name);
        // An empty parent field marks a root menu. Every parent chain must end at a root, or the
        // recursion never stops.
        final TopMenu2 parent = menu[1].length() == 0 ? null : getMenu(menu[1]);
        // The main page is named as a ResourceList constant; an unknown name unboxes null and
        // throws NullPointerException.
        return new TopMenu2(menu[0], parent, ids.get(menu[2]), menu[3]);
    }

    // logs in from the request's user name, password and company code, the login form's names
    public void initializeContextFromRequest(final HttpServletRequest request) throws java.sql.SQLException
    {
        // A missing or blank parameter is passed on as "", so validate() never receives null.
        securityContext.validate(StringUtils.checkString(request.getParameter("username"), ""), StringUtils.checkString(request.getParameter("password"), ""), StringUtils.checkString(request.getParameter("company_code"), ""));
    }

    public SecurityContext getSecurityContext()
    {
        return securityContext;
    }

    public GUIContext getGUIContext()
    {
        return guiContext;
    }

    public LocaleContext getLocaleContext()
    {
        return localeContext;
    }

    public LocalContext getLocalContext()
    {
        return localContext;
    }

    public DBContext getDBContext()
    {
        return dbContext;
    }

    public PerfLog getPerfLog()
    {
        return perfLog;
    }

    // the effective company: the one switched to, else the user's own
    public int getCompanyId()
    {
        return securityContext.getEffCompanyId();
    }

    // true for a user of the vendor's own system company
    public boolean isAustin()
    {
        return securityContext.isSystemCompany();
    }

    // false once a page found that the user may not see it
    public boolean isValid()
    {
        return valid;
    }

    public void setValid(final boolean valid)
    {
        this.valid = valid;
    }
}
