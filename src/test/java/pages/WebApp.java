package pages;

import com.ibm.ccd.common.context.common.DBContext;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web app as jetty:run serves it (same web.xml and webapp folder), started once on a free
 * local port; a browser with its own cookies; the database the web app uses.
 */
public class WebApp
{
    /**
     * Zero until the server is started; synchronized so it starts only once.
     */
    private static int port;

    static synchronized int port() throws Exception
    {
        if (port == 0)
        {
            // Port 0 takes a free port; the real one is read after the start.
            final Server server = new Server(0);
            // Annotation scanning runs before jetty-web.xml so annotated classes are found.
            org.eclipse.jetty.webapp.Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
            final WebAppContext context = new WebAppContext("src/main/webapp", "/");
            // Only the apache-jsp jar is scanned for the container's resources.
            context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
            // Classes on the test classpath win over the web app's own.
            context.setParentLoaderPriority(true);
            server.setHandler(context);
            server.start();
            port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
        return port;
    }

    // a browser: each one has its own session
    static class Browser
    {
        /**
         * Its own cookie manager gives each browser its own session.
         */
        final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

        HttpResponse<String> get(final String path) throws Exception
        {
            return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port() + path)).build(), HttpResponse.BodyHandlers.ofString());
        }

        HttpResponse<String> post(final String path, final String body) throws Exception
        {
            return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port() + path)).header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        }

        // logs in through the login form; the body of the page it lands on
        String login(final String user, final String password, final String company) throws Exception
        {
            // The values are not URL-encoded, so they must hold no '&', '=', '+' or '%'.
            return post("/utils/enterLogin.jsp", "doit=chk_login&username=" + user + "&password=" + password + "&company_code=" + company).body();
        }
    }

    // runs an update on the web app's database
    static void sql(final String sql) throws Exception
    {
        try (Connection c = DBContext.open())
        {
            c.createStatement().executeUpdate(sql);
        }
    }

    // the first column of the first row of a query, as a number
    static long count(final String sql, final Object... args) throws Exception
    {
        try (Connection c = DBContext.open(); PreparedStatement ps = c.prepareStatement(sql))
        {
            for (int i = 0; i < args.length; i++)
            {
                ps.setObject(i + 1, args[i]);
            }
            final ResultSet rs = ps.executeQuery();
            // A COUNT query always returns exactly one row.
            rs.next();
            return rs.getLong(1);
        }
    }
}
