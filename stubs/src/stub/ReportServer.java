package stub;

import app.proto.EntryListMessage;
import app.proto.ExpoSearchMessage;
import app.proto.FilterFieldMessage;
import app.proto.QuestionMessage;
import app.proto.RecordField;
import app.proto.ReportMessage;
import app.proto.RequestMessage;
import app.proto.SessionField;
import app.proto.SessionMessage;
import app.proto.UserField;
import app.proto.UserFieldMessage;
import com.daldara.visitintelligence.network.ReportsClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import net.alvotec.DataRow;

/**
 * The stub report server: a stand-in for the report server, answering on 127.0.0.1 from a
 * StubData.
 *
 * Each POST body is one DataRow frame holding a SessionMessage. Its Data records are answered in
 * order, each by its record type, into one SessionMessage frame. A login (a UserFieldMessage with
 * UserName) needs no session; any other record needs the IdentityToken of an earlier login. A
 * UserFieldMessage without UserName selects an organization or an expo (Lists). A failure is
 * answered with an error record as ReportsClient describes it: no session, Rejected (what the
 * data rules out) or a record type without an answer. A body that does not decode gets HTTP 400.
 */
public final class ReportServer {
    private static final short USER = new UserFieldMessage().getRecord().type;
    private static final short ORGANIZATIONS = new FilterFieldMessage().getRecord().type;
    private static final short EXPOS = new ExpoSearchMessage().getRecord().type;
    private static final short REGISTRATION_TYPES = new EntryListMessage().getRecord().type;
    private static final short QUESTIONS = new QuestionMessage().getRecord().type;
    private static final short FILTERS = new RequestMessage().getRecord().type;
    private static final short REPORT = new ReportMessage(null).getRecord().type;

    // a request that the data rules out
    static final class Rejected extends RuntimeException {
        Rejected(String message) {
            super(message);
        }
    }

    private final StubData data;
    private final HttpServer http;
    private final Logins logins;
    private final Lists lists;
    private final Filters filters;

    // port 0 takes a free port
    public ReportServer(StubData data, int port) throws IOException {
        this.data = data;
        logins = new Logins(data);
        lists = new Lists(data);
        filters = new Filters(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer(StubData.fromResource(), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("Stub report server on http://127.0.0.1:" + server.getPort() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            body = answer(DataRow.decode(exchange.getRequestBody().readAllBytes())).encode();
        } catch (DataRow.DecodeException e) {
            status = 400;
            body = ("Undecodable frame: " + e.status).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/octet-stream" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private DataRow answer(DataRow request) {
        SessionMessage query = new SessionMessage(request);
        SessionMessage reply = new SessionMessage();
        Logins.Session session = logins.sessionOf(query.readString(SessionField.IdentityToken));
        for (DataRow record : query.getNestedRecords(SessionField.Data)) {
            if (record.type == USER && new UserFieldMessage(record).hasField(UserField.UserName)) {
                logins.answer(record, reply);
            } else if (session == null) {
                return error(ReportsClient.ERROR_NO_SESSION, "No valid session");
            } else {
                try {
                    if (record.type == USER) {
                        lists.select(record, session, reply);
                    } else if (record.type == ORGANIZATIONS) {
                        lists.organizations(reply);
                    } else if (record.type == EXPOS) {
                        lists.expos(record, session, reply);
                    } else if (record.type == REGISTRATION_TYPES) {
                        lists.registrationTypes(record, session, reply);
                    } else if (record.type == QUESTIONS) {
                        lists.questions(session, reply);
                    } else if (record.type == FILTERS) {
                        filters.answer(record, session, reply);
                    } else if (record.type == REPORT) {
                        new Reports(data, filters, session).answer(record, reply);
                    } else {
                        return error(ReportsClient.ERROR_SERVER, "No answer for record type " + (record.type & 0xffff));
                    }
                } catch (Rejected e) {
                    return error(ReportsClient.ERROR_REJECTED, e.getMessage());
                }
            }
        }
        return reply.getRecord();
    }

    private static DataRow error(int code, String description) {
        DataRow error = new DataRow((short) 0, false);
        error.putUInt32(code, RecordField.ErrorCode.getValue());
        error.putString(description, RecordField.ErrorDesc.getValue());
        DataRow root = new SessionMessage().getRecord();
        root.putRecord(error, RecordField.Errors.getValue());
        return root;
    }
}
