package app.reports;

import app.proto.RequestError;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import net.alvotec.FrameStatus;

@Metadata(d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\t\u0003\u0004\u0005\u0006\u0007\b\t\n\u000bB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\t\f\r\u000e\u000f\u0010\u0011\u0012\u0013\u0014\u00a8\u0006\u0015"}, d2 = {"Lcom/example/reports/MessageError;", "", "()V", "AccessDenied", "DecodeError", "HttpError", "IncompatibleVersion", "InvalidCredentials", "InvalidRequest", "NetworkError", "NotLoggedIn", "ServerError", "Lcom/example/reports/MessageError$AccessDenied;", "Lcom/example/reports/MessageError$DecodeError;", "Lcom/example/reports/MessageError$HttpError;", "Lcom/example/reports/MessageError$IncompatibleVersion;", "Lcom/example/reports/MessageError$InvalidCredentials;", "Lcom/example/reports/MessageError$InvalidRequest;", "Lcom/example/reports/MessageError$NetworkError;", "Lcom/example/reports/MessageError$NotLoggedIn;", "Lcom/example/reports/MessageError$ServerError;", "reports_release"}, mv = {1, 1, 15})
public abstract class MessageError {

    public static final class AccessDenied extends MessageError {
        public AccessDenied() {
            super(null);
        }
    }

    public static final class DecodeError extends MessageError {
        public DecodeError(FrameStatus cause) {
            super(null);
        }
    }

    public static final class HttpError extends MessageError {
        public HttpError(int code) {
            super(null);
        }
    }

    public static final class IncompatibleVersion extends MessageError {
        public IncompatibleVersion() {
            super(null);
        }
    }

    public static final class InvalidCredentials extends MessageError {
        public InvalidCredentials() {
            super(null);
        }
    }

    public static final class NetworkError extends MessageError {
        public NetworkError() {
            super(null);
        }
    }

    public static final class NotLoggedIn extends MessageError {
        public NotLoggedIn() {
            super(null);
        }
    }

    public static final class InvalidRequest extends MessageError {
        public InvalidRequest(RequestError cause) {
            super(null);
        }
    }

    public static final class ServerError extends MessageError {
        public ServerError() {
            super(null);
        }
    }

    public MessageError(DefaultConstructorMarker marker) {
        this();
    }

    public MessageError() {
    }
}
