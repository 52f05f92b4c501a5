package stub;

import app.proto.ContactType;
import app.proto.EntryListMessage;
import app.proto.ExpoField;
import app.proto.ExpoMessage;
import app.proto.ExpoQueryField;
import app.proto.ExpoSearchField;
import app.proto.ExpoSearchMessage;
import app.proto.FilterField;
import app.proto.FilterFieldMessage;
import app.proto.OrganizationField;
import app.proto.OrganizationFieldMessage;
import app.proto.ProfileField;
import app.proto.ProfileMessage;
import app.proto.QuestionField;
import app.proto.QuestionMessage;
import app.proto.RegistrationAttribute;
import app.proto.RegistrationAttributeMessage;
import app.proto.SessionField;
import app.proto.SessionMessage;
import app.proto.UserField;
import app.proto.UserFieldMessage;
import net.alvotec.DataRow;

/**
 * Part of the stub report server (a stand-in for the report server): the lists and the
 * selections, from the data's "organization", "expo", "regtype" and "question" records.
 *
 * The organization list holds every organization. Selecting one (a UserFieldMessage with
 * OrganizationID) makes it the session's and drops the selected expo. The expo list holds the
 * session organization's expos; those that ended before today only with ShowAll. Selecting an
 * expo (a UserFieldMessage with SelectedExpoID) of that organization makes it the session's; the
 * reply's SessionID is its id. Registration types (of one ContactType) and questions are those of
 * the selected expo. What the data rules out is Rejected.
 */
final class Lists {
    private final StubData data;

    Lists(StubData data) {
        this.data = data;
    }

    // the session's selected expo; Rejected when there is none
    static StubData.Record selectedExpo(StubData data, Logins.Session session) {
        StubData.Record expo = data.find("expo", "id", Long.toString(session.expo));
        if (expo == null) {
            throw new ReportServer.Rejected("No expo selected");
        }
        return expo;
    }

    void organizations(SessionMessage reply) {
        FilterFieldMessage answer = new FilterFieldMessage();
        for (StubData.Record organization : data.all("organization")) {
            OrganizationFieldMessage row = new OrganizationFieldMessage();
            row.setUInt64(organization.number("id"), OrganizationField.Id);
            row.setString(organization.get("name"), OrganizationField.NameField);
            row.setString(organization.get("logo"), OrganizationField.LogoFileURL);
            answer.setRecord(row.getRecord(), FilterField.Organizations);
        }
        reply.setRecord(answer.getRecord(), SessionField.Data);
    }

    // a UserFieldMessage with OrganizationID or SelectedExpoID
    void select(DataRow request, Logins.Session session, SessionMessage reply) {
        UserFieldMessage query = new UserFieldMessage(request);
        UserFieldMessage answer = new UserFieldMessage();
        if (query.hasField(UserField.OrganizationID)) {
            long id = query.readUInt64(UserField.OrganizationID);
            if (data.find("organization", "id", Long.toString(id)) == null) {
                throw new ReportServer.Rejected("No organization " + id);
            }
            session.organization = id;
            session.expo = 0;
            answer.setUInt64(id, UserField.OrganizationID);
        } else {
            long id = query.readUInt64(UserField.SelectedExpoID);
            StubData.Record expo = data.find("expo", "id", Long.toString(id));
            if (expo == null || expo.number("organization") != session.organization) {
                throw new ReportServer.Rejected("No expo " + id + " in organization " + session.organization);
            }
            session.expo = id;
            answer.setUInt64(id, UserField.SelectedExpoID);
            reply.setUInt64(id, SessionField.SessionID);
        }
        reply.setRecord(answer.getRecord(), SessionField.Data);
    }

    void expos(DataRow request, Logins.Session session, SessionMessage reply) {
        boolean all = new ExpoSearchMessage(request).readBool(ExpoSearchField.ShowAll);
        ExpoSearchMessage answer = new ExpoSearchMessage();
        for (StubData.Record expo : data.all("expo")) {
            long end = data.day(expo.get("end")) + 86400;
            if (expo.number("organization") != session.organization || (!all && end <= data.today)) {
                continue;
            }
            ExpoMessage row = new ExpoMessage();
            row.setUInt64(expo.number("id"), ExpoField.ExpoID);
            row.setString(expo.get("name"), ExpoField.NameField);
            row.setString(expo.get("logo"), ExpoField.LogoFileURL);
            row.setUInt64(data.day(expo.get("start")), ExpoField.Start);
            row.setUInt64(end - 1, ExpoField.End);
            row.setString(expo.get("timeZone"), ExpoField.TimeZoneID);
            answer.setRecord(row.getRecord(), ExpoSearchField.Expos);
        }
        reply.setRecord(answer.getRecord(), SessionField.Data);
    }

    void registrationTypes(DataRow request, Logins.Session session, SessionMessage reply) {
        String expo = selectedExpo(data, session).get("id");
        ContactType contact = new EntryListMessage(request).readOrDefault(ExpoQueryField.Type, ContactType.Companion, ContactType.Null);
        EntryListMessage answer = new EntryListMessage();
        for (StubData.Record type : data.all("regtype")) {
            if (type.get("expo").equals(expo) && type.get("contact").equals(contact.name())) {
                RegistrationAttributeMessage row = new RegistrationAttributeMessage();
                row.setUInt64(type.number("id"), RegistrationAttribute.RegistrationTypeID);
                row.setString(type.get("name"), RegistrationAttribute.NameField);
                answer.setRecord(row.getRecord(), ExpoQueryField.Items);
            }
        }
        reply.setRecord(answer.getRecord(), SessionField.Data);
    }

    void questions(Logins.Session session, SessionMessage reply) {
        String expo = selectedExpo(data, session).get("id");
        QuestionMessage answer = new QuestionMessage();
        for (StubData.Record question : data.all("question")) {
            if (question.get("expo").equals(expo)) {
                ProfileMessage row = new ProfileMessage();
                row.setUInt64(question.number("id"), ProfileField.Id);
                row.setString(question.get("text"), ProfileField.NameField);
                answer.setRecord(row.getRecord(), QuestionField.Questions);
            }
        }
        reply.setRecord(answer.getRecord(), SessionField.Data);
    }
}
