package stub;

import app.proto.InclusionType;
import app.proto.RegistrationField;
import app.proto.RegistrationFieldMessage;
import app.proto.RequestKey;
import app.proto.RequestMessage;
import app.proto.SessionField;
import app.proto.SessionMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.alvotec.DataRow;

/**
 * Part of the stub report server (a stand-in for the report server): the filter settings per user
 * and expo, and the registrants they let through.
 *
 * A setting is a "filter" record (user, expo, partnerOperator, partnerTypes, visitorOperator,
 * visitorTypes); the data's are the initial ones, and the default is All with no types. A
 * RequestMessage asks for them: with PartnerType flagged it is a fetch, with a PartnerType row a
 * save, with neither a reset to the default. Each operator (an InclusionType name) applies to the
 * registrants whose registration type has that contact (Partner or Visitor): Include keeps those
 * of the listed types, Exclude drops them, All keeps all. The filters count as applied when an
 * operator is Include or Exclude.
 */
final class Filters {
    private final StubData data;
    // "user/expo" to its setting
    private final Map<String, StubData.Record> saved = new ConcurrentHashMap<>();

    Filters(StubData data) {
        this.data = data;
        for (StubData.Record filter : data.all("filter")) {
            saved.put(filter.get("user") + "/" + filter.get("expo"), filter);
        }
    }

    void answer(DataRow request, Logins.Session session, SessionMessage reply) {
        String key = session.user + "/" + Lists.selectedExpo(data, session).get("id");
        RequestMessage query = new RequestMessage(request);
        RequestMessage answer = new RequestMessage();
        DataRow partner = query.getNestedRecord(RequestKey.PartnerType);
        if (partner != null) {
            DataRow visitor = query.getNestedRecord(RequestKey.VisitorType);
            saved.put(key, new StubData.Record("filter")
                    .put("partnerOperator", operator(partner).name()).put("partnerTypes", types(partner))
                    .put("visitorOperator", operator(visitor).name()).put("visitorTypes", types(visitor)));
        } else if (query.hasField(RequestKey.PartnerType)) {
            StubData.Record filter = setting(key);
            answer.setRecord(field(filter, "partner"), RequestKey.PartnerType);
            answer.setRecord(field(filter, "visitor"), RequestKey.VisitorType);
        } else {
            saved.remove(key);
        }
        reply.setRecord(answer.getRecord(), SessionField.Data);
    }

    // the selected expo's registrants that the session user's filters let through
    List<StubData.Record> registrants(Logins.Session session) {
        String expo = Lists.selectedExpo(data, session).get("id");
        StubData.Record filter = setting(session.user + "/" + expo);
        List<StubData.Record> kept = new ArrayList<>();
        for (StubData.Record registrant : data.all("registrant")) {
            StubData.Record type = data.find("regtype", "id", registrant.get("type"));
            String side = type.get("contact").equals("Partner") ? "partner" : "visitor";
            String operator = filter.get(side + "Operator");
            boolean listed = filter.list(side + "Types").contains(registrant.get("type"));
            if (registrant.get("expo").equals(expo) && !(operator.equals("Include") && !listed) && !(operator.equals("Exclude") && listed)) {
                kept.add(registrant);
            }
        }
        return kept;
    }

    boolean applied(Logins.Session session) {
        StubData.Record filter = setting(session.user + "/" + Lists.selectedExpo(data, session).get("id"));
        return filter.get("partnerOperator").matches("Include|Exclude") || filter.get("visitorOperator").matches("Include|Exclude");
    }

    private StubData.Record setting(String key) {
        StubData.Record filter = saved.get(key);
        return filter != null ? filter : new StubData.Record("filter").put("partnerOperator", "All").put("visitorOperator", "All");
    }

    private static DataRow field(StubData.Record filter, String side) {
        RegistrationFieldMessage field = new RegistrationFieldMessage();
        List<Long> ids = new ArrayList<>();
        for (String id : filter.list(side + "Types")) {
            ids.add(Long.parseLong(id));
        }
        field.setUInt64Array(ids, RegistrationField.RegistrationTypeIDs);
        field.setEnum(InclusionType.valueOf(filter.get(side + "Operator")), RegistrationField.Operator);
        return field.getRecord();
    }

    private static InclusionType operator(DataRow field) {
        return new RegistrationFieldMessage(field).readOrDefault(RegistrationField.Operator, InclusionType.Companion, InclusionType.All);
    }

    private static String types(DataRow field) {
        StringBuilder types = new StringBuilder();
        for (long id : new RegistrationFieldMessage(field).readUInt64Array(RegistrationField.RegistrationTypeIDs)) {
            types.append(types.length() > 0 ? "," : "").append(id);
        }
        return types.toString();
    }
}
