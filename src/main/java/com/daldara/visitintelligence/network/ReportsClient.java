/*
 * Turns a MessageStrategy into a MessageResult in a fixed order: attach the session or refuse,
 * check the host, POST the encoded record, decode the answer, check for an error record, and only
 * then let the strategy parse the message. Every failure along the way returns
 * MessageResult.Failed rather than throwing, so callers look at a single result type.
 */
package com.daldara.visitintelligence.network;

import app.proto.RecordField;
import app.proto.RequestError;
import app.proto.SessionField;
import app.proto.SessionMessage;
import app.reports.LoginProtocol;
import app.reports.MessageError;
import app.reports.MessageResult;
import app.reports.MessageStrategy;
import app.reports.Storage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import net.alvotec.DataRow;

/**
 * Sends a request to the report server and hands the answer to its strategy. Blocking: call it
 * off the main thread.
 *
 * The query goes out with the stored session key as SessionField.IdentityToken; only a
 * LoginProtocol is sent without one. The frame is POSTed as application/octet-stream to the debug
 * host ("host:port" or an http URL); with debug mode off or no host there is no server.
 *
 * Error records: an answer whose root holds a nested row under RecordField.Errors is a failure.
 * That row holds RecordField.ErrorCode and ErrorSeverity (UInt32) and ErrorDesc (String).
 * ERROR_NO_SESSION gives NotLoggedIn, ERROR_REJECTED gives InvalidRequest with the row, any other
 * code (the stub uses ERROR_SERVER) gives ServerError.
 */
public final class ReportsClient {
    public static final int ERROR_NO_SESSION = 1;
    public static final int ERROR_REJECTED = 2;
    public static final int ERROR_SERVER = 3;

    /**
     * Used for both connecting and reading, so a stalled server ends the call with NetworkError
     * after about 20 seconds in either phase.
     */
    private static final int TIMEOUT_MS = 20000;

    private final Storage storage;

    public ReportsClient(Storage storage) {
        this.storage = storage;
    }

    public <T> MessageResult<T> send(MessageStrategy<T> strategy) {
        SessionMessage query = strategy.buildQuery();
        // An empty key means there is no session. A LoginProtocol is then sent without
        // IdentityToken, while any other strategy fails before any network work.
        String sessionKey = storage.getSession().getSessionKey();
        if (!sessionKey.isEmpty()) {
            query.setString(sessionKey, SessionField.IdentityToken);
        } else if (!(strategy instanceof LoginProtocol)) {
            return failed(new MessageError.NotLoggedIn());
        }
        String host = storage.getDebugHost();
        if (!storage.isDebugMode() || host.isEmpty()) {
            return failed(new MessageError.NetworkError());
        }
        byte[] answer;
        try {
            URL url = new URL(host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host + "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setDoOutput(true);
                // try-with-resources closes the request body, which ends the upload before the
                // response code is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getRecord().encode());
                }
                // Any status other than 200, other 2xx codes included, fails with HttpError
                // carrying that status.
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    return failed(new MessageError.HttpError(code));
                }
                answer = readAll(connection.getInputStream());
            } finally {
                // disconnect runs on every way out of the inner try, including the early HttpError
                // return and I/O failures.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Every IOException ends up here, including MalformedURLException for a bad host and
            // timeouts.
            return failed(new MessageError.NetworkError());
        }
        DataRow root;
        try {
            root = DataRow.decode(answer);
        } catch (DataRow.DecodeException e) {
            // The decoder's status is passed on inside DecodeError.
            return failed(new MessageError.DecodeError(e.status));
        }
        DataRow error = root.findRecord(RecordField.Errors.getValue());
        if (error != null) {
            // A record without ErrorCode reads as 0. That matches none of the constants, so it
            // ends as ServerError.
            int code = error.getUInt32(RecordField.ErrorCode.getValue(), 0);
            if (code == ERROR_NO_SESSION) {
                return failed(new MessageError.NotLoggedIn());
            }
            return failed(code == ERROR_REJECTED ? new MessageError.InvalidRequest(new RequestError(error)) : new MessageError.ServerError());
        }
        // Only an answer without an error record reaches the strategy's parser.
        return strategy.parseResponse(new SessionMessage(root));
    }

    @SuppressWarnings("unchecked")
    private static <T> MessageResult<T> failed(MessageError error) {
        return new MessageResult.Failed(error);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // The stream is closed even if reading fails. Reading goes in 8 KB chunks until read
        // returns -1, so an empty body gives an empty array.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
