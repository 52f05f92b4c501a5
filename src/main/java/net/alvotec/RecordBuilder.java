/*
 * Wraps a DataRow and offers typed setters and getters keyed by a FieldKey, turning each field
 * into its byte key with getValue before calling the matching DataRow method. Setters return the
 * builder so calls can be chained. read, update and delete write a CRUD operation byte under the
 * shared RecordField.Crud key. Getters pass a default on to DataRow, and the one-argument forms
 * supply false, 0, 0L, an empty string, an empty array or an empty list.
 */
package net.alvotec;

import app.proto.CrudOperation;
import app.proto.RecordField;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RecordBuilder<F extends FieldKey> {
    /**
     * The row that every call reads and writes: either the one given or a new one; callers get it
     * back through getRecord.
     */
    public final DataRow record;

    public RecordBuilder(short type, DataRow record) {
        // without a given record a new one of the type is made, its flag left at the default
        this.record = record == null ? new DataRow(type, false, 2, null) : record;
    }

    /**
     * Takes a marker it does not use and hands off to the two-argument constructor.
     */
    public RecordBuilder(short type, DataRow record, DefaultConstructorMarker marker) {
        this(type, record);
    }

    public final DataRow getRecord() {
        return record;
    }

    public final RecordBuilder<F> setFlag(F field) {
        record.putFlag(field.getValue());
        return this;
    }

    public final boolean hasField(F field) {
        return record.containsField(field.getValue());
    }

    public final RecordBuilder<F> setByte(byte value, F field) {
        record.putByte(value, field.getValue());
        return this;
    }

    public final RecordBuilder<F> setUInt32(int value, F field) {
        record.putUInt32(value, field.getValue());
        return this;
    }

    public final RecordBuilder<F> addUInt32(int value, F field) {
        record.appendUInt32(value, field.getValue());
        return this;
    }

    public final RecordBuilder<F> setBool(boolean value, F field) {
        record.putBool(value, field.getValue());
        return this;
    }

    public final RecordBuilder<F> addByte(byte value, F field) {
        record.appendByte(value, field.getValue());
        return this;
    }

    public final RecordBuilder<F> setEnum(ByteCoded value, F field) {
        record.putEnum(value, field.getValue());
        return this;
    }

    public final RecordBuilder<F> setEnums(Set<? extends ByteCoded> enums, F field) {
        // Packs each enum's byte code, in the set's iteration order, into a byte array stored as
        // plain data that readList decodes back; e.g. codes 2 and 7 are stored as bytes {2, 7}.
        byte[] array = new byte[enums.size()];
        int i = 0;
        for (ByteCoded value : enums) {
            array[i++] = value.getValue();
        }
        setData(array, field);
        return this;
    }

    public final RecordBuilder<F> setUInt64(long value, F field) {
        record.putUInt64(value, field.getValue());
        return this;
    }

    public final RecordBuilder<F> setRecord(DataRow nestedRecord, F field) {
        record.putRecord(nestedRecord, field.getValue());
        return this;
    }

    public final RecordBuilder<F> setString(String string, F field) {
        record.putString(string, field.getValue());
        return this;
    }

    public final RecordBuilder<F> setData(byte[] data, F field) {
        record.putData(data, field.getValue());
        return this;
    }

    public final RecordBuilder<F> setUInt64Array(List<Long> list, F field) {
        record.putUInt64Array(list, field.getValue());
        return this;
    }

    public final RecordBuilder<F> read() {
        // Read, update and delete all target RecordField.Crud rather than a field of type F, so
        // they work the same for every builder.
        record.putByte(CrudOperation.Read.getValue(), RecordField.Crud.getValue());
        return this;
    }

    public final RecordBuilder<F> update() {
        record.putByte(CrudOperation.Update.getValue(), RecordField.Crud.getValue());
        return this;
    }

    public final RecordBuilder<F> delete() {
        record.putByte(CrudOperation.Delete.getValue(), RecordField.Crud.getValue());
        return this;
    }

    public final DataRow getNestedRecord(F field) {
        return record.findRecord(field.getValue());
    }

    public final List<DataRow> getNestedRecords(F field) {
        return record.findRecords(field.getValue());
    }

    public final boolean readBool(F field, boolean defaultValue) {
        return record.getBool(field.getValue(), defaultValue);
    }

    public final boolean readBool(F field) {
        return readBool(field, false);
    }

    public final int readUInt32(F field, int defaultValue) {
        return record.getUInt32(field.getValue(), defaultValue);
    }

    public final int readUInt32(F field) {
        return readUInt32(field, 0);
    }

    public final long readUInt64(F field, long defaultValue) {
        return record.getUInt64(field.getValue(), defaultValue);
    }

    public final long readUInt64(F field) {
        return readUInt64(field, 0L);
    }

    public final String readString(F field, String defaultValue) {
        return record.getString(field.getValue(), defaultValue);
    }

    public final String readString(F field) {
        return readString(field, "");
    }

    public final byte[] readData(F field, byte[] defaultValue) {
        return record.getData(field.getValue(), defaultValue);
    }

    public final byte[] readData(F field) {
        // A new empty array is made on each call, so no default instance is shared between
        // callers.
        return readData(field, new byte[0]);
    }

    public final long[] readUInt64Array(F field, long[] defaultValue) {
        return record.getUInt64Array(field.getValue(), defaultValue);
    }

    public final long[] readUInt64Array(F field) {
        return readUInt64Array(field, new long[0]);
    }

    public final List<String> readStringArray(F field, List<String> defaultValue) {
        return record.getStringArray(field.getValue(), defaultValue);
    }

    public final List<String> readStringArray(F field) {
        // A new list on each call, so a caller adding to a returned default does not change later
        // calls.
        return readStringArray(field, new ArrayList<>());
    }

    // ids the factory does not know are skipped
    public final <E extends ByteCoded> List<E> readList(F field, FieldMap<E> factory) {
        // Decodes data written by setEnums: bytes {1, 5, 9} with a factory that knows only 1 and 9
        // give a two-element list, in byte order.
        byte[] ids = readData(field);
        List<E> list = new ArrayList<>();
        for (byte id : ids) {
            E value = factory.get(id);
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }

    public final <E extends ByteCoded> E readOrDefault(F field, FieldMap<E> factory, E defaultValue) {
        // Unlike readList, which decodes many bytes itself, this hands the single value's decoding
        // to DataRow.getEnum along with the factory and default.
        return record.getEnum(field.getValue(), factory, defaultValue);
    }
}
