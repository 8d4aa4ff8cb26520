// Stand-in for the server at the applet's code base that receives error
//  reports: prints the decoded path and query of each request and answers
//  one byte.  Usage: ReportServer port
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

public class ReportServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(
                new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            System.out.println("report: " + uri.getPath()
                    + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
            exchange.sendResponseHeaders(200, 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write('0');
            }
        });
        server.start();
    }
}
